package com.android.mediacenter.playback.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;

/**
 * One-shot playback of an outside file for a screen: the file set pending is played on its own by
 * the playback service as soon as the screen is connected to it. It plays on when the screen goes:
 * the now-playing page, which binds the service itself, shows it.
 */
public final class MediaControllerHelper {
    private static final String TAG = "MediaControllerHelper";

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
     * Connects the activity to the playback service and starts the pending file there.
     */
    public static void register(Activity activity) {
        IMediaController service = IPlayServiceHelper.inst().getMediaControl();
        service.bindToService(activity, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IMediaController.MediaInfo info = takePendingMetadata();
                if (info != null) {
                    AppLogger.info(TAG, "play one shot");
                    service.playOneshot(info);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    /**
     * The screen goes and drops its binding; the song plays on in the service.
     */
    public static void unregister(Activity activity) {
        IPlayServiceHelper.inst().getMediaControl().unbindFromService(activity);
    }
}
