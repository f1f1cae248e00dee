/*
 * Checks whether a byte array, from a given offset up to at most its first 200 bytes, splits
 * entirely into runs that each match one of three pattern/mask pairs. If so it returns "UTF-8";
 * otherwise it returns null. The constructor copies the input and fixes the scan limit.
 * detectCharset then walks forward recursively, testing each run with matchesMask against the two
 * tables that the static block fills in matching order.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CharsetDetector {
    // charset common prefix
    private static final byte[] ASCII_PATTERN = {0};
    private static final byte[] TWO_BYTES_PATTERN = {(byte) 0xC0, (byte) 0x80};
    private static final byte[] THREE_BYTES_PATTERN = {(byte) 0xE0, (byte) 0x80, (byte) 0x80};
    // masks applied before comparing with the patterns above
    private static final byte[] ASCII_MASK = {(byte) 0x80};
    private static final byte[] TWO_BYTES_MASK = {(byte) 0xE0, (byte) 0xC0};
    private static final byte[] THREE_BYTES_MASK = {(byte) 0xF0, (byte) 0xC0, (byte) 0xC0};
    // charset decode table
    private static final List<byte[]> charTable = new ArrayList<>();
    /**
     * maskTable.get(i) belongs to charTable.get(i), so both lists must keep the same order and
     * size.
     */
    private static final List<byte[]> maskTable = new ArrayList<>();

    /**
     * Stays null when the constructor receives null; detectCharset then fails inside its try and
     * returns null.
     */
    private byte[] data;

    private int maxLength = 200;

    static {
        //charset decode table
        charTable.add(ASCII_PATTERN);
        charTable.add(TWO_BYTES_PATTERN);
        charTable.add(THREE_BYTES_PATTERN);

        maskTable.add(ASCII_MASK);
        maskTable.add(TWO_BYTES_MASK);
        maskTable.add(THREE_BYTES_MASK);
    }

    public CharsetDetector(byte[] orignData) {
        if (orignData != null) {
            data = Arrays.copyOf(orignData, orignData.length);
        }

        int dataLength = (data != null) ? data.length : 0;
        // The scan limit is the smaller of 200 and the data length: 50 bytes give 50, and 1000
        // bytes give 200.
        maxLength = (maxLength < dataLength) ? maxLength : dataLength;
    }

    /**
     * Detect charset when charinfo is null.
     *
     * @param offset : data offset
     * @return charset
     */
    public String detectCharset(int offset) {
        try {
            // Pairs are tried in table order, and the first match sets how many bytes this run
            // covers.
            for (int i = 0; i < charTable.size(); i++) {
                byte[] charMode = charTable.get(i);
                byte[] maskMode = maskTable.get(i);

                byte[] detectData = new byte[charMode.length];
                // If offset plus the run width passes the array end, arraycopy throws; the catch
                // below turns that into null.
                System.arraycopy(data, offset, detectData, 0, charMode.length);

                if (matchesMask(charMode, maskMode, detectData)) {
                    // The scan stops once a run reaches maxLength - 1. Example: with maxLength 10,
                    // offset 7 and width 2, 9 >= 9 returns "UTF-8", and later bytes are never
                    // checked.
                    if ((offset + charMode.length) >= (maxLength - 1)) {
                        return "UTF-8";
                    } else {
                        // Each matched run adds one stack frame, so depth stays near the 200-byte
                        // limit at most.
                        return detectCharset(offset + charMode.length);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("getCharset", "getCharset err");
        }

        // Reached when no pair matches at this offset, or after any exception.
        return null;
    }

    /**
     * Compares only pattern.length bytes, so mask and detectData must be at least that long; each
     * byte ANDed with its mask must equal the pattern byte exactly.
     */
    public boolean matchesMask(byte[] pattern, byte[] mask, byte[] detectData) {
        int loop = pattern.length;

        for (int i = 0; i < loop; i++) {
            if ((detectData[i] & mask[i]) != pattern[i]) {
                return false;
            }
        }

        return true;
    }
}
