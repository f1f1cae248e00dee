/*
 * Turns intents sent to the playback service into calls on the playback controller. handleIntent
 * first applies a live-broadcast gate. When a live API exists that does not support music and
 * nothing is playing, weak-play types are refused with a tip, and play, toggle, next, previous and
 * one-shot intents leave the live room first. If isMaster is true, that exit waits for a
 * confirmation dialog and the command runs from its callback. dealCommand hands the intent to the
 * controller, dispatches on the action or the "command" extra, and then handles playEx. The
 * controller given to the constructor is the only state, and every call shares it.
 */
package unnamed;

import android.content.Intent;

import com.android.mediacenter.localmusic.PlaybackController;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.ILiveBroadcastApi;
import com.huawei.music.service.PlayServiceHelper;

/**
 * 处理播放行为
 * 
 */
public class PlayActionHelper {
    private static final String TAG = "MusicPlay&PlayActionHelper";

    // The service's playback brain (the local-music PlaybackController) under its old name.
    private PlaybackController localMusicPlayer;

    /**
     * Private and leaves the controller unset; instances come from the public constructor.
     */
    private PlayActionHelper() {
    }

    public PlayActionHelper(PlaybackController player) {
        this.localMusicPlayer = player;
    }

    /**
     * 处理播放，暂停等动作
     * 
     * @param intent
     *            Intent
     * @param type
     *            String
     */
    private void dealCommand(Intent intent, String type) {
        // The controller receives every intent before the branch dispatch below runs.
        localMusicPlayer.onReceiveCommand(intent);
        String action = intent.getAction();
        String command = intent.getStringExtra("command");
        AppLogger.info(TAG, "onStartCommand  action: " + action + ", cmd: " + command);

        dispatchAction(action, command, type, intent);
        // playEx is handled after the dispatch. With the start_asnc extra true (false when
        // absent), a PlayExStartTask is posted to the main handler; otherwise the open-ability
        // start runs on the current thread.
        if ("playEx".equals(command)) {
            if (com.huawei.secure.android.common.intent.a.a(intent, "start_asnc", false)) {
                BackgroundTaskUtils.getMainHandler().post(new PlayExStartTask(intent));
            } else {
                PlayServiceHelper.getPlayBackBusiness().onPlayServiceStartForOpenAbilityService();
            }
        }
    }

