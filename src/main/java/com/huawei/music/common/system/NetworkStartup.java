/*
 * Tracks the device's default network through ConnectivityManager and publishes two LiveData
 * values: whether the network has the internet capability and which transport it uses. The
 * singleton registers one default-network callback, the first time getInstance finds a
 * ConnectivityManager. Each callback event reads the active network again and posts both values.
 * The static query methods read the current state directly and work without the callback.
 */
package com.huawei.music.common.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import unnamed.AppContextHolder;

/**
 * Network state of the device, read from ConnectivityManager; the live data tell observers when it changes.
 */
public final class NetworkStartup {
    public static final String TYPE_NONE = "none";

    public static final String TYPE_WIFI = "wifi";

    public static final String TYPE_MOBILE = "mobile";

    public static final String TYPE_BLUETOOTH = "bluetooth";

    public static final String TYPE_ETHERNET = "ethernet";

    private static final NetworkStartup INSTANCE = new NetworkStartup();

    private final MutableLiveData<Boolean> connectionLiveData = new MutableLiveData<>();

    private final MutableLiveData<String> networkTypeLiveData = new MutableLiveData<>();

    private boolean callbackRegistered;

    private NetworkStartup() {
    }

    public static NetworkStartup getInstance() {
        INSTANCE.registerCallback();
        return INSTANCE;
    }

    public LiveData<Boolean> getConnectionLiveData() {
        return connectionLiveData;
    }

    public LiveData<String> getNetworkTypeLiveData() {
        return networkTypeLiveData;
    }

    private synchronized void registerCallback() {
        ConnectivityManager manager = getManager();
        // The synchronized method makes concurrent getInstance calls register only one callback. A
        // null manager, meaning no context yet, leaves the flag false, so a later call tries
        // again.
        if (callbackRegistered || manager == null) {
            return;
        }
        callbackRegistered = true;
        // Seeds both values before the callback exists. postValue delivers on the main thread, so
        // observers may get them after getInstance has returned.
        connectionLiveData.postValue(isNetworkConnected());
        networkTypeLiveData.postValue(getNetworkType());
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(android.net.Network network) {
                update();
            }

            @Override
            public void onLost(android.net.Network network) {
                update();
            }

            @Override
            public void onCapabilitiesChanged(android.net.Network network, NetworkCapabilities capabilities) {
                update();
            }
        });
    }

    /**
     * Runs on the connectivity callback thread, hence postValue rather than setValue. Both values
     * are read from the active network, not from the network the callback passed in.
     */
    private void update() {
        connectionLiveData.postValue(isNetworkConnected());
        networkTypeLiveData.postValue(getNetworkType());
    }

    private static ConnectivityManager getManager() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkCapabilities getCapabilities() {
        ConnectivityManager manager = getManager();
        // Null when there is no context or no active network.
        if (manager == null || manager.getActiveNetwork() == null) {
            return null;
        }
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    public static boolean isNetworkConnected() {
        NetworkCapabilities capabilities = getCapabilities();
        // Only the internet capability is required, not the validated capability.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkConn() {
        return isNetworkConnected();
    }

    public static String getNetworkType() {
        NetworkCapabilities capabilities = getCapabilities();
        if (capabilities == null) {
            return TYPE_NONE;
        }
        // Transports are checked in this order, so a network reporting both Wi-Fi and cellular
        // maps to wifi. Any other transport gives none even while connected.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return TYPE_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return TYPE_MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return TYPE_BLUETOOTH;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return TYPE_ETHERNET;
        }
        return TYPE_NONE;
    }

    public static boolean isWifiOrBluetoothConnected() {
        String type = getNetworkType();
        // Despite the name, ethernet also counts, while mobile and none return false.
        return TYPE_WIFI.equals(type) || TYPE_BLUETOOTH.equals(type) || TYPE_ETHERNET.equals(type);
    }

    public static boolean isMobileNetwork() {
        return TYPE_MOBILE.equals(getNetworkType());
    }
}
