/*
 * Wraps java.lang.reflect lookups, field reads and writes, instance creation and method calls
 * behind static helpers that catch the checked reflection exceptions they meet, log them through
 * AppLogger, and return null or false instead. Only loadClass and createInstance pass their
 * exceptions on to the caller. The lookups come in two kinds. Class.getField and getMethod see
 * public members, inherited ones included. getDeclaredField and getDeclaredMethod see members of
 * any access, but only those declared by that exact class. The by-name variants first load the
 * class with Class.forName and then hand the Class to the Class-based helpers.
 */
package com.huawei.music.common.core.utils;

import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /**
     * Load a class given the name.
     */
    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        // Class.forName also initializes the class, so its static initializers run on the first
        // load.
        return Class.forName(className);
    }

    /**
     * Instantiates a class.
     */
    public static Object createInstance(Class<?> clazz)
            throws InstantiationException, IllegalAccessException {
        // Needs an accessible no-argument constructor; a missing one or an abstract class surfaces
        // as InstantiationException or IllegalAccessException to the caller.
        return clazz.newInstance();
    }

    /**
     * 获得变量的值
     *
     * @return 如果Exception则为空
     */
    public static <T> T getFieldValue(Class<?> clz, String fieldName, Object obj) {
        try {
            // 从clz获取公有变量，再读取obj上该变量的值
            Field field = clz.getField(fieldName);
            // For a static field obj is ignored and may be null. For an instance field, obj must
            // be an instance of clz, otherwise the IllegalArgumentException branch logs it.
            return (T) field.get(obj);
        } catch (NoSuchFieldException e) {
            AppLogger.errorWithThrowable(TAG, fieldName, e);
        } catch (IllegalArgumentException e) {
            AppLogger.errorWithThrowable(TAG, "IllegalArgumentException", e);
        } catch (IllegalAccessException e) {
            AppLogger.errorWithThrowable(TAG, "IllegalAccessException", e);
        } catch (ClassCastException e) {
            AppLogger.errorWithThrowable(TAG, "getFieldValue", e);
        }

        // A null result means either a failure or a field whose value really is null; callers
        // cannot tell these apart.
        return null;
    }

    /**
     * 获得制定变量类型的 的值
     *
     * @return 异常或类型不符则为空
     */
    public static <T> T getFieldValueOfType(Class<?> clazz, String fieldName, Object obj,
            Class<T> type) {
        // obj is not checked here, because null is a valid receiver when the field is static.
        if (clazz == null || TextUtils.isEmpty(fieldName) || type == null) {
            AppLogger.warn(TAG, "getFieldValue: clz fieldName or clazz is null");
            return null;
        }

        try {
            Field field = clazz.getField(fieldName);
            Object value = field.get(obj);
            // isInstance is false for null, so a null value and a type mismatch both give null;
            // e.g. an Integer value with type String.class returns null.
            return type.isInstance(value) ? (T) value : null;
        } catch (NoSuchFieldException e) {
            AppLogger.warn(TAG, "NoSuchFieldException: " + e);
        } catch (IllegalAccessException e) {
            AppLogger.warn(TAG, "IllegalAccessException: " + e);
        } catch (IllegalArgumentException e) {
            AppLogger.warn(TAG, "IllegalArgumentException: " + e);
        } catch (Exception e) {
            // This broad catch also covers runtime failures such as NullPointerException when obj
            // is null for an instance field, and logs them only at info level.
            AppLogger.info(TAG, "Exception: " + e);
        }
        return null;
    }

    /**
     * new一个类的实例
     *
     * @param clazzName 类名称
     * @param type 类型参考
     * @return 如果有异常就返回为空
     */
    public static <T> T newInstanceOf(String clazzName, Class<T> type) {
        if (StringUtils.isEmptyChars(clazzName) || type == null) {
            return null;
        }
        try {
            Class<?> clz = Class.forName(clazzName);
            // The subtype check runs before construction, so a class that does not fit type is
            // never instantiated; e.g. "java.util.ArrayList" with List.class gives a new list,
            // while with Map.class it gives null and creates no object.
            if (isAssignable(clz, type)) {
                return (T) clz.newInstance();
            } else {
                return null;
            }
        } catch (ClassNotFoundException e) {
            AppLogger.warn(TAG, "newInstance ClassNotFoundException");
        } catch (InstantiationException e) {
            AppLogger.warn(TAG, "newInstance InstantiationException");
        } catch (IllegalAccessException e) {
            AppLogger.warn(TAG, "newInstance IllegalAccessException");
        }

        return null;
    }

    /**
     * 获得变量的值
     */
    public static <T> T getFieldValueByName(String className, String fieldName, Object obj) {
        T value = null;
        try {
            // Only the loading failure is handled here; getFieldValue logs its own lookup and
            // access failures and returns null.
            value = getFieldValue(loadClass(className), fieldName, obj);
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, "getFieldValue", e);
        }
        return value;
    }

    /**
     * Loads clsName, finds a public method (inherited ones included) matching paramTypes exactly,
     * builds a receiver with the no-argument constructor, and invokes the method on it through
     * invokeMethod. Any caught failure gives null.
     */
    public static Object invokeMethodByName(String clsName, String method,
            Class<?>[] paramTypes, Object... args) {
        Class<?> cls;
        try {
            cls = Class.forName(clsName);
            Method med = cls.getMethod(method, paramTypes);
            // A fresh receiver is created on each call, so no instance state carries from one call
            // to the next.
            return invokeMethod(med, cls.newInstance(), args);
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, "ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            AppLogger.error(TAG, "NoSuchMethodException, methodName:" + method);
        } catch (InstantiationException e) {
            AppLogger.errorWithThrowable(TAG, "InstantiationException", e);
        } catch (IllegalAccessException e) {
            AppLogger.errorWithThrowable(TAG, "IllegalAccessException", e);
        }
        return null;
    }

    /**
     * Invokes the method on the given object with the supplied parameters.
     */
    public static Object invokeMethod(Method method, Object object, Object... args) {
        Object obj = null;
        if (method == null) {
            AppLogger.warn(TAG, "invoke param method can not be null!");
            return obj;
        }
        try {
            // Exceptions thrown by the target method arrive wrapped in InvocationTargetException
            // and are logged, not rethrown. So null stands for a void method, a null result or a
            // failure alike.
            obj = method.invoke(object, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            AppLogger.errorWithThrowable(TAG, method + " invoke ", e);
        } catch (Exception e) {
            // This fallback also catches runtime errors such as NullPointerException when object
            // is null for an instance method.
            AppLogger.errorWithThrowable(TAG, method + " invoke ", e);
        }
        return obj;
    }

    /**
     * 反射获取成员
     *
     * @param className 获取类名
     * @param fieldName 获取名称
     * @return 获取的成员
     */
    public static Field findFieldByName(String className, String fieldName) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(fieldName)) {
            AppLogger.warn(TAG, "getDeclaredField param className or methodname can not be null!");
            return null;
        }

        Field f = null;
        try {
            Class<?> clazz = loadClass(className);
            // Searches only fields declared by this class itself, not its superclasses, and does
            // not make the field accessible.
            f = findDeclaredField(clazz, fieldName);
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, className, e);
        }
        return f;
    }

    public static Field findField(Class<?> clazz, String fieldName) {
        // A null clazz gives null without a log entry, because findDeclaredField skips the lookup.
        return findDeclaredField(clazz, fieldName);
    }

    /**
     * 反射获取方法
     *
     * @param className > 类名
     * @param methodName > 方法名
     * @param types >方法参数列表
     * @return 获得的方法
     */
    public static Method findMethodByName(String className, String methodName,
            Class<?>... types) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            AppLogger.warn(TAG, "getDeclaredMethod param className or methodname can not be null!");
            return null;
        }
        Method m = null;
        try {
            Class<?> clazz = loadClass(className);
            // Matches any access level but only methods declared by this class, and types must
            // equal the declared parameter types exactly.
            m = getDeclaredMethod(clazz, methodName, types);
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, className, e);
        }
        return m;
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... types) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            AppLogger.warn(TAG, "getDeclaredMethod param className or methodname can not be null!");
            return null;
        }
        return getDeclaredMethod(clazz, methodName, types);
    }

    /**
     * 反射获取方法
     *
     * @param className > 类名
     * @param methodName > 方法名
     * @return 成功返回java.lang.reflect.Method, 失败null.
     */
    public static Method findNoArgMethod(String className, String methodName) {
        // Unlike findMethodByName, this uses getMethod: only public no-argument methods, but
        // inherited ones are found too.
        Method m = null;
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            AppLogger.info(TAG, "getMethod param className or methodname can not be null!");
            return m;
        }
        try {
            Class<?> cls = Class.forName(className);
            m = cls.getMethod(methodName);
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, className, e);
        } catch (NoSuchMethodException e) {
            AppLogger.errorWithThrowable(TAG, methodName, e);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "getMethod className", e);
        }
        return m;
    }

    public static Method findPublicMethod(Class<?> clazz, String methodName) {
        Method m = null;
        try {
            // A null clazz raises NullPointerException here; the general catch logs it and null is
            // returned.
            m = clazz.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            AppLogger.errorWithThrowable(TAG, methodName, e);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "getMethod className", e);
        }
        return m;
    }

    /**
     * Makes the field accessible.
     */
    private static Void setAccessibleField(Field field) {
        field.setAccessible(true);
        // Returns Void null only so the method fits PrivilegedAction<Void>.run.
        return null;
    }

    /**
     * Sets the accessible.
     */
    public static void setAccessible(AccessibleObject object, boolean accessible) {
        if (object == null) {
            return;
        }
        try {
            // A SecurityException is logged and swallowed, so the object keeps its previous
            // accessibility and later get/set calls may fail with IllegalAccessException.
            object.setAccessible(accessible);
        } catch (SecurityException e) {
            AppLogger.errorWithError(TAG, e);
        }
    }

    /**
     * 设置变量的值
     */
    public static void setFieldValue(Field field, Object obj, Object value) {
        String msg = null;
        if (field == null) {
            msg = "setField: field is null";
            AppLogger.warn(TAG, msg);
            return;
        }

        // Rejects only the case set() would fail on: an instance field with no receiver. Static
        // fields ignore obj, so null is fine for them.
        if (!Modifier.isStatic(field.getModifiers()) && obj == null) {
            msg = "setField:filed is not null and not static,but object is null ";
            AppLogger.warn(TAG, msg);
            return;
        }

        try {
            // The field is not made accessible here; callers writing non-public fields must call
            // setAccessible first or the access failure is logged.
            field.set(obj, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            msg = "IllegalAccessException: " + e;
            AppLogger.warn(TAG, msg);
        } catch (Exception e) {
            msg = "Exception: " + e;
            AppLogger.warn(TAG, msg);
        }
    }

    /**
     * 设置变量指定变量的值
     */
    public static void setFieldValueByName(Class cls, Object obj, String fieldName, Object value) {
        try {
            // Only fields declared by cls itself are found, of any access level; inherited fields
            // give NoSuchFieldException.
            Field field = cls.getDeclaredField(fieldName);
            /**
             * Makes the field accessible.
             */
            AccessController.doPrivileged(
                    new PrivilegedAction<Void>() {
                        @Override
                        public Void run() {
                            return setAccessibleField(field);
                        }
                    });
            // This write relies on the accessibility flag set just above inside doPrivileged; that
            // order lets private and protected fields be written.
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            AppLogger.info(TAG, "RefectUtil.setFieldValue Error1 " + e.getMessage());
        } catch (NoSuchFieldException e) {
            AppLogger.info(TAG, "RefectUtil.setFieldValue Error1 " + e.getMessage());
        }
    }

    /**
     * 设置变量指定变量的值
     *
     * @return 设置成功返回true
     */
    public static boolean setDeclaredFieldValue(Class<?> cls, Object obj, String fieldName,
            Object value) {
        try {
            // Like setFieldValueByName, but returns a success flag. Runtime exceptions outside the
            // two caught types, such as a wrong value type, still reach the caller.
            final Field field = cls.getDeclaredField(fieldName);
            // Make the field accessible
            AccessController.doPrivileged(
                    new PrivilegedAction<Void>() {
                        @Override
                        public Void run() {
                            return makeFieldAccessible(field);
                        }
                    });
            field.set(obj, value);
            // true is reached only after set() has completed without throwing.
            return true;
        } catch (IllegalAccessException e) {
            AppLogger.error(TAG, "setFieldV2 Error " + e.getMessage());
        } catch (NoSuchFieldException e) {
            AppLogger.error(TAG, "setFieldV2 Error " + e.getMessage());
        }

        return false;
    }

    /**
     * 获得变量的值
     *
     * @param clz 类定义
     * @param fieldName 变量名
     * @param obj 变量句柄
     * @return 变量的值
     */
    public static <T> T getDeclaredFieldValue(Class<?> clz, String fieldName, Object obj) {
        T object = null;
        try {
            Field f = clz.getDeclaredField(fieldName);
            // setAccessible swallows a SecurityException, so a denied request shows up as the
            // IllegalAccessException caught below.
            setAccessible(f, true);
            object = (T) f.get(obj);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException
                | IllegalAccessException e) {
            AppLogger.errorWithError(TAG, e);
        }
        return object;
    }

    /**
     * 获取反射获取静态方法
     *
     * @param clsName >类名称
     * @param methodName >方法名称
     * @param paramTypes >方法参数
     * @param args >由于是静态方法，句柄为空
     * @return 方法返回对象
     */
    public static Object invokeStaticMethod(String clsName, String methodName,
            Class<?>[] paramTypes, Object... args) {
        try {
            Class<?> cls = Class.forName(clsName);
            AppLogger.debug(TAG, "cls:" + cls);
            Method med = cls.getMethod(methodName, paramTypes);
            AppLogger.debug(TAG, "method:" + med);
            // The receiver is null because the method is expected to be static; an instance method
            // then fails inside invokeMethod and gives null.
            Object obj = invokeMethod(med, null, args);
            AppLogger.debug(TAG, "object:" + obj);
            return obj;
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, "ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            AppLogger.errorWithThrowable(TAG, "NoSuchMethodException", e);
        }

        return null;
    }

    public static boolean classExists(String className) {
        try {
            // A true result also means the class has been initialized by this check.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }
    }

    /**
     * 返回变量索引
     */
    private static Field findDeclaredField(Class<?> clazz, String fieldName) {
        Field field = null;
        // A null clazz gives null without logging, unlike a missing field, which is logged as an
        // error.
        if (clazz != null) {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                AppLogger.error(TAG, "Cannot found fieldName:" + fieldName + ", for:" + clazz);
            }
        }
        return field;
    }

    /**
     * Makes the field accessible.
     */
    private static Void makeFieldAccessible(Field field) {
        field.setAccessible(true);
        return null;
    }

    /**
     * 根据方法名返回方法
     */
    private static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            AppLogger.errorWithThrowable(TAG, name, e);
        }
        // null on a missing method; no accessibility is changed, so invoking a private result
        // needs setAccessible first.
        return method;
    }

    /**
     * 判断一个类是否为某类的子类
     */
    public static boolean isAssignable(Class pojo, Class base) {
        if (pojo == null || base == null) {
            return false;
        }
        // Direction matters: pojo must be base or its subtype, e.g. (ArrayList.class, List.class)
        // gives true and (List.class, ArrayList.class) gives false.
        return base.isAssignableFrom(pojo);
    }
}
