/*
 * Null-tolerant helpers for equality, hashing, unboxing and type checks, treating null as not
 * equal, false, zero or the empty string as each one fits. findActivity walks down ContextWrapper
 * layers to reach the Activity behind a Context.
 */
package com.huawei.music.common.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Arrays;

public class ObjectUtils {
    public static boolean equalsSafe(Object a, Object b) {
        // The identity check makes two nulls equal; a null first argument with a non-null second
        // is unequal.
        return a == b || (a != null && a.equals(b));
    }

    public static int compareLong(long x, long y) {
        // Compares without subtracting, so values far apart cannot overflow the result.
        return x < y ? -1 : x == y ? 0 : 1;
    }

    public static int hashCodeOf(Object... values) {
        // Hashes the varargs array element by element; a call with no arguments gives 1, and a
        // null array gives 0.
        return Arrays.hashCode(values);
    }

    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        // Unwraps one layer per call, stopping at the first Activity or returning null at the
        // first context that is not a ContextWrapper.
        return findActivity(((ContextWrapper) context).getBaseContext());
    }

    public static boolean isTrue(Boolean bool) {
        return unboxBoolean(bool);
    }

    public static boolean unboxBoolean(Boolean bool) {
        return bool != null && bool.booleanValue();
    }

    public static boolean isTrueBoolean(Object obj) {
        return (obj instanceof Boolean) && unboxBoolean((Boolean) obj);
    }

    public static long unboxLong(Long l) {
        if (l == null) {
            return 0L;
        }
        return l.longValue();
    }

    public static int unboxInt(Integer num) {
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * Only an Integer matches. A Long, Short or numeric String returns defaultValue.
     */
    public static int toInt(Object obj, int defaultValue) {
        return obj instanceof Integer ? ((Integer) obj).intValue() : defaultValue;
    }

    public static int toIntOrZero(Object obj) {
        return toInt(obj, 0);
    }

    public static int getCurrentPid() {
        return android.os.Process.myPid();
    }

    public static String toStringOrEmpty(Object obj) {
        return obj != null ? obj.toString() : "";
    }

    public static boolean containsEqual(Object obj, Object... candidates) {
        // An empty candidate list gives false; a null array matches only a null obj.
        if (candidates != null) {
            for (Object candidate : candidates) {
                if (equalsSafe(obj, candidate)) {
                    return true;
                }
            }
            return false;
        }
        return obj == null;
    }
}
