/*
 * Keeps static lists of network and screen listeners and fans each notify call out to them
 * synchronously, on the caller's thread. Because the lists are copy-on-write, a notify pass walks
 * a snapshot. A listener that adds or removes listeners during a callback therefore changes only
 * later passes.
 */
package com.huawei.music.common.system;

import com.huawei.music.common.core.log.AppLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监听助手
 */
public class NetworkStateHelper {
    /**
     * Duplicates are allowed, so a listener added twice is called twice per change. A single
     * remove drops only one occurrence.
     */
    private static List<NetworkStateListener> networkListeners = new CopyOnWriteArrayList<>();

    private static List<ScreenStateListener> screenListeners = new CopyOnWriteArrayList<>();

    private static final NetworkStateHelper INSTANCE = new NetworkStateHelper();

    /**
     * getInstance
     *
     * @return NetworkStateHelper instance
     */
    public static NetworkStateHelper getInstance() {
        return INSTANCE;
    }

    private NetworkStateHelper() {}

    public void addNetworkStateListener(NetworkStateListener listener) {
        // A null listener can be stored here. The notify methods skip it.
        networkListeners.add(listener);
    }

    public void removeNetworkStateListener(NetworkStateListener listener) {
        networkListeners.remove(listener);
    }

    public void addScreenStateListener(ScreenStateListener listener) {
        screenListeners.add(listener);
    }

    public void removeScreenStateListener(ScreenStateListener listener) {
        screenListeners.remove(listener);
    }

    /**
     * 网络变化监听器
     */
    public interface NetworkStateListener {
        /**
         * 网络状态变化回调
         *
         * @param hasNetwork 是否联网
         */
        void onNetworkChanged(boolean hasNetwork);
    }

    /**
     * 手机的屏幕变化监听器
     */
    public interface ScreenStateListener {
        /**
         * 屏幕状态回调
         *
         * @param isScreenOn 是否亮屏
         */
        void onScreenStateChanged(boolean isScreenOn);
    }

    /**
     * 通知网络状态
     *
     * @param connect 是否连接
     */
    public void notifyNetworkChange(boolean connect) {
        AppLogger.info("NetworkStateHelper", "networkChange : " + connect);
        // Iterates a snapshot, so listeners may unregister themselves inside onNetworkChanged
        // without breaking the loop.
        for (NetworkStateListener networkStateListener : networkListeners) {
            if (networkStateListener != null) {
                networkStateListener.onNetworkChanged(connect);
            }
        }
    }

    /**
     * 通知屏幕状态
     *
     * @param isScreenOnFlag 是否亮屏
     */
    public void notifyScreenState(boolean isScreenOnFlag) {
        AppLogger.info("NetworkStateHelper", "markScreenState | isScreenOn = " + isScreenOnFlag);
        // Same snapshot iteration as for network changes. A null entry is skipped instead of
        // throwing.
        for (ScreenStateListener screenStateListener : screenListeners) {
            if (screenStateListener != null) {
                screenStateListener.onScreenStateChanged(isScreenOnFlag);
            }
        }
    }
}
