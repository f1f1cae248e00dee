package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Builds the RejectedHandler a layout names by class (a class with a Context constructor).
 */
public final class RejectedHandlerFactory {
    private RejectedHandlerFactory() {
    }

    /**
     * Null when the name is empty, unknown or not a RejectedHandler.
     */
    public static RejectedHandler create(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            if (!RejectedHandler.class.isAssignableFrom(clazz)) {
                return null;
            }
            return (RejectedHandler) clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            AppLogger.error("RejectedHandlerFactory", "create " + className + " failed: " + e.getMessage());
            return null;
        }
    }
}