    /**
     * Actions and command extras are checked in one else-if chain, so the first match wins. An
     * intent whose action matches an earlier branch never reaches a later command branch, and an
     * intent that matches nothing does nothing here.
     */
    private void dispatchAction(String action, String command, String type, Intent intent) {
        if ("com.android.mediacenter.start_running_bind".equals(action)) {
            localMusicPlayer.play();
        } else if ("com.android.mediacenter.stop_running_unbind".equals(action)) {
            // Defaults to true when the extra is absent, and is passed on to stopRunning in a
            // Bundle under the same key.
            boolean makeDefaultList = com.huawei.secure.android.common.intent.a.a(intent, "makeDefaultList", true);
            AppLogger.info(TAG, "stopRunning makeDefaultList: " + makeDefaultList);
            android.os.Bundle extras = new android.os.Bundle();
            extras.putBoolean("makeDefaultList", makeDefaultList);
            localMusicPlayer.stopRunning(extras);
        } else if ("com.android.mediacenter.musicservicecommand.oneshot_play".equals(action)) {
            localMusicPlayer.assignOneShot();
            // A missing data URI passes a null path to openFile.
            localMusicPlayer.openFile(intent.getData() == null ? null : intent.getData().getPath(), 0, true, null);
            PlayBackReportHelper.reportPlayForm("9");
        } else if ("com.android.mediacenter.musicservicecommand.previous".equals(action)
                && "2".equals(type)) {
            AppLogger.info(TAG, "onReceiveMsg----->PREVIOUS_ACTION");
            PlayBackReportHelper.reportK334Click("prev", "notification");
        } else if ("com.android.mediacenter.musicservicecommand.next".equals(action)
                && "2".equals(type)) {
            AppLogger.info(TAG, "onReceiveMsg----->NEXT_ACTION");
            PlayBackReportHelper.reportK334Click("next", "notification");
        } else if ("com.android.mediacenter.musicservicecmd.statustogglepause".equals(action)) {
            AppLogger.info(TAG, "onReceiveMsg----->pause action");
            // isPlaying is read before the toggle to label the report, then read again after it,
            // so the spoken text matches the new state.
            PlayBackReportHelper.reportK334Click(localMusicPlayer.isPlaying() ? "pause"
                    : "play", "notification");
            if (localMusicPlayer.isPlaying()) {
                localMusicPlayer.pause();
            } else {
                localMusicPlayer.play();
            }
            if (localMusicPlayer.isPlaying()) {
                PlayServiceHelper.getPlayBackBusiness()
                        .accessibilitySpeakText(ResUtils.getStringSafe(PlayServiceHelper.getStringProvider()
                                .getPlayingText())
                                .concat(ResUtils.getStringSafe(PlayServiceHelper.getStringProvider()
                                        .getPlayingSuffixText())));
            } else {
                PlayServiceHelper.getPlayBackBusiness()
                        .accessibilitySpeakText(ResUtils.getStringSafe(PlayServiceHelper.getStringProvider()
                                .getPausedText()));
            }

        } else if ("fastforword".equals(command)) {
            // Relative seek from position(), with mChangedPos defaulting to 0. Example: position
            // 60000 and mChangedPos 15000 seek to 75000 here, and to 45000 in the rewind branch.
            localMusicPlayer.seekTo(localMusicPlayer.position() + intent.getIntExtra("mChangedPos", 0));
        } else if ("rewind".equals(command)) {
            localMusicPlayer.seekTo(localMusicPlayer.position() - intent.getIntExtra("mChangedPos", 0));
        } else if ("update".equals(command)) {
            localMusicPlayer.notifyChange("com.android.mediacenter.playstatechanged");
        } else if ("com.android.mediacenter.musicservicecommand.seek".equals(action)) {
            // A missing position extra passes -1.
            localMusicPlayer.seek(intent.getLongExtra("position", -1));
        } else if ("com.android.mediacenter.resumefromroam".equals(action)) {
            localMusicPlayer.play();
        } else if ("change_quality".equals(command)) {
            int quality = intent.getIntExtra("quality", 1);
            // Quality 13 on either side, requested or current, makes this a vivid switch. Example:
            // requesting 13 while paused calls switchQuality(13, true, false). Requesting 5 while
            // playing at quality 3 sets the force flag on the current info and then goes through
            // changeQuality.
            boolean isVividSwitch = quality == 13
                    || ListenQualityController.getInstance().getCurPlayQuality() == 13;
            AppLogger.info(TAG, "dealChangeQuality :  " + quality + " ,isVividSwitch : " + isVividSwitch);
            if (!localMusicPlayer.isPlaying() && isVividSwitch) {
                localMusicPlayer.switchQuality(quality, true, false);
            } else {
                if (!isVividSwitch) {
                    localMusicPlayer.getCurrentInfo().setForceChangeQuality(true);
                }
                ListenQualityController.getInstance().changeQuality(localMusicPlayer,
                        localMusicPlayer.getCurrentInfo(), quality);
            }
        } else if ("com.android.mediacenter.musicservicecommand.getoff_play".equals(action)) {
            AppLogger.info(TAG, "get off push click....");
            PlayServiceHelper.getPlayBackBusiness().getIPhoneTaskFlowManager().onGetOffPlayClick();
        }
    }

    /**
     * Types "2", "6", "4" and "15" count as weak play sources; equalsSafe lets a null type simply
     * not match.
     */
    private boolean isWeakPlayType(String type) {
        return StringUtils.equalsSafe(type, "2")
                || StringUtils.equalsSafe(type, "6")
                || StringUtils.equalsSafe(type, "4")
                || StringUtils.equalsSafe(type, "15");
    }

