/*
 * Turns a byte count into a display string with two decimals. Values below 1024 use the byte unit,
 * values below 1048576 use kilobytes, and larger values use megabytes, each placed into that
 * unit's string resource.
 */
package unnamed;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Format file size helper class, supports B, KB, MB
 *
 */
public class FileSizeFormatter {
    /**
     * Doubles to string format file
     *
     */
    public static String formatFileSize(double value) {
        // English symbols keep the decimal separator a dot on any device locale, so 1536 bytes
        // gives 1.50 in the kilobyte branch.
        DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        if (value < 1024) {
            return ResUtils.getFormattedString(R.string.unit_b,
                    new Object[]{formatter.format(value)});
        } else if (value < 1048576.0) {
            return ResUtils.getFormattedString(R.string.unit_kb,
                    new Object[]{formatter.format(value / 1024)});
        } else {
            // The division is done in float, so 5242880 bytes becomes 5242880f / 1048576f and
            // prints as 5.00.
            return ResUtils.getFormattedString(R.string.unit_mb,
                    new Object[]{formatter.format((float) value / 1048576.0f)});
        }
    }
}
