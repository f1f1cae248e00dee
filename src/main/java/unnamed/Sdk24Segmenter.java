package unnamed;

import android.icu.text.Transliterator;

/**
 * Segmenter for SDK 24 and up: Han characters get their upper-case pinyin from the ICU
 * transliterator (type 2). Only used on SDK 24 and up.
 */
public class Sdk24Segmenter extends BasicSegmenter {
    private static Sdk24Segmenter instance;

    private final Transliterator transliterator =
            Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");

    public static synchronized Sdk24Segmenter getInstance() {
        if (instance == null) {
            instance = new Sdk24Segmenter();
        }
        return instance;
    }

    @Override
    protected SegmentItem convert(char ch) {
        if (Character.UnicodeScript.of(ch) != Character.UnicodeScript.HAN) {
            return null;
        }
        String text = String.valueOf(ch);
        String pinyin = transliterator.transliterate(text);
        return pinyin.equals(text) ? null : new SegmentItem(2, text, pinyin);
    }
}
