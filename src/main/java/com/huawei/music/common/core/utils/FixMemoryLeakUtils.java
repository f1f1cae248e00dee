package com.huawei.music.common.core.utils;

import android.app.Activity;
import android.content.Context;

import com.huawei.music.common.core.log.AppLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FixMemoryLeakUtils {

    private static final String TAG = "FixMemoryLeakUtils";

    private static void fixFastgrabLeak() {
        try {
            Class<?> fastgrabCfgReaderClass = ReflectionUtils.loadClass("android.rms.iaware.FastgrabConfigReader");
            Field field = fastgrabCfgReaderClass.getDeclaredField("mFastgrabConfigReader");
            ReflectionUtils.setAccessible(field, true);
            // The config reader instance is read from a field of its own class; when it is null
            // there is no context held to release.
            Object fastgrabConfigReader = field.get(fastgrabCfgReaderClass);
            if (fastgrabConfigReader == null) {
                AppLogger.info(TAG, "fixMemoryLeak----->fastgrabConfigReader is null");
                return;
            }
            Field contextField = fastgrabCfgReaderClass.getDeclaredField("mContext");
            ReflectionUtils.setAccessible(contextField, true);
            Object context = contextField.get(fastgrabConfigReader);
            if (context == null) {
                AppLogger.info(TAG, "fixMemoryLeak----->context is null");
                return;
            }
            // Writing null into the reader's context field drops the reference that could keep the
            // activity reachable.
            contextField.set(fastgrabConfigReader, null);
        } catch (RuntimeException re) {
            AppLogger.error(TAG, "RuntimeException");
        } catch (Exception ex) {
            AppLogger.warn(TAG, "fixMemoryLeak: " + ex.toString());
        }
    }

    /**
     * Release references that system components keep to the given activity.
     * @param activity activity
     */
    public static void fixMemoryLeak(Activity activity) {
        // Each later step swallows its own exceptions, so one failing fix never stops the ones
        // after it.
        InputMethodUtils.clearInputMethodViews(activity);
        fixFastgrabLeak();
        fixGestureBoostLeak(activity);
        fixActivityLeak(activity.getClass());
    }

    /**
     * Point the gesture boost manager at the application context instead of the activity.
     * @param context context
     */
    private static void fixGestureBoostLeak(Context context) {
        // The application context lives as long as the process, so storing it in place of the
        // activity releases the activity without creating a new leak; a null context leads to null
        // being stored.
        Context applicationContext = (context != null) ? context.getApplicationContext() : null;
        try {
            Class<?> clz = ReflectionUtils.loadClass("android.gestureboost.GestureBoostManager");
            Field instanceField = ReflectionUtils.findField(clz, "sGestureBoostManager");
            if (instanceField != null) {
                ReflectionUtils.setAccessible(instanceField, true);
                Field contextField = clz.getDeclaredField("mContext");
                ReflectionUtils.setAccessible(contextField, true);
                // Passing null as the receiver reads the field as a static value.
                Object instance = instanceField.get(null);
                if (instance != null) {
                    contextField.set(instance, applicationContext);
                }
            }
        } catch (RuntimeException re) {
            AppLogger.error(TAG, "RuntimeException");
        } catch (Exception ex) {
            AppLogger.warn(TAG, "fixLeakCanary696: " + ex.toString());
        }
    }

    private static void fixActivityLeak(Class<? extends Activity> activityClass) {
        try {
            reallyFixActivityLeak(activityClass);
        } catch (Exception ex) {
            AppLogger.warn(TAG, "fixActivityLeak: " + ex.toString());
        }
    }

    private static void reallyFixActivityLeak(Class<? extends Activity> activityClass) throws ClassNotFoundException {
        Class<?> clz = ReflectionUtils.loadClass("android.os.FreezeScreenApplicationMonitor");
        Object applicationMonitor = null;
        Method getInstance = ReflectionUtils.findMethod(clz, "getInstance", new Class[0]);
        if (getInstance != null) {
            // getInstance is invoked with a null receiver, as a static method.
            applicationMonitor = ReflectionUtils.invokeMethod(getInstance, null, new Object[0]);
        }
        if (applicationMonitor == null) {
            AppLogger.info(TAG, "reallyFixActivityLeak: cannot reflect monitor instance");
            return;
        }

        Class<?> tasClz = ReflectionUtils.loadClass("android.os.FreezeScreenApplicationMonitor$TransparentActivityScene");
        Object scene = ReflectionUtils.getDeclaredFieldValue(clz, "mTransparentActivityScene", applicationMonitor);
        if (scene == null) {
            AppLogger.info(TAG, "reallyFixActivityLeak: cannot reflect scene instance");
            return;
        }

        // Both fields of the scene may hold a checked activity, so each is inspected in turn.
        String[] fieldName = {
            "mCurCheckActivity",
            "mLastCheckActivity"
        };
        for (String s : fieldName) {
            Field javaField = ReflectionUtils.findField(tasClz, s);
            if (javaField == null) {
                continue;
            }
            ReflectionUtils.setAccessible(javaField, true);
            try {
                // Only a value that is an instance of the given activity's class is cleared, so a
                // reference to any other activity is left alone; a null value fails isInstance and
                // is skipped.
                if (activityClass.isInstance(javaField.get(scene))) {
                    javaField.set(scene, null);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                AppLogger.info(TAG, "reallyFixActivityLeak: " + e.toString());
            }
        }
    }
}
