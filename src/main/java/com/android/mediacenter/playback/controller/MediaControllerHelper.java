package com.android.mediacenter.playback.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.mediacenter.core.playback.OneShotService;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One-shot playback of an outside file for a screen: the file set pending is played as soon as
 * the one-shot service is bound for that screen.
 */
public final class MediaControllerHelper {
    private static final String TAG = "MediaControllerHelper";

    private static final Map<Activity, ServiceConnection> CONNECTIONS = new WeakHashMap<>();

    private static IMediaController.MediaInfo pendingMetadata;

    private MediaControllerHelper() {
    }

    public static synchronized void setPendingMetadata(IMediaController.MediaInfo mediaInfo) {
        pendingMetadata = mediaInfo;
    }

    private static synchronized IMediaController.MediaInfo takePendingMetadata() {
        IMediaController.MediaInfo info = pendingMetadata;
        pendingMetadata = null;
        return info;
    }

    /**
     * Binds the one-shot playback for the activity and starts the pending file.
     */
    public static void register(Activity activity) {
        OneShotService service = IPlayServiceHelper.inst().getOneShotService();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IMediaController.MediaInfo info = takePendingMetadata();
                if (info != null) {
                    AppLogger.info(TAG, "play one shot");
                    service.play(info.getSong());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        synchronized (CONNECTIONS) {
            CONNECTIONS.put(activity, connection);
        }
        service.bindService(activity, connection);
    }

    public static void unregister(Activity activity) {
        ServiceConnection connection;
        synchronized (CONNECTIONS) {
            connection = CONNECTIONS.remove(activity);
        }
        if (connection != null) {
            OneShotService service = IPlayServiceHelper.inst().getOneShotService();
            service.stop();
            service.unBindService(activity);
        }
    }
}
