/*
 * Reads and writes SharedPreferences files by name, keeping one instance per name in a concurrent
 * map so later calls skip the context lookup. Reads go through applyOrDefault. It runs an accessor
 * only when a preferences instance exists, and falls back to the given default when the instance
 * is missing or the accessor returns null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedPrefsUtils {

    /**
     * Keyed by file name and shared by every caller.
     */
    private static final ConcurrentHashMap<String, SharedPreferences> preferencesCache =
            new ConcurrentHashMap<String, SharedPreferences>();

    /**
     * 获取String数据, 默认值为null
     *
     * @param context context
     * @param spName SharePreference名称
     * @param key sp中key
     * @return string
     */
    public static String getString(Context context, String spName, String key) {
        // Because getStringOrDefault turns a null default into "", a missing key or file yields ""
        // here.
        return getStringOrDefault(context, spName, key, null);
    }

    /**
     * 获取String数据
     *
     * @param context context
     * @param spName SharePreference名称
     * @param key sp中key
     * @param defaultValue 默认值
     * @return string
     */
    public static String getStringOrDefault(Context context, String spName, String key, String defaultValue) {
        final SharedPreferences pref = getPreferences(context, spName);
        // A null default becomes "", so the result is never null.
        final String safeDefVal = StringUtils.nullToEmpty(defaultValue);
        return applyOrDefault(pref, (pf) -> getStringFromPrefs(key, safeDefVal, pf), safeDefVal);
    }


    /**
     * 获取所有item值信息, 若sp不存在直接返回空
     * @param context context
     * @param spName SharePreference名称
     * @return 未找到sp返回空，不保证是一个线程安全的map
     */
    public static Map<String, ?> getAllEntries(Context context, String spName) {
        SharedPreferences pref =  getPreferences(context, spName);
        // With no preferences instance, the result is an empty immutable map.
        return applyOrDefault(pref, (pf) -> unmodifiableAllEntries(pf), Collections.emptyMap());
    }

    @SuppressWarnings("unchecked")
    private static Map unmodifiableAllEntries(SharedPreferences s) {
        // Returns a read-only wrapper over the map from getAll().
        return Collections.unmodifiableMap(s.getAll());
    }

    /**
     * 写入String
     *
     * @param context context
     * @param spName SharePreference名称
     * @param key sp中key
     * @param value 需要写入的值
     */
    public static void putString(Context context, String spName, String key, String value) {
        SharedPreferences pref = getPreferences(context, spName);
        // With no preferences instance, the write is silently skipped.
        if(null != pref) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            // apply() writes to disk asynchronously and does not report failure.
            editor.apply();
        }
    }

    /**
     * Returns the accessor's result when it is non-null. Otherwise, including when pre is null, it
     * returns defaultVal.
     */
    private static <R> R applyOrDefault(SharedPreferences pre, FunctionTR<SharedPreferences, R> predicate, R defaultVal) {
        if (pre != null) {
            R result = predicate.apply(pre);
            if (null != result) {
                defaultVal = result;
            }
        }
        return defaultVal;
    }

    private static String getStringFromPrefs(String key, String nullSafedefVal, SharedPreferences pref) {
        return pref.getString(key, nullSafedefVal);
    }

    private static SharedPreferences getPreferences(Context context, String spName) {
        // A cached instance is returned without needing a context, so a null context still works
        // for names already seen.
        SharedPreferences spRst = preferencesCache.get(spName);
        if(null != spRst) {
            return spRst;
        }
        if(null == context) {
            AppLogger.error("Common-SharePreferenceUtils", "sharePerference failed, no context");
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (pref != null) {
            // putIfAbsent returns the instance another thread stored first, if any, so concurrent
            // callers end up with the same cached instance.
            spRst = preferencesCache.putIfAbsent(spName, pref);
        }

        return (spRst == null) ? pref : spRst;
    }

}
