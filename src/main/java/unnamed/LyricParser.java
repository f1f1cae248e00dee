/*
 * Parses LRC-style lyric text, from a file or a string, into sorted maps: timed lines
 * (milliseconds to text), untimed lines (running count to text) and header tags. parseLyricFile
 * picks the bracket pattern from the file extension. parseLyric then resets the maps and feeds
 * each line to parseLine, which sends numeric tags through addLyricLine and parseTimeMs into
 * timedLines and other tags into tagMap. Readers such as getLines, getLineAt and countLinesBefore
 * then apply the offset tag and the player's offset. Line-map writes in putLine and reset, and the
 * public readers, synchronize on one static lock shared by every instance.
 */
package unnamed;

import android.text.TextUtils;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.RegexUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.widget.lyric.KaraokeSegment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser implements LyricSource {
    /**
     * Static, so every instance on every thread serializes on the same monitor; synchronized is
     * reentrant, which lets countLinesBefore call getPlaybackOffset while holding it.
     */
    protected static final Object lock = new Object();
    /**
     * Any line containing one of these substrings is stored as a single space instead of its text
     * (see putLine).
     */
    private static final Set<String> blockedTexts = new HashSet<>();

    protected int mode;
    protected boolean loaded;
    private String fileName;
    private int fileSize;
    private long lastModified;
    private String rawContent;
    private File lyricFile;
    private List<String> extraLines;

    /**
     * Group 1 is the tag, group 2 the value, group 3 the text up to the next bracket or pipe; for
     * "[02:03.5]Hi" that is "02", "03.5" and "Hi".
     */
    private final Pattern colonTagPattern = Pattern.compile("\\[(.*?):(.*?)\\]([^\\[|\\]]*)"); // form: [tag:value]lyric
    /**
     * Used instead of the colon form when the file name ends in .hmrc, so a tag reads like
     * "[02,03.5]Hi".
     */
    private final Pattern commaTagPattern = Pattern.compile("\\[(.*?),(.*?)\\]([^\\[|\\]]*)"); // form: [tag,value]lyric
    /**
     * Matches characters in two code-point ranges and HTML-style entities such as "&amp;", which
     * stripEmoji turns into spaces.
     */
    private final Pattern emojiPattern = Pattern.compile("[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|\\&[a-zA-Z]{1,10};", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    protected SortedMap<String, String> tagMap = new TreeMap<>();
    /**
     * Key is the start time in milliseconds as parsed, before any offset; a repeated time keeps
     * the last text put.
     */
    protected SortedMap<Integer, String> timedLines = new TreeMap<>();
    /**
     * Key is the value of untimedCount when the line was read, so untimed lines keep file order.
     */
    protected SortedMap<Integer, String> untimedLines = new TreeMap<>();

    protected boolean enabled = true;
    /**
     * Set from the "offset" tag at the end of parseLyricFile and added to timed keys by
     * copyWithOffset.
     */
    private long timeOffset = 0;
    private boolean hasLyric = false;
    private boolean lrcFormat = false;
    private boolean hmrcFormat = false;
    private int untimedCount = 0;
    private boolean metaTagFound = false;

    static {
        blockedTexts.add("好音质,天天动听");
        blockedTexts.add("www.ttpod.com");
    }

    /**
     * Shifts each key by the offset, but a key that would go negative keeps its unshifted time:
     * with offset -500, 300 stays 300 and 1000 becomes 500. If two shifted keys land on the same
     * time, the entry put later replaces the earlier one.
     */
    private TreeMap<Integer, String> copyWithOffset(SortedMap<Integer, String> sortedMap) {
        int timeOffset = (int) getTimeOffset();

        if (timeOffset == 0) {
            return new TreeMap<>(sortedMap);
        } else {
            int time;
            TreeMap<Integer, String> treeMap = new TreeMap<>();
            for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
                time = entry.getKey() + timeOffset;
                if (time < 0) {
                    time = entry.getKey();
                }
                treeMap.put(time, entry.getValue());
            }
            return treeMap;
        }
    }

    private void putLine(int time, String text, SortedMap<Integer, String> sortedMap) {
        // Blocked text is still stored, as a blank placeholder, so the line's time slot is kept.
        if (containsBlockedText(text)) {
            text = " ";
        }

        if (sortedMap == null) {
            return;
        }

        synchronized (lock) {
            sortedMap.put(time, text);
        }
    }

    private TreeMap<Integer, String> copyMap(SortedMap<Integer, String> sortedMap) {
        return new TreeMap<>(sortedMap);
    }

    private void addLine(int time, String text, SortedMap<Integer, String> sortedMap) {
        putLine(time, text, sortedMap);
    }

    private void putTag(String tag, String tagValue) {
        tagMap.put(tag, tagValue);
    }

    /**
     * Scans every bracket tag on one line. A numeric tag with no text right after it, as in
     * "[00:10][00:20]Chorus", is held in tags until a later tag on the line carries text. Each
     * held time and the current one then get that text, giving entries at 10000 and 20000.
     * Non-numeric tags such as "[offset:500]" go to tagMap.
     */
    private void parseLine(String line, boolean isRawContent) {
        if (StringUtils.isEmptyChars(line)) {
            return;
        }

        String text;
        // The pattern depends on hmrcFormat, so that flag must be set before parsing, as
        // parseLyricFile does.
        Matcher lyricTagMatch = (hmrcFormat ? commaTagPattern : colonTagPattern).matcher(line);
        String tagValue;
        String tag = null;
        boolean hasTextTag = false;
        ArrayList<LyricTag> tags = null;
        while (lyricTagMatch.find()) {
            tag = lyricTagMatch.group(1);
            tagValue = lyricTagMatch.group(2);
            text = lyricTagMatch.group(3);

            if (RegexUtils.isNumeric(tag)) {
                hasTextTag = !TextUtils.isEmpty(text);
                metaTagFound = true;
                if (!hasTextTag) {
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    tags.add(new LyricTag(tag, tagValue));
                } else {
                    if (tags != null) {
                        for (LyricTag lyricTag : tags) {
                            addLyricLine(lyricTag.tagName, lyricTag.tagValue, text, isRawContent, true);
                        }
                        tags.clear();
                    }
                    addLyricLine(tag, tagValue, text, isRawContent, true);
                }
            } else {
                putTag(tag, tagValue);
            }
        }

        // tag is still null when no bracket tag matched, so the whole line is kept as untimed text
        // under the next count.
        if (StringUtils.isEmptyChars(tag)) { // 无时间戳有文本
            untimedCount = untimedCount + 1;
            addLyricLine(null, null, line, isRawContent, false);
        }
    }

    /**
     * Counts timed lines whose time is at or before playbackOffset plus getPlaybackOffset(),
     * scanning in ascending time and stopping at the first later one. Returns -1 when nothing is
     * loaded or no line is timed. Keys here are the unshifted parse times, so the offsets are
     * added to the position instead.
     */
    public int countLinesBefore(long playbackOffset) {
        synchronized (lock) {
            if (hasLyric && !timedLines.isEmpty()) {
                int count = 0;
                Iterator<Map.Entry<Integer, String>> iterator = timedLines.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKey() > playbackOffset + getPlaybackOffset()) {
                        break;
                    }
                    ++count;
                }
                return count;
            }
            return -1;
        }
    }

    /**
     * Returns minutes times 60000 plus seconds times 1000, truncated to int: "02" and "03.5" give
     * 120000 + 3500 = 123500. Unparsable parts fall back to 0 through NumberUtils's defaults; -1
     * is returned only if a NumberFormatException reaches the catch.
     */
    protected int parseTimeMs(String h, String ms) {
        float minutesMs;
        float seconds;
        try {
            minutesMs = NumberUtils.parseInt(h, 0) * 60000;
            seconds = NumberUtils.parseFloat(ms, 0.0f);
        } catch (NumberFormatException e) {
            AppLogger.errorWithThrowable("Lyric", "parse time failed", e);
            AppLogger.debug("Lyric", e + " tag : " + h + " tagValue : " + ms);
            return -1;
        }
        return (int) (minutesMs + seconds * 1000.0f);
    }

    public KaraokeSegment createSegment(int time) {
        return new KaraokeSegment();
    }

    public String stripEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            return emojiPattern.matcher(str).replaceAll(" ");
        }
    }

    /**
     * Order matters here. The format flags are set before parsing because parseLine reads
     * hmrcFormat, and hasLyric is set true before getOffsetTag, which returns 0 while hasLyric is
     * false. A missing file clears the maps; a file with no parsed lines leaves hasLyric false and
     * fileSize 0.
     */
    public void parseLyricFile(File lyricFile) {
        if (null == lyricFile) {
            AppLogger.error("Lyric", "parseLyricFile null == file");
            return;
        }
        synchronized (lock) {
            fileSize = 0;
            if (!lyricFile.exists()) {
                AppLogger.debug("Lyric", "parseLyricFile !file.exists() ");
                reset();
                hasLyric = false;
                return;
            }
            fileName = FileUtils.getCanonicalPath(lyricFile);
            lrcFormat = !TextUtils.isEmpty(this.fileName) && this.fileName.endsWith(".lrc");
            hmrcFormat = !StringUtils.isEmptyChars(this.fileName) && this.fileName.endsWith(".hmrc");
            this.lyricFile = lyricFile;
            parseLyric(LyricUtils.readLyricContent(lyricFile), false);
            if (timedLines.isEmpty() && untimedLines.isEmpty()) {
                AppLogger.info("Lyric", "there is no lyric");
                hasLyric = false;
                return;
            }
            hasLyric = true;
            fileSize = (int) lyricFile.length();
            lastModified = lyricFile.lastModified();
            timeOffset = getOffsetTag();
        }
    }

    /**
     * Drops the line when the time is negative or the text is blank after emoji removal. Timed
     * lines are keyed by time; untimed ones are keyed by untimedCount, which parseLine increments
     * before calling.
     */
    protected void addLyricLine(String tag, String tagValue, String text, boolean isRawContent, boolean hasTag) {
        int time = hasTag ? parseTimeMs(tag, tagValue) : 0;
        text = stripEmoji(text);
        if (time < 0 || StringUtils.isEmptyChars(text)) {
            return;
        }

        if (!hasTag) {
            addLine(untimedCount, text, untimedLines);
        } else {
            putLine(time, text, timedLines);
        }
    }

    /**
     * Clears the maps first, so each call replaces the previous lyric. Only the first 5000 lines
     * are read and the rest are ignored, while rawContent keeps the full input.
     */
    protected void parseLyric(String lrcLines, boolean isRawContent) {
        reset();
        if (TextUtils.isEmpty(lrcLines)) {
            AppLogger.info("Lyric", "parseLyric content is null");
            return;
        }
        BufferedReader bufferedReader = null;
        try {
            rawContent = lrcLines;
            metaTagFound = false;
            StringReader stringReader = new StringReader(lrcLines);
            bufferedReader = new BufferedReader(stringReader);
            int limit = 1;
            int maxLine = 5000;
            String line = bufferedReader.readLine();
            while (line != null && limit <= maxLine) {
                parseLine(line, isRawContent);
                line = bufferedReader.readLine();
                ++limit;
            }
        } catch (IOException e) {
            AppLogger.errorWithThrowable("Lyric", "Lyric", e);
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
    }

    @Override
    public boolean getLoaded() {
        return this.loaded;
    }

    @Override
    public String getRawContent() {
        return this.rawContent;
    }

    /**
     * dstLineNum is 1-based in ascending time order, and the result is null when nothing is loaded
     * or the number exceeds the count. When the matched line has time 0, or dstLineNum is 0 or
     * negative so nothing matches, the first line is returned instead: dstLineNum 0 on lines at
     * 500 and 900 yields {500}.
     */
    public SortedMap<Integer, String> getLineAt(int dstLineNum) {
        synchronized (lock) {
            SortedMap<Integer, String> lineInfo = new TreeMap<>();
            int time = 0;
            String content = "";
            if (!hasLyric || timedLines.isEmpty()) {
                return null;
            }
            if (dstLineNum > timedLines.size()) {
                return null;
            }

            int lineNum = 0;
            for (Map.Entry<Integer, String> sEntry : timedLines.entrySet()) {
                lineNum = lineNum + 1;
                if (lineNum == dstLineNum) {
                    time = sEntry.getKey();
                    content = sEntry.getValue();
                    break;
                }
            }

            if (time != 0) {
                lineInfo.put(time, content);
            } else {
                time = timedLines.firstKey();
                lineInfo.put(time, timedLines.get(time));
            }
            return lineInfo;
        }
    }

    protected boolean containsBlockedText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (String blockedText : blockedTexts) {
            if (text.contains(blockedText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the pieces produced by splitting on single spaces, as StringUtils.splitSafe returns
     * them.
     */
    public int countWords(String text) {
        return StringUtils.splitSafe(text, " ").length;
    }

    @Override
    public List<String> getExtraLines() {
        return extraLines;
    }

    protected int getUntimedCount() {
        return untimedCount;
    }

    public boolean getMetaTagFound() {
        return metaTagFound;
    }

    /**
     * Installs fresh maps, including tagMap, so a new parse also drops the previous offset tag.
     */
    protected void reset() {
        tagMap = new TreeMap<>();
        synchronized (lock) {
            timedLines = new TreeMap<>();
            untimedLines = new TreeMap<>();
        }
    }

    public boolean isReady() {
        synchronized (lock) {
            return hasLyric;
        }
    }

    /**
     * Whether a lyric was loaded (the name ScreenLockLyric uses for isReady()).
     */
    public boolean isValid() {
        return isReady();
    }

    /**
     * Whether the lyric has timed lines, so it can scroll with playback.
     */
    public boolean hasTimeTags() {
        synchronized (lock) {
            return !timedLines.isEmpty();
        }
    }

    /**
     * Whether any line, timed or not, was parsed.
     */
    public boolean hasLines() {
        synchronized (lock) {
            return !timedLines.isEmpty() || !untimedLines.isEmpty();
        }
    }

    public boolean getHasLyric() {
        return hasLyric;
    }

    public boolean getHmrcFormat() {
        return hmrcFormat;
    }

    /**
     * Reads the "offset" tag as an int. It is 0 when no lyric is loaded, when the tag is absent or
     * empty, or when parsing falls back to NumberUtils's default.
     */
    public int getOffsetTag() {
        synchronized (lock) {
            if (hasLyric && !tagMap.isEmpty()) {
                String extraVal = tagMap.get("offset");
                return (TextUtils.isEmpty(extraVal)) ? 0 : NumberUtils.parseInt(extraVal, 0);

            } else {
                return 0;
            }
        }
    }

    /**
     * Returns a copy: timed lines shifted by the offset when any exist, otherwise the untimed
     * lines in file order, or null when both maps are empty. Untimed lines are never mixed into a
     * timed result.
     */
    public TreeMap<Integer, String> getLines() {
        synchronized (lock) {
            if (ArrayUtils.isEmpty(timedLines) && ArrayUtils.isEmpty(untimedLines)) {
                return null;
            }
            TreeMap<Integer, String> resultMap = new TreeMap<>();
            if (!ArrayUtils.isEmpty(timedLines)) {
                resultMap = copyWithOffset(timedLines);
            } else if (!ArrayUtils.isEmpty(untimedLines)) {
                resultMap = copyMap(untimedLines);
            }
            return resultMap;
        }
    }

    public long getTimeOffset() {
        synchronized (lock) {
            return timeOffset;
        }
    }

    /**
     * Lyric offset minus the player's current play offset, read from the play service on each
     * call.
     */
    public long getPlaybackOffset() {
        synchronized (lock) {
            return timeOffset - IPlayServiceHelper.inst().getMediaControl().getPlayOffset();
        }
    }

    /**
     * Holds the minute and second strings of a timestamp seen before its text, until parseLine
     * finds the text it applies to.
     */
    static class LyricTag {
        String tagName;
        String tagValue;

        public LyricTag(String tag, String tagValue) {
            this.tagName = tag;
            this.tagValue = tagValue;
        }
    }
}
