/*
 * Clears view references held in InputMethodManager fields, found by name through reflection, so
 * that the manager stops pointing at views of a context that is going away. Three of the fields
 * are cleared only when they hold a View created with exactly that context. The last name in the
 * list is cleared whatever it holds. A field name that findField cannot resolve on the running
 * platform is skipped.
 */
package com.huawei.music.common.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import com.huawei.music.common.core.log.AppLogger;

public final class InputMethodUtils {
    private static final String tag = InputMethodUtils.class.getName();

    // Clears the input method manager's hidden view references that still point at this context.
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        // The bound of 4 matches the number of entries in fieldNames.
        for (int i = 0; i < 4; i++) {
            String fieldName = fieldNames[i];
            Field field = ReflectionUtils.findField(inputMethodManager.getClass(), fieldName);
            if (field != null) {
                ReflectionUtils.setAccessible(field, true);
                try {
                    // This skips the View and context test only for the last name in the list, so
                    // that field is always set to null.
                    if (!fieldNames[3].equals(fieldName)) {
                        Object obj = field.get(inputMethodManager);
                        if (!(obj instanceof View)) {
                            continue;
                        } else if (((View) obj).getContext() != context) {
                            continue;
                        }
                    }
                    field.set(inputMethodManager, null);
                } catch (IllegalAccessException unused) {
                    // A failed access is logged, and the loop moves on to the next field.
                    AppLogger.info(tag, "IllegalAccessException");
                }
            }
        }
    }
}
