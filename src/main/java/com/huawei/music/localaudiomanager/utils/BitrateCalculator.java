/*
 * Computes an audio bitrate string from a file size in bytes and a duration in milliseconds, via
 * one lazily created shared instance.
 */
package com.huawei.music.localaudiomanager.utils;

import unnamed.LazyHolder;

public class BitrateCalculator {
    /**
     * The instance is created on the first getInstance call and reused afterwards.
     */
    private static final LazyHolder<BitrateCalculator> holder = new LazyHolder<BitrateCalculator>() {

        @Override
        protected BitrateCalculator createValue() {
            return new BitrateCalculator();
        }
    };

    private BitrateCalculator() {
        // To avoid creating other objects outside the class
    }

    public static BitrateCalculator getInstance() {
        return holder.getValue();
    }

    /**
     * 码率(kbps) = size(byte) / 时长(s) / 1000 * 8，时长不足1秒时返回空字符串
     */
    public String calculateBitrate(long size, int duration) {
        int second = duration / 1000;

        if (second <= 0) {
            return "";
        }

        // Example: 4,000,000 bytes over 200,000 ms gives 200 s, 20000, 20, then 160; each division
        // truncates before the final multiply by 8.
        return String.valueOf(size / second / 1000 * 8);
    }
}
