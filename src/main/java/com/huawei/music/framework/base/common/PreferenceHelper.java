/*
 * Static helpers that read and write typed entries in named SharedPreferences files, caching each
 * opened SharedPreferences in a concurrent map keyed by file name. Every accessor obtains its file
 * through getPreferences, which opens and caches the file on first use. Writes use Editor.apply,
 * so the in-memory values change at once and the disk write happens asynchronously. One pair of
 * methods stores strings AES-encrypted as hex through AesCodec and decrypts them on read.
 */
package com.huawei.music.framework.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.AesCodec;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContextHolder;

/**
 * 功能描述：SharedPreferences读写工具类，缓存已打开的SharedPreferences。
 *
 */

public class PreferenceHelper {
    /**
     * Holds one SharedPreferences per file name, so repeated access to the same file skips
     * getSharedPreferences.
     */
    private static final ConcurrentHashMap<String, SharedPreferences> preferencesCache =
            new ConcurrentHashMap<>();
    private static final Context appContext = AppContextHolder.getContext();

    public static Set<String> getStringSet(String fileName, String keyName) {
        SharedPreferences preferences = getPreferences(fileName);
        // A missing key yields Collections.emptySet, which cannot be modified.
        return preferences.getStringSet(keyName, Collections.emptySet());
    }

    /**
     * Clear file by file_name
     *
     * @param fileName file name
     */
    public static void clear(String fileName) {
        final SharedPreferences preferences = getPreferences(fileName);
        if (preferences != null) {
            // The cache entry is dropped before the file is cleared. The next access reopens the
            // file through getPreferences and caches it again.
            preferencesCache.remove(fileName);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * 描述：put float to preference file, 参数
     *
     * @param preferenceName preference file name
     * @param keyName key name
     * @param value value
     */
    public static void putFloat(
            final String preferenceName, final String keyName, final float value) {
        // The write is skipped when getPreferences returns null, which happens only if
        // getSharedPreferences returned null.
        final SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(keyName, value);
            editor.apply();
        }
    }

    /**
     * put int key-value to specified preference file. 参数
     *
     * @param preferenceName preference file name
     * @param keyName key name
     * @param value value
     */
    public static void putInt(
            final String preferenceName, final String keyName, final int value) {
        final SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(keyName, value);
            editor.apply();
        }
    }

    /**
     * put String to specified preference file.
     *
     * @param fileName file name
     * @param nameKey name key
     * @param value value
     */
    public static void putString(
            final String fileName, final String nameKey, final String value) {
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(nameKey, value);
            editor.apply();
        }
    }

    public static void putStringSet(final String fileName, final String nameKey,
        final Set<String> value) {
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putStringSet(nameKey, value);
            edit.apply();
        }
    }

    public static void putBoolean(
            final String fileName, final String key, final boolean value) {
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, value);
            edit.apply();
        }
    }

    /**
     * 描述：get float value from preference file.
     *
     * @param preferenceName preference file name
     * @param keyName keyName
     * @return float
     */
    public static float getFloat(
            final String preferenceName, final String keyName, final float defaultValue) {
        return getPreferences(preferenceName).getFloat(keyName, defaultValue);
    }

    /**
     * 获取 int value.
     */
    public static int getInt2(
            final String preferencesName, final String keyName, final int value) {
        // The given value is returned when the key is missing. A key that holds a non-int value
        // makes SharedPreferences throw ClassCastException.
        return getPreferences(preferencesName).getInt(keyName, value);
    }

    public static long getLong(final String fileName, final String keyName, final long defaultValue) {
        return getPreferences(fileName).getLong(keyName, defaultValue);
    }

    public static void putLong(final String fileName, final String keyName, final long value) {
        // The calls are chained in one expression with no null check on the preferences.
        getPreferences(fileName).edit().putLong(keyName, value).apply();
    }

    public static int getInt(final String fileName, final String keyName, final int defaultValue) {
        // Gives the same result as getInt2 with the same arguments.
        return getInt2(fileName, keyName, defaultValue);
    }

    public static boolean getBoolean(final String fileName, final String keyName, final boolean defaultValue) {
        return getPreferences(fileName).getBoolean(keyName, defaultValue);
    }

    public static String getString(final String fileName, final String keyName) {
        // The chain getString3 and then getString(file, key, null) turns the null default into an
        // empty string. A missing key therefore returns "" here, not null.
        return getString3(fileName, keyName);
    }

    public static SharedPreferences getPreferences(final String fileName) {
        SharedPreferences sharedPreferences = preferencesCache.get(fileName);
        if (sharedPreferences == null) {
            // MODE_PRIVATE keeps the file private to this application.
            final SharedPreferences p = AppContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (p != null) {
                // putIfAbsent returns the instance another thread cached first, if any, so all
                // callers share that instance. When it returns null, this thread's instance was
                // stored and is used.
                sharedPreferences = preferencesCache.putIfAbsent(fileName, p);
            }
            if (sharedPreferences == null) {
                sharedPreferences = p;
            }
        }
        return sharedPreferences;
    }

    /**
     * 获取 String.
     */
    public static String getString3(final String preferencesName, final String keyName) {
        return getString(preferencesName, keyName, null);
    }

    /**
     * 获取 String，默认值为null时使用空字符串
     *
     * @param fileName file name
     * @param nameKey name key
     * @param defaultValue default value
     */
    public static String getString(
            final String fileName, final String nameKey, final String defaultValue) {
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        // nullToEmpty means a null default is never passed through, so a missing key gives an
        // empty string, not null.
        return sharedPreferences.getString(nameKey, StringUtils.nullToEmpty(defaultValue));
    }

    public static boolean getBoolean2(
            final String fileName, final String nameKey, final boolean defaultValue) {
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        // Same lookup as getBoolean.
        return sharedPreferences.getBoolean(nameKey, defaultValue);
    }

    /**
     * 获取加密的String，带解密。
     *
     * @param fileName file name
     * @param nameKey name key
     * @param defaultValue default Value
     */
    public static String getEncryptedString(
            final String fileName, final String nameKey, final String defaultValue) {
        String resultValue = defaultValue;
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        // If no SharedPreferences could be obtained, defaultValue is returned unchanged.
        if (sharedPreferences != null) {
            resultValue = sharedPreferences.getString(nameKey, "");
            resultValue = AesCodec.decryptFromHex(resultValue);
            // 解密失败，返回默认值
            if (StringUtils.isEmptyChars(resultValue)) {
                resultValue = defaultValue;
            }
        }
        return resultValue;
    }

    /**
     * Remove entry from file.
     *
     * @param filename file name
     * @param key key of entry
     */
    public static void remove(final String filename, final String key) {
        final SharedPreferences sharedPreferences = getPreferences(filename);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * 存储加密的String，带加密。
     *
     * @param fileName file name
     * @param nameKey name key
     * @param value 赋值
     */
    public static void putEncryptedString(
            final String fileName, final String nameKey, final String value) {
        final SharedPreferences sharedPreferences = getPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The value is stored as hex text of the AES output, so it must be read back through
            // getEncryptedString, not getString.
            editor.putString(nameKey, AesCodec.encryptToHex(value));
            editor.apply();
        }
    }
}
