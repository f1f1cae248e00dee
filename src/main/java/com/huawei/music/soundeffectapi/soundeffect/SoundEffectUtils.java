/*
 * Converts between the renderer's channel-name lists and integer bit masks, packs 16-bit
 * little-endian PCM between byte and short arrays, and copies matrices into new arrays of a given
 * size. Every method is static and keeps no state, so calls can come in any order.
 */
package com.huawei.music.soundeffectapi.soundeffect;

import com.huawei.music.common.core.utils.NumberUtils;

/**
 * Helpers of the sound-effect renderer: channel masks and PCM sample conversion (16-bit little
 * endian).
 */
public final class SoundEffectUtils {
    private SoundEffectUtils() {
    }

    /**
     * Bit n of the mask stands for channel n. For example, mask 5 (binary 101) enables channels 0
     * and 2. Java uses only the low five bits of the shift count, so channel 32 reads the same bit
     * as channel 0.
     */
    public static boolean isChannelEnabled(int channelMask, int channel) {
        return ((channelMask >> channel) & 1) == 1;
    }

    /**
     * Mask of the channels named by their numbers ("0" to "6"); other names select nothing.
     */
    public static int toMask(String[] channelNames) {
        int mask = 0;
        if (channelNames == null) {
            return mask;
        }
        for (String name : channelNames) {
            int channel = NumberUtils.parseInt(name, -1);
            // Channels stop below 31 so that the sign bit is never set. For example, {"0", "3",
            // "x"} gives 1 | 8 = 9, because "x" parses to -1 and is skipped.
            if (channel >= 0 && channel < 31) {
                mask |= 1 << channel;
            }
        }
        return mask;
    }

    public static void bytesToShorts(byte[] bytes, short[] shorts) {
        int count = Math.min(bytes.length / 2, shorts.length);
        for (int i = 0; i < count; i++) {
            // The low byte is masked with 0xFF so that it is not sign-extended, while the high
            // byte keeps its sign. Bytes 0x34, 0x12 give 0x1234 = 4660, and 0xFF, 0xFF give -1. An
            // odd trailing byte and any shorts past count are left untouched.
            shorts[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
    }

    public static byte[] shortsToBytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            bytes[2 * i] = (byte) (shorts[i] & 0xFF);
            bytes[2 * i + 1] = (byte) ((shorts[i] >> 8) & 0xFF);
        }
        return bytes;
    }

    public static int[][] resizeIntMatrix(int[][] source, int rows, int cols) {
        int[][] result = new int[rows][cols];
        // Cells outside the overlap of old and new sizes stay 0. A null source, or a null row,
        // yields zeros.
        for (int r = 0; source != null && r < Math.min(rows, source.length); r++) {
            if (source[r] != null) {
                System.arraycopy(source[r], 0, result[r], 0, Math.min(cols, source[r].length));
            }
        }
        return result;
    }

    public static float[][] resizeFloatMatrix(float[][] source, int rows, int cols) {
        float[][] result = new float[rows][cols];
        for (int r = 0; source != null && r < Math.min(rows, source.length); r++) {
            if (source[r] != null) {
                System.arraycopy(source[r], 0, result[r], 0, Math.min(cols, source[r].length));
            }
        }
        return result;
    }
}
