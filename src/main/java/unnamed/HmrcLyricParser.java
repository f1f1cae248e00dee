package unnamed;

import com.huawei.music.widget.lyric.KaraokeSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of .hmrc lyrics ("[time,duration]text"): the segment of a line by its index.
 */
public class HmrcLyricParser extends KaraokeLyricParser {
    public KaraokeSegment getSegment(int lineIndex) {
        List<KaraokeSegment> segments = new ArrayList<>(getKaraokeSegments().values());
        return lineIndex >= 0 && lineIndex < segments.size() ? segments.get(lineIndex) : null;
    }
}
