package pridatro;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Converts the width and height of a widget into numbers of launcher columns and rows.
 */
public class SizeTypeUtils {
    /** the width of one launcher column */
    private static final int LAUNCHER_WIDTH_MUL = 80;

    /** the height of one launcher row */
    private static final int LAUNCHER_HEIGHT_MUL = 100;

    /** the offset added to the calculated number of columns */
    private static final int LAUNCHER_WIDTH_OFF = 1;

    /** the offset added to the calculated number of rows */
    private static final int LAUNCHER_HEIGHT_OFF = 1;

    /**
     * Returns the number of launcher columns for the given widget width.
     *
     * @param width the width of the widget
     * @return the number of widget screen columns
     */
    public static int getWidthType(int width) {
        // Integer division, then one column added: width 250 gives 3 + 1 = 4, and width 0 gives 1.
        int widthType = width / LAUNCHER_WIDTH_MUL + LAUNCHER_WIDTH_OFF;
        AppLogger.info("SizeTypeUtils", "getHeightType width:" + width + " widthNum:" + widthType);
        return widthType;
    }

    /**
     * Returns the number of launcher rows for the given widget height.
     *
     * @param height the height of the widget
     * @return the number of widget screen rows
     **/
    public static int getHeightType(int height) {
        // Integer division, then one row added: height 250 gives 2 + 1 = 3, and height 0 gives 1.
        int heightType = height / LAUNCHER_HEIGHT_MUL + LAUNCHER_HEIGHT_OFF;
        AppLogger.info("SizeTypeUtils", "getHeightType height:" + height + " heightNum:" + heightType);
        return heightType;
    }
}
