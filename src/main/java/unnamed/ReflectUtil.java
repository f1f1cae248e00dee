/*
 * Small reflection and string helpers: timing an action with start and end logs, loading classes
 * and creating instances that return null instead of throwing, escaping non-printable characters,
 * and an alphanumeric check.
 */
package unnamed;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;

public class ReflectUtil {

    /**
     * timeCall
     * @param tag tag
     * @param scena scena
     * @param func func
     * @return cost
     */
    public static long timeCall(String tag, String scena, Action func) {
        // Uses wall-clock milliseconds, so the returned cost can be skewed by system clock
        // changes.
        long start = System.currentTimeMillis();
        AppLogger.info(tag, StringUtils.formatString("call [%s]: Start...", scena));
        Functions.runAction(func);
        long cost = System.currentTimeMillis() - start;
        AppLogger.info(tag, StringUtils.formatString("call [%s]: End... cost [%d]ms.", scena, cost));
        return cost;
    }

    public static Class<?> loadClass(String className) {
        try {
            // Only ClassNotFoundException becomes null; other loading errors propagate to the
            // caller.
            return ReflectionUtils.loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object newInstance(Class<?> cls) {
        try {
            // Requires a public no-argument constructor; any reflective failure is logged and null
            // is returned.
            return cls.getConstructor().newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
            | InvocationTargetException e) {
            AppLogger.errorWithThrowable("Utils", "create instance for interface[" + cls.getName() + "] failed.", e);
            StringBuilder emsg = new StringBuilder(
                "please check interface implement class as following: " + System.lineSeparator());
            emsg.append("  1. class must be public").append(System.lineSeparator());
            emsg.append("  2. module must be implementation in app module").append(System.lineSeparator());
        }
        return null;
    }

    /**
     * 转换unicode
     *
     * @param string string
     * @return java.lang.String
     */
    public static String escapeUnicode(String string) {
        if (string == null)
            return null;
        StringBuilder buf = new StringBuilder();
        int len = string.length();
        for (int i = 0; i < len; i++) {
            char aChar = string.charAt(i);
            if (aChar > 31 && aChar < 127) {
                buf.append(aChar);
            } else {
                String hex = StringUtils.formatString("\\u%04x", (int) aChar);
                buf.append(hex);
            }
        }
        return buf.toString();
    }

    /**
     * 正则校验是否由数字和字母组成
     *
     * @return true 由数字和字母组成
     */
    public static boolean isAlphanumeric(String word) {
        /**
         * ^[a-z0-9A-Z]+$ 不判断为空
         */
        String regex = "^[a-z0-9A-Z]+$";
        // An empty string returns false because the pattern needs at least one character; a null
        // word throws NullPointerException.
        return word.matches(regex);
    }
}
