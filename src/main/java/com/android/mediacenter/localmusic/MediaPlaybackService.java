/*
 * Builds the playback machinery in onCreate in a fixed order and tears it down in onDestroy. Start
 * intents, local broadcasts and media session callbacks all end in handleCommand, which passes the
 * intent to PlayActionHelper. Session callbacks first build an intent and mark its origin in the
 * intent's type. The controller is also published through PlaybackController.setInstance, which
 * lets in-process helpers reach it without binding.
 */
package com.android.mediacenter.localmusic;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.service.PlayServiceHelper;
import com.huawei.secure.android.common.activity.SafeService;

import unnamed.IPlayHelper;
import unnamed.PlayActionHelper;
import unnamed.StatusBarListener;

/**
 * The playback service. It owns the PlaybackController that plays the queue, hands out
 * MediaPlaybackServiceStub to bound clients, and carries out the commands sent to it by intent
 * (com.android.mediacenter.musicservicecommand[.next|.previous|.togglepause|.pause|.play_mode]),
 * whether they come as a start intent or as an in-app broadcast, through PlayActionHelper (which
 * also takes the notification's statustogglepause and seek). Its notification (StatusBarController),
 * receivers (PlayReceiverHelper) and media session live as long as it does.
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

    private PlayActionHelper playActionHelper;

    private IPlayHelper playReceiverHelper;

    private MediaSessionCompat mediaSession;

    /**
     * volatile, so a read on another thread sees the value that onDestroy sets.
     */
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
        // The controller is initialized before it is published, so code that finds it through
        // PlaybackController.getInstance on this path does not see it uninitialized.
        controller.initialize();
        PlaybackController.setInstance(controller);
        binder = new MediaPlaybackServiceStub(this);
        playActionHelper = new PlayActionHelper(controller);
        playReceiverHelper = PlayServiceHelper.getPlayBackBusiness().createIPlayReceiverHelper(controller);
        playReceiverHelper.onCreate();
        playReceiverHelper.registerReceivers();
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setCallback(new SessionCallback());
        mediaSession.setActive(true);
        controller.setServiceViews(
                PlayServiceHelper.getPlayBackBusiness().createStatusBarController(this, getMainLooper()), mediaSession);
        SafeReceiverRegister.ReceiverRegisterBuilder builder = SafeReceiverRegister.newBuilder();
        for (String action : COMMAND_ACTIONS) {
            builder.addAction(action);
        }
        // Only the actions in COMMAND_ACTIONS are registered, and only locally, so this receiver
        // does not get the seek action that SessionCallback builds.
        builder.registerLocal(this, commandReceiver);
        // Sent last, once the receivers and the session exist, so listeners of service_inited find
        // the service fully set up.
        controller.notifyChange("com.android.mediacenter.service_inited");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // START_STICKY lets the system restart the service after it is killed and deliver a null
        // intent, which handleCommand ignores.
        return START_STICKY;
    }

    private void handleCommand(Intent intent) {
        // A null intent, an intent with no action, or a call that arrives before onCreate has
        // built the controller is dropped.
        if (intent != null && intent.getAction() != null && controller != null) {
            playActionHelper.handleIntent(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all of them have unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        AppLogger.info(TAG, "onDestroy");
        finishing = true;
        // The receivers are unregistered before the controller is released, so these routes hand
        // no new command to a released controller.
        SafeReceiverRegister.unregisterLocal(this, commandReceiver);
        playReceiverHelper.unregisterReceivers();
        if (controller != null) {
            controller.release();
        }
        mediaSession.release();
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

    /**
     * The media session's transport controls and media buttons, handed to the service's commands
     * as from the media session ("15") or from a media button ("4").
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {
        /**
         * Origin tag written into the intent's type: "15" for session callbacks, and "4" for the
         * one command that follows a media button event.
         */
        private String source = "15";

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // the button's key comes back as one of the commands below
            source = "4";
            // If the key maps to no callback, source stays "4" until the next session command
            // takes it.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            command("play");
        }

        @Override
        public void onPause() {
            command("pause");
        }

        @Override
        public void onSkipToNext() {
            command("next");
        }

        @Override
        public void onSkipToPrevious() {
            command("previous");
        }

        @Override
        public void onSeekTo(long pos) {
            handleCommand(new Intent("com.android.mediacenter.musicservicecommand.seek").putExtra("position", pos)
                    .setType(takeSource()));
        }

        private void command(String command) {
            handleCommand(new Intent(COMMAND_ACTIONS[0]).putExtra("command", command).setType(takeSource()));
        }

        private String takeSource() {
            // Reads and resets in one step. After a button press such as pause, the pause intent
            // gets type "4", and the next session command gets "15" again.
            String from = source;
            source = "15";
            return from;
        }
    }
}