    /**
     * Holds the intent until the quit-room dialog answers. On success it exits the room, shows the
     * exit tip and calls dealCommand directly, skipping the live gate in handleIntent. onError
     * does nothing, so the command is dropped.
     */
    private class LiveExitCallback implements ResultCallback<Integer> {
        private final String type;
        private final Intent intent;

        LiveExitCallback(String type, Intent intent) {
            this.type = type;
            this.intent = intent;
        }

        private void exitLiveRoom(ILiveBroadcastApi api) {
            api.exitLiveRoom(false);
            api.toastLiveExitLiveRoomTip();
        }

        @Override
        public void onSuccess(Integer obj) {
            AppLogger.info(TAG, "dealCommand showQuitRoomRemindDialog onSuccess");
            PlayServiceHelper.applyOnILiveBroadcastApi(this::exitLiveRoom);
            PlayActionHelper.this.dealCommand(intent, type);
        }

        @Override
        public void onError(int code, String msg) {
        }
    }

    /**
     * play and playEx always count. A toggle-pause action or command counts only while nothing is
     * playing. next, previous and one-shot play count whether they come as an action or as a
     * command. Example: togglepause while playing returns false.
     */
    private boolean needExitLiveRoom(String command, String action) {
        boolean isPlayCmd = "play".equals(command) || "playEx".equals(command);
        boolean isPlayOrPauseAction = ("com.android.mediacenter.musicservicecmd.statustogglepause".equals(action)
                || "togglepause".equals(command)
                || "com.android.mediacenter.musicservicecommand.togglepause".equals(action));
        //播放或者暂停
        boolean isPlayOrPauseEvent = isPlayCmd || (isPlayOrPauseAction && !localMusicPlayer.isPlaying());
        boolean isNextCmd = "next".equals(command)
                || "com.android.mediacenter.musicservicecommand.next".equals(action);
        boolean isPreviousCmd = "previous".equals(command)
                || "com.android.mediacenter.musicservicecommand.previous".equals(action);
        boolean isOneShotPlayCmd = "com.android.mediacenter.musicservicecommand.oneshot_play".equals(action);
        return isPlayOrPauseEvent || isNextCmd || isPreviousCmd || isOneShotPlayCmd;
    }

    /**
     * 控制
     *
     * @param intent intent
     */
    public void handleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String type = intent.getType();

        ILiveBroadcastApi liveApi = PlayServiceHelper.getILiveBroadcastApi();

        // The gate applies only when the live API exists, reports no music support, and the
        // controller is not playing; otherwise the intent goes straight to dealCommand.
        if (liveApi != null && !liveApi.isSupportPlayMusic() && !localMusicPlayer.isPlaying()) {
            String command = intent.getStringExtra("command");
            if (isWeakPlayType(type)) {
                AppLogger.info(TAG, "from weak play scene when living");
                // While gated, a weak-play intent is always dropped; the tip is shown unless the
                // command is pause.
                if (!StringUtils.equalsSafe("pause", command)) {
                    liveApi.toastPleaseExitLiveRoomTip();
                }
                return;
            }
            AppLogger.info(TAG, "LiveHelper.exitLiveRoom()");
            if (needExitLiveRoom(command, intent.getAction())) {
                // On the dialog path this returns early and leaves the command to
                // LiveExitCallback; otherwise the room is left without asking and the command goes
                // on at once.
                if (liveApi.isMaster()) {
                    AppLogger.info(TAG, "dealCommand showQuitRoomRemindDialog ");
                    liveApi.showQuitRoomRemindDialog(new LiveExitCallback(type, intent));
                    return;
                }
                liveApi.exitLiveRoom(false);
                liveApi.toastLiveExitLiveRoomTip();
            }
        }

        dealCommand(intent, type);
    }
}
