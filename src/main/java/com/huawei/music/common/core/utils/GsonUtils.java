/*
 * Wraps Gson so that JSON text or trees become objects and objects become JSON, turning failures
 * into a null or "" result plus a log entry instead of a thrown exception. Two shared Gson
 * instances are built lazily. The plain one serves the Class-based fromJson paths,
 * fromJsonWithGson, fromJsonTyped and toJson. The @Expose-only one serves fromJsonType and
 * fromJsonElement when no Gson is passed. Every path that takes a string, and both toJson paths,
 * first runs the main-thread check, and that check reacts only when the caller passes no Gson,
 * which is when a shared instance would be used. getJsonValue reads a single key with org.json
 * rather than Gson.
 */
package com.huawei.music.common.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ConcurrentModificationException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;

import com.huawei.music.common.core.log.AppLogger;

public class GsonUtils {
    /**
     * When true, the main-thread check throws instead of logging; as an unassigned static boolean
     * it starts out false.
     */
    private static boolean STRICT_MODE;
    /**
     * Volatile, so the double-checked locking in the getters publishes a fully built instance to
     * other threads.
     */
    private static volatile Gson defaultGson = null;
    private static volatile Gson exposeGson = null;

    /** Captures T of an anonymous subclass (gson 2.10's TypeToken refuses indirect subclasses). */
    public static class GsonTypeHolder<T> {
        /**
         * Reads T from the direct generic superclass, so only an anonymous subclass such as new
         * GsonTypeHolder<List<Foo>>() {} yields List<Foo>; a plain instance has Object as its
         * superclass and gets null.
         */
        public Type getType() {
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof java.lang.reflect.ParameterizedType) {
                return ((java.lang.reflect.ParameterizedType) superType).getActualTypeArguments()[0];
            }
            return null;
        }
    }

    private GsonUtils() {
    }

    public static <T> T fromJsonType(String str, Type type) {
        // A null Gson here selects the @Expose-only instance.
        return fromJsonType(null, str, type);
    }

    public static <T> T fromJson(String str, Class<T> clazz) {
        // A null Gson plus the app-wide context makes fromJsonSafely use the plain shared Gson.
        return fromJson(null, str, clazz);
    }

    public static <T> T fromJsonTyped(String str, Type type) {
        // Unlike fromJsonType, this goes through fromJsonWithGson, so it uses the plain Gson and
        // catches every exception, not only parse errors.
        return fromJsonWithGson(str, type, null);
    }

    public static <T> T fromJsonType(Gson gson, String str, Type type) {
        // Null or empty input returns null before the main-thread check runs.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        checkMainThread(gson);
        try {
            Gson effectiveGson = gson == null ? getExposeGson() : gson;
            return effectiveGson.fromJson(str, type);
        } catch (JsonParseException e) {
            AppLogger.infoWithThrowable("GsonUtils", "fromJson: deserialize by Type error.", e);
            return null;
        }
    }

    public static <T> T fromJsonWithGson(String str, Type type, Gson gson) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        checkMainThread(gson);
        try {
            Gson effectiveGson = gson == null ? getDefaultGson() : gson;
            return effectiveGson.fromJson(str, type);
        } catch (AssertionError e) {
            AppLogger.error("GsonUtils", "fromJson: AssertionError");
            return null;
        } catch (Exception e2) {
            AppLogger.infoWithThrowable("GsonUtils", "fromJson: deserialize by Type error.", e2);
            return null;
        }
    }

    public static <T> T fromJson(Gson gson, String str, Class<T> clazz) {
        return fromJsonSafely(gson, str, clazz, AppContextHolder.getContext());
    }

    public static <T> T fromJsonSafely(Gson gson, String str, Class<T> clazz, Context context) {
        String message;
        if (StringUtils.isEmptyChars(str)) {
            return null;
        }
        checkMainThreadSafely(gson, context);
        try {
            Gson effectiveGson = gson == null ? getDefaultGson() : gson;
            return effectiveGson.fromJson(str, clazz);
        } catch (JsonSyntaxException e) {
            message = "fromJson: JsonSyntaxException";
        } catch (JsonIOException e2) {
            message = "fromJson: JsonIOException";
        } catch (ClassCastException e3) {
            message = "fromJson: ClassCastException";
        } catch (AssertionError e4) {
            message = "fromJson: AssertionError";
        } catch (Exception e5) {
            AppLogger.errorWithThrowable("GsonUtils", "fromJson: Exception", e5);
            return null;
        }
        AppLogger.error("GsonUtils", message);
        return null;
    }

    public static <T> T fromJsonElement(Gson gson, JsonElement jsonElement, Type type) {
        // A null tree gives null, and this path runs no main-thread check.
        if (jsonElement == null) {
            return null;
        }
        try {
            return (gson == null ? getExposeGson() : gson).fromJson(jsonElement, type);
        } catch (JsonParseException e) {
            AppLogger.infoWithThrowable("GsonUtils", "fromJson: deserialize by Type error.", e);
            return null;
        }
    }

    public static String toJson(Object obj) {
        return toJsonSafely(obj, AppContextHolder.getContext());
    }

    public static String toJsonSafely(Object obj, Context context) {
        if (obj == null) {
            // A null object gives "", the same result as a failed serialization, so callers cannot
            // tell the two apart.
            return "";
        }
        checkMainThreadSafely(null, context);
        try {
            return getDefaultGson().toJson(obj);
        } catch (JsonParseException | ConcurrentModificationException e) {
            AppLogger.infoWithThrowable("GsonUtils", "toJson: serialize error.", e);
            return "";
        }
    }

    public static String toJsonWithGson(Object obj, Gson gson) {
        if (obj == null) {
            return "";
        }
        checkMainThread(gson);
        try {
            return (gson == null ? getDefaultGson() : gson).toJson(obj);
        } catch (JsonParseException | ConcurrentModificationException e) {
            AppLogger.infoWithThrowable("GsonUtils", "toJson: serialize error.", e);
            return "";
        }
    }

    private static void checkMainThread(Gson gson) {
        checkMainThreadSafely(gson, AppContextHolder.getContext());
    }

    // Reports use of the shared Gson instances on the main thread; throws instead when STRICT_MODE is set.
    private static void checkMainThreadSafely(Gson gson, Context context) {
        // All three conditions must hold: app-level strict mode is on, no caller Gson was passed,
        // and the call is on the main thread. The exception is built even when it is only logged,
        // so that the log carries the call stack.
        if (AppContextHolder.isStrictMode() && gson == null && BackgroundTaskUtils.isMainThread()) {
            RuntimeException runtimeException = new RuntimeException("主线程反序列化或反序列化，请处理！");
            if (STRICT_MODE) {
                throw runtimeException;
            }
            AppLogger.errorWithThrowable("GsonUtils", "主线程反序列化或反序列化，请处理！", runtimeException);
        }
    }

    public static Gson getDefaultGson() {
        // The unlocked read skips synchronization once the instance exists; the second read inside
        // the lock stops two threads that both saw null from each building one.
        if (defaultGson == null) {
            synchronized (GsonUtils.class) {
                if (defaultGson == null) {
                    defaultGson = new Gson();
                }
            }
        }
        return defaultGson;
    }

    public static Gson getExposeGson() {
        if (exposeGson == null) {
            synchronized (GsonUtils.class) {
                if (exposeGson == null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // This instance reads and writes only fields marked @Expose; unmarked fields
                    // keep their defaults after parsing.
                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                    exposeGson = gsonBuilder.create();
                }
            }
        }
        return exposeGson;
    }

    /**
     * A malformed json, a missing key or a null key gives "". Non-string values are stringified, so
     * 5 gives "5" and JSONObject.NULL gives "null".
     */
    public static String getJsonValue(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (key == null) {
                return "";
            }
            // A missing key makes get throw JSONException, and that is how the missing-key case
            // reaches the catch.
            Object obj = jsonObject.get(key);
            return obj instanceof String ? (String) obj : obj.toString();
        } catch (JSONException e) {
            AppLogger.infoWithThrowable("GsonUtils", "GsonUtils", e);
            return "";
        }
    }
}
