/*
 * Each test writes lyric text as song.lrc beside an empty song.mp3 in a per-test temporary folder.
 * It then asks LyricFinder.findLyric for that song and checks the KaraokeLyricParser it returns:
 * start times, line order, text and whether the lyric counts as timed. The lookup reaches the
 * files only through the SongBean, which carries the audio path and the name "song".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.ByteDecodeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.SortedMap;

/**
 * The rules of .lrc parsing behind the lines LrcView shows (offset, several times on a line,
 * lines without times); the page itself is driven in LyricPageTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricFinderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SongBean song(String lrc) throws Exception {
        File audio = folder.newFile("song.mp3");
        Files.write(new File(folder.getRoot(), "song.lrc").toPath(), lrc.getBytes(StandardCharsets.UTF_8));
        SongBean bean = new SongBean();
        bean.setFilesUrl(audio.getAbsolutePath());
        bean.setSongName("song");
        return bean;
    }

    @Test
    public void lrcBesideSongGivesTimedLinesInOrderWithOffset() throws Exception {
        // [offset:500] is added to every time: 00:01.00 gives 1000 + 500 = 1500, 00:05.00 gives
        // 5500, and 00:09.50 gives 9500 + 500 = 10000. The line with two time tags becomes two
        // lines, and lines come out sorted by time rather than file order, so "first and last" is
        // both first and third.
        LyricParser parser = LyricFinder.findLyric(song(
            "[ti:Song]\n[offset:500]\n[00:05.00]second\n[00:01.00][00:09.50]first and last\n"), true);
        assertTrue(parser instanceof KaraokeLyricParser);
        assertTrue(parser.isReady());
        KaraokeLyricParser karaoke = (KaraokeLyricParser) parser;
        assertTrue(karaoke.isTimedLyric());
        List<LyricLine> lines = karaoke.getLyricLines();
        assertEquals(3, lines.size());
        assertEquals(1500L, lines.get(0).getStartTime());
        assertEquals("first and last", lines.get(0).getText());
        assertEquals(5500L, lines.get(1).getStartTime());
        assertEquals(10000L, lines.get(2).getStartTime());
        // The test expects getLineAt to key its map by the time as written, 5000, not by the 5500
        // start that getLyricLines reports with the offset added.
        SortedMap<Integer, String> second = parser.getLineAt(2);
        assertEquals("second", second.get(5000));
    }

    @Test
    public void utf16LyricDecodesInTheByteOrderItsMarkSays() throws Exception {
        // song("") leaves an empty song.lrc, which the next lines overwrite with UTF-16 bytes.
        SongBean bean = song("");
        // The mark U+FEFF is encoded big-endian too, so the file starts FE FF; neither the parsed
        // line nor decodeUtf16 keeps the mark.
        byte[] text = "\uFEFF[00:01.00]\u4F60\u597D".getBytes(StandardCharsets.UTF_16BE);
        Files.write(new File(folder.getRoot(), "song.lrc").toPath(), text);
        KaraokeLyricParser parser = (KaraokeLyricParser) LyricFinder.findLyric(bean, true);
        assertEquals("\u4F60\u597D", parser.getLyricLines().get(0).getText());
        // bigEndian true reads big-endian pairs, as its name says
        assertEquals("[00:01.00]\u4F60\u597D", ByteDecodeUtils.decodeUtf16(text, true));
    }

    @Test
    public void untimedLyricKeepsFileOrder() throws Exception {
        KaraokeLyricParser parser = (KaraokeLyricParser) LyricFinder.findLyric(song("one\ntwo\n"), true);
        // Text with no time tags is neither timed nor reported as having time tags.
        assertFalse(parser.isTimedLyric());
        assertFalse(parser.hasTimeTags());
        List<LyricLine> lines = parser.getLyricLines();
        assertEquals("one", lines.get(0).getText());
        assertEquals("two", lines.get(1).getText());
        // The second line still starts at 0, so the order here comes from the file, not from
        // times.
        assertEquals(0L, lines.get(1).getStartTime());
    }
}
