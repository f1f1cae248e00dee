/*
 * Keeps noise-check results per file path in two process-wide concurrent maps: check results
 * written by the detect methods, and pre-decode results that callers set directly. A single-buffer
 * check stores whatever checkNoise returns. A list check stops at the first noisy buffer and
 * stores 1, and stores nothing when no buffer is noisy. Lookups give -1 for a null or unknown
 * path.
 */
package unnamed;

import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Noise checks of decoded audio before the sound effect is applied to it, with the results kept
 * per file. The check itself is the sound-effect service's (SoundEffectHelper.checkNoise); a
 * result above 0 means noise.
 */
public final class NoiseDetector {
    /**
     * Last check result per path; a later check of the same path replaces it.
     */
    private static final Map<String, Integer> DETECT_RESULTS = new ConcurrentHashMap<>();

    private static final Map<String, Integer> PRE_DECODE_RESULTS = new ConcurrentHashMap<>();

    private NoiseDetector() {
    }

    public static boolean isDts(String path) {
        // Lower-casing with Locale.ROOT lets ".DTS" match whatever the device locale is.
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".dts");
    }

    public static boolean isEffectDisabled(String path) {
        return isDts(path);
    }

    public static int detectNoise(byte[] buffer, String path, boolean isSingleLR) {
        // isSingleLR goes to checkNoise unchanged. A clean result of 0 is stored too, so a later
        // getDetectResult gives 0 rather than -1.
        int result = SoundEffectHelper.checkNoise(buffer, isSingleLR);
        saveDetectResult(path, result);
        return result;
    }

    public static int detectBuffer(byte[] buffer, String path, boolean isSingleLR) {
        return detectNoise(buffer, path, isSingleLR);
    }

    /**
     * Index of the first noisy buffer, or -1 when none is noisy.
     */
    public static int detectNoiseInList(List<byte[]> buffers, String path, boolean noise, long playTime) {
        if (buffers == null) {
            return -1;
        }
        for (int i = 0; i < buffers.size(); i++) {
            // Buffers are checked in order with isSingleLR false. With [clean, noisy, noisy] the
            // loop stops at index 1 and records 1 for the path.
            if (SoundEffectHelper.checkNoise(buffers.get(i), false) > 0) {
                saveDetectResult(path, 1);
                return i;
            }
        }
        return -1;
    }

    public static int detectBuffers(List<byte[]> buffers, String path, boolean noise, long playTime) {
        return detectNoiseInList(buffers, path, noise, playTime);
    }

    public static int getDetectResult(String path) {
        Integer result = path != null ? DETECT_RESULTS.get(path) : null;
        // -1 means nothing is stored, which keeps it apart from 0 for a clean check.
        return result != null ? result : -1;
    }

    public static void saveDetectResult(String path, int result) {
        if (path != null) {
            DETECT_RESULTS.put(path, result);
        }
    }

    public static int getPreDecodeResult(String path) {
        Integer result = path != null ? PRE_DECODE_RESULTS.get(path) : null;
        return result != null ? result : -1;
    }

    public static void setPreDecodeResult(String path, int result) {
        if (path != null) {
            PRE_DECODE_RESULTS.put(path, result);
        }
    }
}
