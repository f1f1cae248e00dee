/*
 * Maps interface classes to implementation classes registered by fully qualified name. It creates
 * one instance per interface through ReflectUtil on the first request and reuses it afterwards.
 * Registration must come before get, which returns null for an unregistered class.
 */
package com.huawei.music.framework.base.common;

import java.util.HashMap;

import unnamed.ReflectUtil;

public class ServiceLocator {
    private final HashMap<Class<?>, Class<?>> mImplementations = new HashMap<>();
    private final HashMap<Class<?>, Object> mInstances = new HashMap<>();
    private final Object mLock = new Object();

    /**
     * 检查是否注册了指定类的实现
     *
     * @param objectClass 类
     */
    private boolean hasImplementation(Class<?> objectClass) {
        return mImplementations.containsKey(objectClass);
    }

    /**
     * 获取指定类的对象
     *
     * @param objectClass 类
     */
    public <T> T get(Class<? extends T> objectClass) {
        if (!hasImplementation(objectClass)) {
            return null;
        }
        Object result;
        synchronized (mLock) {
            // This is a fast path: an instance already created is returned after a single locked
            // read.
            result = mInstances.get(objectClass);
        }
        if (result != null) {
            return (T) result;
        }
        synchronized (mLock) {
            result = mInstances.get(objectClass);
            // The second check under the lock keeps concurrent first calls from creating two
            // instances.
            if (result == null) {
                Class<?> implementType = mImplementations.get(objectClass);
                if (implementType != null) {
                    result = ReflectUtil.newInstance(implementType);
                }
                // When instantiation yields null, nothing is cached, so a later get tries again.
                if (result == null) {
                    return null;
                }
                mInstances.put(objectClass, result);
                return (T) result;
            }
        }
        return (T) result;
    }

    public void register(String interfacePath, String implementPath) {
        Class<?> interfaceClass = ReflectUtil.loadClass(interfacePath);
        Class<?> implementClass = ReflectUtil.loadClass(implementPath);
        if (implementClass != null) {
            // Registering the same interface again replaces the implementation class, but an
            // instance already created stays cached and is still returned. A name that fails to
            // load as an implementation is ignored.
            mImplementations.put(interfaceClass, implementClass);
        }
    }
}
