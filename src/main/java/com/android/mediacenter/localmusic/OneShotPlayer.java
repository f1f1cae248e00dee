/*
 * Keeps one binding to the one-shot playback service, in static state shared by all callers.
 * bindService routes the connection through CONNECTION, which stores the service interface and
 * then forwards each event to the caller's connection. Play and the queries use that stored
 * interface; until it is set they do nothing or return false or -1. id records the song last sent
 * to play, and stop clears it.
 */
package com.android.mediacenter.localmusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

/**
 * Plays one outside song through BufferedOneShotPlaybackService, apart from the play queue.
 */
public final class OneShotPlayer {
    private static final String TAG = "OneShotPlayer";

    private static IBufferedOneShotPlayback service;

    private static ServiceConnection clientConnection;

    private static boolean bound;

    private static String id = "";

    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IBufferedOneShotPlayback.BufferedPlaybackStub.asInterface(binder);
            if (clientConnection != null) {
                clientConnection.onServiceConnected(name, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            if (clientConnection != null) {
                clientConnection.onServiceDisconnected(name);
            }
        }
    };

    private OneShotPlayer() {
    }

    public static boolean bindService(Context context, ServiceConnection connection) {
        // Only one client connection is kept; a second bindService replaces the first, which then
        // gets no more events.
        clientConnection = connection;
        Intent intent = new Intent(context, BufferedOneShotPlaybackService.class);
        // When bindService returns false, bound stays false and unbindService skips the unbind.
        bound = context.bindService(intent, CONNECTION, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public static void unbindService(Context context) {
        if (bound) {
            context.unbindService(CONNECTION);
            bound = false;
        }
        // Cleared here because onServiceDisconnected is not called for an explicit unbind.
        service = null;
        clientConnection = null;
    }

    public static void play(SongBean songBean) {
        if (service == null || songBean == null) {
            AppLogger.warn(TAG, "play, not bound");
            return;
        }
        try {
            // The id falls back to the file url when the song has none. It is set before the
            // remote call, so it stays set even if play throws.
            id = songBean.getId() != null ? songBean.getId() : songBean.getFilesUrl();
            service.play(songBean);
        } catch (RemoteException e) {
            AppLogger.error(TAG, "play failed");
        }
    }

    /**
     * Stops the song (the binder's releasePlayer stops playback).
     */
    public static void stop() {
        if (service == null) {
            return;
        }
        try {
            service.releasePlayer();
        } catch (RemoteException e) {
            AppLogger.error(TAG, "stop failed");
        }
        // Cleared even when releasePlayer throws.
        id = "";
    }

    public static void pause() {
        stop();
    }

    public static boolean isPlaying() {
        try {
            return service != null && service.isPlaying();
        } catch (RemoteException e) {
            // A failed remote call reads as not playing, just as position and duration then read
            // -1.
            return false;
        }
    }

    public static boolean isOnlinePreparing() {
        return false;
    }

    public static long position() {
        try {
            return service != null ? service.getPosition() : -1L;
        } catch (RemoteException e) {
            return -1L;
        }
    }

    public static long duration() {
        try {
            return service != null ? service.getDuration() : -1L;
        } catch (RemoteException e) {
            return -1L;
        }
    }

    public static String getId() {
        return id;
    }
}
