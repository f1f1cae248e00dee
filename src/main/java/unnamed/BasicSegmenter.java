package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a string into runs of Latin text (type 1) and other characters (type 3); it has no
 * pinyin table, so Han characters stay as they are.
 */
public class BasicSegmenter {
    private static final BasicSegmenter INSTANCE = new BasicSegmenter();

    public static BasicSegmenter getInstance() {
        return INSTANCE;
    }

    public List<SegmentItem> segment(String src) {
        List<SegmentItem> items = new ArrayList<>();
        if (src == null) {
            return items;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            SegmentItem han = convert(ch);
            int type = han != null ? 2 : (ch < 0x250 ? 1 : 3);
            if (run.length() > 0 && (type != runType || type == 2)) {
                items.add(new SegmentItem(runType, run.toString(), null));
                run.setLength(0);
            }
            if (han != null) {
                items.add(han);
                runType = 0;
                continue;
            }
            run.append(ch);
            runType = type;
        }
        if (run.length() > 0) {
            items.add(new SegmentItem(runType, run.toString(), null));
        }
        return items;
    }

    /**
     * The pinyin item for a Han character, or null when this segmenter cannot give one.
     */
    protected SegmentItem convert(char ch) {
        return null;
    }
}
