package com.huawei.music.common.core.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.intent.b;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BundleUtils
 *
 */
public class BundleUtils {

    /**
     * get String
     *
     * @param bundle bundle
     * @param key Key
     * @return String
     */
    public static String getString(Bundle bundle, String key) {
        // A null bundle gives "" here, not null.
        if (null == bundle) {
            return "";
        }
        b safeBundle = new b(bundle);
        return safeBundle.d(key);
    }

    /**
     * get String
     *
     * @param bundle bundle
     * @param key Key
     * @param defValue default value
     * @return String
     */
    public static String getString(Bundle bundle, String key, String defValue) {
        // defValue is returned directly only when bundle is null; otherwise the result comes from
        // the wrapper call.
        if (null == bundle) {
            return defValue;
        }
        b safeBundle = new b(bundle);
        return safeBundle.a(key, defValue);
    }

    /**
     * put String
     *
     * @param bundle bundle
     * @param key Key
     * @param value Value
     * @return Bundle
     */
    public static Bundle putString(Bundle bundle, String key, String value) {
        // A null bundle is replaced by a new one, so callers must use the returned Bundle.
        // Otherwise the value is written into the bundle passed in.
        if (null == bundle) {
            bundle = new Bundle();
        }
        b safeBundle = new b(bundle);
        safeBundle.b(key, value);
        return bundle;
    }

    /**
     * putLong
     *
     * @param bundle bundle
     * @param key Key
     * @param value Value
     * @return Bundle
     */
    public static Bundle putLong(Bundle bundle, String key, long value) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        b safeBundle = new b(bundle);
        safeBundle.b(key, value);
        return bundle;
    }

    /**
     * getLong
     *
     * @param bundle data
     * @param key key
     * @return long
     */
    public static long getLong(Bundle bundle, String key) {
        if (null == bundle) {
            // A null bundle gives -1, unlike getInt, which gives 0.
            return -1;
        }
        b safeBundle = new b(bundle);
        return safeBundle.c(key);
    }

    /**
     * getLong
     *
     * @param bundle data
     * @param key key
     * @param defValue default value
     * @return long
     */
    public static long getLong(Bundle bundle, String key, long defValue) {
        if (null == bundle) {
            // defValue is used for a null bundle, and below for a missing key.
            return defValue;
        }
        b safeBundle = new b(bundle);
        return hasKey(bundle, key) ? safeBundle.c(key) : defValue;
    }

    private static boolean hasKey(Bundle bundle, String key) {
        try {
            return bundle.containsKey(key);
        } catch (Exception e) {
            AppLogger.warn("BundleUtils", "containsKey err ");
            return false;
        }
    }

    /**
     * create Bundle by key/Parcelable
     *
     * @param key key
     * @param param value
     * @return Bundle
     */
    public static Bundle createBundle(String key, Parcelable param) {
        // Always a new Bundle holding just this entry.
        Bundle bundle = new Bundle();
        b safeBundle = new b(bundle);
        safeBundle.a(key, param);
        return bundle;
    }

    /**
     * getBundle
     *
     * @param bundle bundle
     * @param key key
     * @return bundle
     */

    public static Bundle getBundle(Bundle bundle, String key) {
        if (null == bundle) {
            // A null bundle gives a new empty Bundle, not null.
            return new Bundle();
        }

        b safeBundle = new b(bundle);
        return safeBundle.h(key);
    }

    /**
     * putBundle
     *
     * @param bundle bundle
     * @param key key
     * @param param value
     * @return Bundle
     */
    public static Bundle putBundle(Bundle bundle, String key, Bundle param) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        b safeBundle = new b(bundle);
        safeBundle.a(key, param);
        return bundle;
    }

    /**
     * getParcelable
     *
     * @param bundle bundle object
     * @param key key
     * @param <T> type
     * @return T entity
     */
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        // A null bundle is swapped for an empty one, so the lookup still runs instead of returning
        // early.
        Bundle safeBundle = null == bundle ? new Bundle() : bundle;
        b secureIntent = new b(safeBundle);
        return secureIntent.e(key);
    }


    /**
     * get Int
     *
     * @param bundle bundle
     * @param key key
     * @return int
     */
    public static int getInt(Bundle bundle, String key) {
        if (null == bundle) {
            return 0;
        }
        b safeBundle = new b(bundle);
        return safeBundle.b(key);
    }

    /**
     * putInt
     *
     * @param bundle bundle
     * @param key Key
     * @param value Value
     * @return Bundle
     */
    public static Bundle putInt(Bundle bundle, String key, int value) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        b safeBundle = new b(bundle);
        safeBundle.b(key, value);
        return bundle;
    }

    /**
     * getInt
     *
     * @param bundle data
     * @param key Key
     * @param defValue Default Value
     * @return int
     */
    public static int getInt(Bundle bundle, String key, int defValue) {
        // As with getLong(Bundle, String, long), defValue covers a null bundle or a missing key.
        if (null == bundle) {
            return defValue;
        }
        b safeBundle = new b(bundle);
        return hasKey(bundle, key) ? safeBundle.b(key) : defValue;
    }

    /**
     * getObject
     *
     * @param bundle data
     * @param key Key
     * @return Object
     */
    public static Object getObject(Bundle bundle, String key) {
        Bundle safeBundle = null == bundle ? new Bundle() : bundle;
        b safeIntent = new b(safeBundle);
        return safeIntent.i(key);
    }

    /**
     * getSerializable
     *
     * @param bundle data
     * @param key key
     * @return Serializable
     */
    public static Serializable getSerializable(Bundle bundle, String key) {
        try {
            // Any exception from the lookup is logged without detail and turned into null.
            Bundle safeBundle = null == bundle ? new Bundle() : bundle;
            b safeIntent = new b(safeBundle);
            return safeIntent.g(key);
        } catch (Exception e) {
            AppLogger.warn("BundleUtils", "getSerializable err ");
            return null;
        }
    }

    /**
     * getParcelableArrayList
     *
     * @param bundle data
     * @param key key
     * @param <T> Type
     * @return ArrayList
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle bundle, String key) {
        if (null == bundle) {
            // Unlike getBundle, a null bundle gives null here.
            return null;
        }
        b safeBundle = new b(bundle);
        return safeBundle.f(key);
    }


    /**
     * get Boolean
     *
     * @param bundle data
     * @param key Key
     * @param defValue default value
     * @return Boolean
     */
    public static boolean getBoolean(Bundle bundle, String key, boolean defValue) {
        if (null == bundle) {
            return defValue;
        }
        b safeBundle = new b(bundle);
        return safeBundle.a(key, defValue);
    }

    /**
     * getBoolean
     *
     * @param bundle data
     * @param key Key
     * @return Boolean
     */
    public static boolean getBoolean(Bundle bundle, String key) {
        if (null == bundle) {
            // Unboxed to false.
            return Boolean.FALSE;
        }
        b safeBundle = new b(bundle);
        return safeBundle.a(key);
    }

    /**
     * putBoolean
     *
     * @param bundle bundle
     * @param key Key
     * @param value Value
     * @return Bundle
     */
    public static Bundle putBoolean(Bundle bundle, String key, boolean value) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        b safeBundle = new b(bundle);
        safeBundle.b(key, value);
        return bundle;
    }
}
