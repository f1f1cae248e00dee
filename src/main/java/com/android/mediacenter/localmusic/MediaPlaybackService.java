package com.android.mediacenter.localmusic;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.secure.android.common.activity.SafeService;

import unnamed.StatusBarListener;

/**
 * The playback service. It owns the PlaybackController that plays the queue, hands out
 * MediaPlaybackServiceStub to bound clients, and carries out the commands sent to it by intent
 * (com.android.mediacenter.musicservicecommand[.next|.previous|.togglepause|.pause|.play_mode]),
 * whether they come as a start intent or as an in-app broadcast.
 */
public class MediaPlaybackService extends SafeService implements StatusBarListener {
    private static final String TAG = "MediaPlaybackService";

    private static final String[] COMMAND_ACTIONS = {
        "com.android.mediacenter.musicservicecommand",
        "com.android.mediacenter.musicservicecommand.next",
        "com.android.mediacenter.musicservicecommand.previous",
        "com.android.mediacenter.musicservicecommand.togglepause",
        "com.android.mediacenter.musicservicecommand.pause",
        "com.android.mediacenter.musicservicecommand.play_mode"
    };

    private PlaybackController controller;

    private MediaPlaybackServiceStub binder;

    private volatile boolean finishing;

    private final MusicBroadcastReceiver commandReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            handleCommand(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.info(TAG, "onCreate");
        controller = new PlaybackController(this);
        controller.initialize();
        PlaybackController.setInstance(controller);
        binder = new MediaPlaybackServiceStub(this);
        SafeReceiverRegister.ReceiverRegisterBuilder builder = SafeReceiverRegister.newBuilder();
        for (String action : COMMAND_ACTIONS) {
            builder.addAction(action);
        }
        builder.registerLocal(this, commandReceiver);
        controller.notifyChange("com.android.mediacenter.service_inited");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        return START_STICKY;
    }

    private void handleCommand(Intent intent) {
        if (intent != null && intent.getAction() != null && controller != null) {
            controller.onReceiveCommand(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onDestroy() {
        AppLogger.info(TAG, "onDestroy");
        finishing = true;
        SafeReceiverRegister.unregisterLocal(this, commandReceiver);
        if (controller != null) {
            controller.release();
        }
        super.onDestroy();
    }

    @Override
    public android.app.Service getService() {
        return this;
    }

    @Override
    public boolean isFinishing() {
        return finishing;
    }

    public PlaybackController getController() {
        return controller;
    }
}
