/*
 * Formats a byte count as a localized size string and recognizes placeholder artist names. Sizes
 * under 1 MB use whole-number plurals. Larger sizes are rounded to two decimals through a shared,
 * lock-guarded DecimalFormat and parsed back to a float that sets both the plural quantity and the
 * shown value.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于处理字符串类型工具类
 */
public class MusicStringUtils {
    /**
     * DecimalFormat isn't thread-safe, so this lock serializes every use of the shared static
     * instance.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * English symbols fix '.' as the decimal point, which Float.valueOf needs when it parses the
     * formatted text back.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));

    private static String formatDecimal(float value) {
        lock.lock();
        try {
            return decimalFormat.format(value);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 歌曲大小转户识别的文案 1B= byte ,1 KB=kilo byte ,1MB=million byte ,1GB=Giga byte
     *
     * @param objSize 歌曲大小
     * @return 歌曲大小
     */
    public static String formatSongSize(long objSize) {
        AppLogger.debug("MusicStringUtils", "formatSongSize:" + objSize);
        long entBytesSizeB = 1024;
        long endBytesSizeKB = 1024 * entBytesSizeB;
        // The limits are 1024 bytes, 1048576 (KB range) and 1073741824 (MB range), with GB above
        // that. Each variable holds the upper limit of the unit named before it.
        long endBytesSizeMB = 1024 * endBytesSizeKB;

        if (objSize < entBytesSizeB) {
            int quantityZero = NumberUtils.longToInt(objSize % 10, 0);
            return ResUtils.getQuantityStringSafe(R.plurals.x_byte_int, NumberUtils.longToInt(objSize, quantityZero), objSize);
        } else if (objSize < endBytesSizeKB) {
            // Integer division truncates: 2047 bytes give 1 KB, and 2048 give 2 KB.
            long objTemp = objSize / entBytesSizeB;
            int quantityZero = NumberUtils.longToInt(objTemp % 10, 0);
            return ResUtils.getQuantityStringSafe(R.plurals.x_kilo_byte_int, NumberUtils.longToInt(objTemp, quantityZero), objTemp);
        } else if (objSize < endBytesSizeMB) {
            // sizeInMillion保留两位小数
            float sizeInMillion = Float.valueOf(formatDecimal(objSize / (float) endBytesSizeKB));
            AppLogger.debug("MusicStringUtils", "formatSongSize->sizeInMillion:" + sizeInMillion);
            return ResUtils.getQuantityStringSafe(R.plurals.x_million_byte_float, NumberUtils.getPluralQuantity(sizeInMillion), sizeInMillion);
        } else {
            // sizeInGiga保留两位小数
            float sizeInGiga = Float.valueOf(formatDecimal(objSize / (float) endBytesSizeMB));
            AppLogger.debug("MusicStringUtils", "formatSongSize->sizeInGiga:" + sizeInGiga);
            return ResUtils.getQuantityStringSafe(R.plurals.x_giga_byte_float, NumberUtils.getPluralQuantity(sizeInGiga), sizeInGiga);
        }
    }

    /**
     * 判断是否是未知艺术家
     *
     * @param artist 名称
     * @return true是 false否
     */
    public static boolean isUnknownArtist(String artist) {
        // Matches the literal "<unknown>" or the localized unknown-artist string, exactly and
        // case-sensitively.
        return "<unknown>".equals(artist) || ResUtils.getStringSafe(R.string.unknown_artist_name)
                .equals(artist);
    }
}
