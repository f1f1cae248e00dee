/*
 * Reads feature flags and implementation class names from string resources. isConfigOpen maps a
 * resource value to a boolean with a fallback, while createConfigObject loads the named class
 * through ReflectUtil, instantiates it with its no-argument constructor and casts it to the
 * requested interface, turning each failure into an IllegalArgumentException with a descriptive
 * message.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;

public class ResConfigUtil {

    /**
     * isOpen
     * @param configName configName
     * @param resId resId
     * @return boolean
     */
    public static boolean isConfigOpen(String configName, int resId, boolean defaultOpen) {
        // A missing or empty resource returns defaultOpen; otherwise only the exact string "1"
        // means open, so "true" or "0" give false.
        String configExist = ResUtils.getStringSafe(resId);
        if (StringUtils.isEmptyChars(configExist)) {
            AppLogger.warn("ResConfigUtil", StringUtils.formatString("isOpen: Config[%s] is Not Exist, return %s.",
                configName, defaultOpen));
            return defaultOpen;
        }
        return "1".equals(configExist);
    }

    /**
     * createConfigObject
     * @param configName configName
     * @param resId resId
     * @param interfaceClass interfaceClass
     * @param necessary necessary
     * @return <T> T createConfigObject
     */
    public static <T> T createConfigObject(String configName,
                                           int resId, Class<T> interfaceClass,
                                           boolean necessary) {
        String clsName = ResUtils.getStringSafe(resId);

        // When not necessary, an empty or "default" name is not rejected here and goes on to
        // loadClass.
        if (necessary && (StringUtils.isEmptyChars(clsName) || "default".equals(clsName))) {
            throw new IllegalArgumentException(StringUtils.formatString("Config[%s] Must Exist!", configName));
        }

        final Class<?> configCls = ReflectUtil.loadClass(clsName);
        if (configCls == null) {
            throw new IllegalArgumentException(StringUtils.formatString("Class[%s] Must Exist!", clsName));
        }

        try {
            final Object configClsObj = ReflectUtil.newInstance(configCls);
            if (configClsObj != null) {
                // A class that does not implement interfaceClass makes cast throw, which the catch
                // below rewraps under the constructor message.
                return interfaceClass.cast(configClsObj);
            }
        } catch (Throwable t) {
            throw new IllegalArgumentException(StringUtils.formatString("Class[%s] Default Constructor Must Exist!",
                clsName), t);
        }

        // Reached when newInstance returns null, which it does after logging a constructor or
        // access failure.
        throw new IllegalArgumentException(StringUtils.formatString("Class[%s] Can not Create!", clsName));
    }

}
