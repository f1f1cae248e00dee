/*
 * Handles a one-off request to play a media URI, then closes itself. The intent is read, turned
 * into a path and rejected if empty or a ".qy2" file. For content URIs, READ_EXTERNAL_STORAGE is
 * asked for first when it is missing. Path and title go to MediaControllerHelper, and the playback
 * page is opened through PageRouter. A handler drives the delayed steps: opening the page, and
 * finishing 5 seconds after that or 500 ms after a local play-state or playback-complete
 * broadcast. onDestroy unregisters from the helper and drops pending open and finish messages.
 */
package com.huawei.music.ui.player.oneshot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.controller.MediaControllerHelper;
import com.huawei.music.base.activity.MusicBaseActivity;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.R;

import unnamed.ActivityUtils;
import unnamed.DisplayCutoutUtils;
import unnamed.PageRouter;
import unnamed.PermissionDialogHelper;
import unnamed.ToastUtils;
import unnamed.SafeViewUtils;

/**
 * 使用一次就退出
 */
public class MediaPlaybackActivityStarter extends MusicBaseActivity {
    private static final String TAG = "MediaPlaybackActivityStarter";

    /**
     * Message codes: 1 finishes the activity, 2 opens the playback page with msg.obj as the path,
     * and 3 runs handleIntent again.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            AppLogger.info(TAG, "handleMessage---what = " + what);
            switch (what) {
                case 1:
                    MediaPlaybackActivityStarter.this.finish();
                    break;
                case 2:
                    // Joining with "" turns a null obj into the text "null" instead of throwing.
                    String filePath = "" + msg.obj;
                    openPlaybackActivity(filePath);
                    break;
                case 3:
                    MediaPlaybackActivityStarter.this.handleIntent();
                    break;
                default:
                    AppLogger.info(TAG, "default");
                    break;
            }
        }
    };

    private MusicBroadcastReceiver playStateReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info(TAG, "action: " + action);
            if ("com.android.mediacenter.playstatechanged".equals(action)
                    || "com.android.mediacenter.playbackcomplete".equals(action)) {
                AppLogger.info(TAG, " prepare destory");
                // Every what=1 message is removed before one is posted again, including the 5000
                // ms finish from openPlaybackActivity. So a run of broadcasts gives one finish,
                // 500 ms after the last of them.
                messageHandler.removeMessages(1);
                Message message = messageHandler.obtainMessage(1);
                messageHandler.sendMessageDelayed(message, 500L);
            }
        }
    };

    private void startPlayback(Intent intent, String filePath) {
        AppLogger.info(TAG, "play!");
        if (intent == null) {
            AppLogger.error(TAG, "intent is null, abort play.");
            return;
        }
        String title = intent.getStringExtra("android.intent.extra.TITLE");
        IMediaController.MediaInfo metaData = new IMediaController.MediaInfo(filePath, title);
        // Path and title are stored as pending metadata before this activity registers with the
        // helper. onDestroy undoes the registration.
        MediaControllerHelper.setPendingMetadata(metaData);
        MediaControllerHelper.register(MediaPlaybackActivityStarter.this);
        // FLAG_ACTIVITY_NO_HISTORY on the incoming intent picks the delayed route: the page opens
        // 500 ms later through message 2 instead of at once.
        boolean playInBackground =
                (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0;
        if (playInBackground) {
            Message message = messageHandler.obtainMessage(2);
            message.obj = filePath;
            messageHandler.sendMessageDelayed(message, 500);
        } else {
            openPlaybackActivity(filePath);
        }
    }

    private void openPlaybackActivity(String filePath) {
        AppLogger.info(TAG, " gotoMediaPlayBackActivity");
        // Routes with a fixed flags value, the "oneshot" parameter set to true and request code 0.
        PageRouter.getInstance().withPath("/playback/activity/mediaPlayBackActivity")
                .withFlags(268566528)
                .withParam("oneshot", true).navigate(this, 0);
        // Passing 0 for both animations turns off the switch transition.
        overridePendingTransition(0, 0);
        // Fallback finish after 5 seconds, unless a play-state broadcast first moves it to 500 ms
        // after that broadcast.
        Message message = messageHandler.obtainMessage(1);
        messageHandler.sendMessageDelayed(message, 5000L);
    }

    private String resolveFilePath(Intent intent) {
        AppLogger.info(TAG, "getFilePath");
        if (intent == null) {
            AppLogger.error(TAG, "intent is null, return empty path.");
            return "";
        }
        Uri uri = intent.getData();
        String path = null;
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                path = uri.toString();
            }
            intent.putExtra("path", path);
        }
        return path;
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String filePath = resolveFilePath(intent);
        // An empty or null path, or a ".qy2" suffix, ends the request with the failure toast and
        // finishes the activity.
        if (TextUtils.isEmpty(filePath) || ".qy2".equals(FileUtils.getFileSuffix(filePath))) {
            AppLogger.warn(TAG, "Empty file path");
            ToastUtils.showShortToastRes(R.string.playback_failed_toast);
            finish();
            return;
        }
        if (filePath.startsWith("content://") && !filePath.startsWith("content://mms/")) {
            if (!PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                String[] permissions =
                        new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                        };
                // Once the user answers, the callback either starts playback with the same intent
                // and path, or shows the failure toast and finishes.
                PermissionDialogHelper.requestPermissions(
                        this,
                        permissions,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean isAllPermissionsGranted) {
                                if (isAllPermissionsGranted) {
                                    startPlayback(intent, filePath);
                                } else {
                                    AppLogger.info(TAG, "User refused!");
                                    ToastUtils.showShortToastRes(R.string.playback_failed_toast);
                                    finish();
                                }
                            }
                        });
                AppLogger.warn(TAG, "READ_EXTERNAL_STORAGE permisson is request");
                // Returning here means playback waits for the permission result instead of
                // starting before access is granted.
                return;
            }
        }
        startPlayback(intent, filePath);
    }

    private void registerPlayStateReceiver() {
        SafeReceiverRegister.newBuilder()
                .addAction("com.android.mediacenter.playstatechanged")
                .addAction("com.android.mediacenter.playbackcomplete")
                .setEvent(Lifecycle.Event.ON_DESTROY)
                .registerLocalWithOwner(this, playStateReceiver, this);
    }

    @Override
    public void finish() {
        super.finish();
        AppLogger.info(TAG, "finish...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The layout is set only when the activity is reported alive. Receiver registration and
        // intent handling run in either case.
        if (ActivityUtils.isActivityAlive(this)) {
            setContentView(R.layout.media_play_back_activity_starter_layout);

            ConstraintLayout flLayout =
                    SafeViewUtils.findView(this, R.id.starter_activity_layout_parent);
            SafeViewUtils.setVisibilityFlag(flLayout, true);
        }
        // Registered before handleIntent, so broadcasts caused by the playback started there can
        // reach the receiver. The registration is tied to this activity's ON_DESTROY event.
        registerPlayStateReceiver();
        handleIntent();
        DisplayCutoutUtils.listenDisplayCutout(getWindow(), R.id.sliding_layout_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaControllerHelper.unregister(MediaPlaybackActivityStarter.this);
        AppLogger.info(TAG, "onDestroy...");
        // Removing what=1 and what=2 stops a pending finish or page open from running after the
        // activity is destroyed.
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
        }
    }
}
