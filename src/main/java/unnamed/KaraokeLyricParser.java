package unnamed;

import com.huawei.music.widget.lyric.KaraokeSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Parser of line lyrics (.lrc) that hands LrcView its lines: the timed lines with the file's
 * offset applied, or the untimed lines in file order when the lyric has no time tags.
 */
public class KaraokeLyricParser extends LyricParser {
    public boolean isTimedLyric() {
        synchronized (lock) {
            return !timedLines.isEmpty();
        }
    }

    public List<LyricLine> getLyricLines() {
        List<LyricLine> lines = new ArrayList<>();
        Map<Integer, String> map = getLines();
        if (map == null) {
            return lines;
        }
        boolean timed = isTimedLyric();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            lines.add(new LyricLine(timed ? entry.getKey() : 0L, entry.getValue()));
        }
        return lines;
    }

    /**
     * Segment of each timed line, by its start time.
     */
    public SortedMap<Integer, KaraokeSegment> getKaraokeSegments() {
        SortedMap<Integer, KaraokeSegment> segments = new TreeMap<>();
        if (!isTimedLyric()) {
            return segments;
        }
        for (Integer time : getLines().keySet()) {
            segments.put(time, createSegment(time));
        }
        return segments;
    }
}
