/*
 * Abstract base for a playback service that plays songs from a queue. It turns command intents
 * into next, previous, play, pause, stop, play-mode and favorite actions, has the queue manager
 * move its cursor, and then calls the subclass's playCurrent to open whichever song is now
 * current. initialize must run before the other methods, because it builds the queue manager that
 * nearly every method reads, and many of them do not check it for null. The shared
 * forbiddenChangeSongs flag is set by prepareService and setPlayingState and cleared later by
 * tasks posted to the handler. While it is set, every next and previous entry point returns false.
 * Play events go to a recorder that is created on first use.
 */
package unnamed;

import android.content.Intent;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayer;
import com.android.mediacenter.playback.interfaces.IQueuePlayback;
import com.android.mediacenter.playback.queue.QueueManager;
import com.android.mediacenter.playback.report.PlayEventFactory;
import com.android.mediacenter.playback.report.PlayEventRecorder;
import com.android.mediacenter.playback.report.PlayEventType;
import com.android.mediacenter.playback.report.PlaybackProgress;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.playback.IAIRecommendPlayApi;
import com.huawei.music.playback.IMinorsProtectionApi;
import com.huawei.music.service.PlayServiceHelper;

import java.util.Collection;
import java.util.List;

/**
 * The type parameters bind the song bean, player and queue manager together, so queue getters
 * return D and getPlayer returns P. The service is also the callback of its own queue manager and
 * the progress source for the play event factory.
 */
public abstract class BaseQueuePlaybackService<D extends SongBean, P extends IPlayer, Q extends QueueManager<D>>
        extends BasePlaybackService<P>
        implements IQueuePlayback<D>, QueueManager.Callback, PlaybackProgress {
    /**
     * QueueManager used for fetch songs to play
     */
    protected Q queueManager;

    /**
     * When true, previous and next never move the queue; they seek the current song to 0 and
     * broadcast instead. No method in this class sets it.
     */
    protected boolean privateFmMode;

    /**
     * While true, prev2, prevSong, nextSong and nextSongWithAutoClose return false without moving
     * the queue. prepareService sets it for 500 ms, and a failed forward play sets it for 2000 ms.
     */
    protected boolean forbiddenChangeSongs;

    /**
     * Used for play report
     */
    protected PlayEventRecorder playEventRecorder;

    /**
     * Created in initialize. onPlayEvent calls createEvent on it, so events need initialize to
     * have run first.
     */
    private PlayEventFactory playEventCreator;

    /**
     * Set while previous opens the song it moved to, so a song that can't be opened is passed backwards.
     */
    protected boolean movingBack;

    /**
     * The queue manager is created in initialize, not here.
     */
    public BaseQueuePlaybackService() {
        this.queueManager = null;
    }

    /**
     * Called once from initialize. If it returns null, queueManager stays null and only an error
     * is logged.
     */
    protected abstract Q createQueueManager();

    /**
     * Opens the queue's current song. prevInternal sets movingBack only for the duration of this
     * call.
     */
    protected abstract void playCurrent(boolean autoPlay, boolean userForcePlay, boolean fromAutoClose);

    protected abstract void broadcastAction(String action);

    /**
     * Only modes 0 to 4 are accepted; any other value returns false and leaves the queue
     * untouched. A valid mode returns true even when the queue reports no change, but the state
     * broadcast is sent only when queueManager.setPlayMode returns true.
     */
    @Override
    public boolean setPlayMode(int playMode) {
        AppLogger.info("BaseQueuePlaybackService", "setPlayMode, mode:" + playMode);
        if (playMode < 0 || playMode > 4) {
            return false;
        }
        if (queueManager.setPlayMode(playMode)) {
            broadcastAction("com.android.mediacenter.playstatechanged");
        }
        return true;
    }

    @Override
    public void stopOnNoSongs(boolean notify) {
        pause();
        stop();
        if (notify) {
            broadcastAction("com.android.mediacenter.nosongs");
        }
    }

    @Override
    public void setPlayingState(boolean forward, boolean success) {
        // Only a failed forward move locks song changes. For example, a failed next at t=0 blocks
        // next and previous until resetForbiddenChange runs at t=2000 ms.
        if (forward && !success) {
            forbiddenChangeSongs = true;
            handler.postDelayed(this::resetForbiddenChange, 2000L);
        }
    }

    @Override
    public void onQueueChanged() {
        broadcastAction("com.android.mediacenter.queuechanged");
    }

    /**
     * Wraps the minors-protection check, passing true as its second argument, so startPlayback can
     * call it from the lambda it gives to applyOnIMinorsProtectionApiBoolean.
     */
    private static Boolean isProtectedSong(SongBean bean, IMinorsProtectionApi minorsProtectionApi) {
        return minorsProtectionApi.checkProtectedState(bean, true);
    }

    /**
     * Checks the song reported by PlaybackController, not the queue's current bean.
     */
    private static Boolean isAiSong(IAIRecommendPlayApi aiRecommendPlayApi) {
        return aiRecommendPlayApi.isAISong(PlaybackController.getCurrentSong());
    }

    @Override
    public void initialize() {
        // The base setup runs first. The callback is registered before init, so any callback the
        // queue manager raises during init already reaches this service.
        super.initialize();
        AppLogger.info("BaseQueuePlaybackService", "base queue onCreate");
        queueManager = createQueueManager();
        playEventCreator = new PlayEventFactory();
        playEventCreator.setProgressSource(this);
        if (queueManager == null) {
            AppLogger.error("BaseQueuePlaybackService", "Cannot create an empty QueueManager!");
        } else {
            queueManager.setCallback(this);
            queueManager.init();
        }
    }

    /**
     * Computes the next repeat mode from the one PlaybackController holds. Radio toggles between 0
     * and 3, so 0 goes to 3 and any other mode goes to 0. Heart-beat play while online cycles 0 to
     * 4, so 4 wraps to 0. Otherwise the cycle is 0 to 3, so 3 goes to 0 and an old mode of 4 gives
     * (4+1)%4 = 1. The result is adjusted for AI songs, then written to PlaybackController, the
     * business layer and the LiveData.
     */
    private void switchPlayMode() {
        int innerOldPlayMode = PlaybackController.getPlayMode();
        AppLogger.info("BaseQueuePlaybackService", "click repeat old mode:  " + innerOldPlayMode);
        int playMode;
        // Radio content toggles between two modes; heart-beat play cycles through one more mode when online
        if (SongUtils.isRadioContent(PlaybackController.getCurrentSong())) {
            playMode = (innerOldPlayMode == 0) ? 3 : 0;
        } else if (PlayServiceHelper.getPlayBackBusiness().isPlayHeartBeat() && NetworkStartup.isNetworkConnected()) {
            playMode = (innerOldPlayMode + 1) % 5;
        } else {
            playMode = (innerOldPlayMode + 1) % 4;
        }
        AppLogger.info("BaseQueuePlaybackService", "click repeat new mode: " + playMode);
        playMode = adjustModeForAi(playMode);
        PlaybackController.setPlayMode(playMode);
        PlayServiceHelper.getPlayBackBusiness().onCommandPlayMode(playMode);
        PlayModeLiveDataHolder.getInstance().getPlayModeLiveData().postValue(playMode);
    }

    /**
     * For an AI-recommended current song, mode 1 becomes 2 and every other mode is returned
     * unchanged. For example, the normal cycle from 0 produces 1, which is then skipped to 2.
     */
    private int adjustModeForAi(int playMode) {
        if (PlayServiceHelper.applyOnIAIRecommendPlayApiBoolean(BaseQueuePlaybackService::isAiSong)) {
            if (playMode == 1) {
                playMode++;
            }
        }
        return playMode;
    }

    /**
     * A CHANGE_SONG event is recorded only when getCommandSource recognises the source. nextSong
     * passes its first argument on as nextInternal's autoPlay and its second as isUserforcePlay.
     */
    private void handleNextCommand(String dataType) {
        String source = getCommandSource(dataType);
        if (!StringUtils.isEmptyChars(source)) {
            onPlayEvent(PlayEventType.CHANGE_SONG, source);
        }
        nextSong(true, true, false, dataType);
    }

    private void handlePrevCommand(String dataType) {
        String source = getCommandSource(dataType);
        if (!StringUtils.isEmptyChars(source)) {
            onPlayEvent(PlayEventType.CHANGE_SONG, source);
        }
        String msg;
        // At position 0 while FM is playing, previous restarts the current song instead of leaving
        // it.
        if (getQueuePosition() == 0 && PlayServiceHelper.getPlayBackBusiness().isPlayingFM()) {
            seek(0);
            msg = "PrivateFm seek...";
        } else {
            prevSong(true, dataType);
            msg = "prev...";
        }
        AppLogger.info("BaseQueuePlaybackService", msg);
    }

    private void showBlackDialog(String dataType, SongBean songToPlay) {
        // Nothing is offered when the queue disables block checks, or when there is no block-list
        // service.
        if (queueManager.isBlockCheckDisabled()) {
            return;
        }
        if (PlayServiceHelper.getIBlockListSongSer() != null) {
            PlayServiceHelper.getIBlockListSongSer().tryShowBlackDialog(dataType, songToPlay);
        }
    }

    /**
     * Fallback for commands that onReceiveCommand did not match. togglepause matches either the
     * extra or the action, play and stop match only the extra, and anything else is ignored.
     */
    private void dispatchMediaCommand(String action, String command, String dataType) {
        if ("togglepause".equals(command) || "com.android.mediacenter.musicservicecommand.togglepause".equals(action)) {
            togglePlayPause(dataType);
        } else if ("play".equals(command)) {
            startPlayback(dataType);
        } else if ("stop".equals(command)) {
            executeStopCommand(dataType);
        }
    }

    private boolean prevInternal(SongBean currentSong, boolean isUserforcePlay) {
        // For an ad-free audiobook the pause control is updated, but its result is ignored here,
        // unlike in nextInternal.
        if (PlayServiceHelper.getPlayBackBusiness().checkIsAdFreeAudioBook(currentSong)) {
            AppLogger.info("BaseQueuePlaybackService", "AdFree,prev()");
            PlayServiceHelper.getPlayBackBusiness().setAdFreeAudioBookPrevNextPauseControl(
                    isUserforcePlay, currentSong);
        }

        // A pay reminder stops the move, returning false with no broadcast.
        if (PlayServiceHelper.getPlayBackBusiness().isRadioBookPNeedRemindPay(currentSong,
                false)) {
            return false;
        }

        boolean changeSong = queueManager.movePrev(isUserforcePlay);

        if (changeSong) {
            // movingBack is true only while playCurrent runs, so a song that fails to open is
            // skipped backwards rather than forwards.
            movingBack = true;
            playCurrent(true, isUserforcePlay, false);
            movingBack = false;
        }
        // Sent whether or not the queue moved.
        sendPrevNextBroadcast();
        return changeSong;
    }

    private boolean nextInternal(SongBean nextSong, boolean isUserforcePlay, boolean autoPlay, boolean fromAutoClose) {
        if (PlayServiceHelper.getPlayBackBusiness().checkIsAdFreeAudioBook(nextSong)) {
            // If the ad-free control says to pause, a PAUSE event is recorded and false is
            // returned before the queue moves.
            boolean variable = PlayServiceHelper.getPlayBackBusiness().setAdFreeAudioBookPrevNextPauseControl(
                    isUserforcePlay, nextSong);
            AppLogger.info("BaseQueuePlaybackService", "AdFree,next(),pause=" + variable);
            if (variable) {
                onPlayEvent(PlayEventType.PAUSE, "Need show ad for radio book");
                return false;
            }
        }

        // Read before moveNext and used only in the log line.
        int originPos = getQueuePosition();

        if (PlayServiceHelper.getPlayBackBusiness().isRadioBookPNeedRemindPay(nextSong,
                true)) {
            return false;
        }

        // The queue receives autoPlay first and isUserforcePlay second.
        boolean changed = queueManager.moveNext(autoPlay, isUserforcePlay);
        AppLogger.info("BaseQueuePlaybackService", "next, changed:" + changed + ", originPos = " + originPos);
        if (changed) {
            // A move triggered by auto-close opens the next song without starting it, because
            // autoPlay is !fromAutoClose.
            playCurrent(!fromAutoClose, isUserforcePlay, false);
        } else {
            // Report pause event if play last song of order queue.
            onPlayEvent(PlayEventType.PAUSE, "Play last song of order queue");
        }
        sendPrevNextBroadcast();
        return changed;
    }

    private void startPlayback(String fromSource) {
        // Outside private FM, an absent or invalid queue stops the start. Private FM skips this
        // check.
        if (!isPrivateFm()) {
            if (queueManager == null || queueManager.isInvalid()) {
                AppLogger.warn("BaseQueuePlaybackService", "dealStart with err queue ,not start");
                return;
            }
        }
        SongBean songToPlay = getCurrentInfo();
        // The start is dropped during minors-protection time.
        if (PlayServiceHelper.applyOnIMinorsProtectionApiBoolean(api -> isProtectedSong(songToPlay, api))) {
            AppLogger.info("BaseQueuePlaybackService", "is protected time");
            return;
        }
        if (PlayServiceHelper.getPlayBackBusiness().checkIsAdFreeAudioBook(songToPlay)) {
            PlayServiceHelper.getPlayBackBusiness().setAdFreePlayBtnResidualNum(songToPlay);
        }
        AppLogger.info("BaseQueuePlaybackService", "dealStart success");
        // A PLAY event is recorded only when the player was paused and the source is recognised.
        if (!isPlaying()) {
            String commandSource = getCommandSource(fromSource);
            if (!StringUtils.isEmptyChars(commandSource)) {
                onPlayEvent(PlayEventType.PLAY, commandSource);
            }
        }
        // Reached even when already playing.
        onAudioFocusChanged(true);
    }

    @Override
    public void prepareService() {
        AppLogger.info("BaseQueuePlaybackService", "onSongChanged forbiddenChangeSongs set true");
        // Locks song changes for 500 ms; allowSongChanges clears the lock.
        forbiddenChangeSongs = true;
        // Both this task and resetForbiddenChange write false, so whichever fires first releases
        // the lock. A pending 2000 ms lock can therefore end at 500 ms.
        handler.postDelayed(this::allowSongChanges, 500L);
    }

    private void allowSongChanges() {
        AppLogger.info("BaseQueuePlaybackService", "onSongChanged forbiddenChangeSongs set false");
        forbiddenChangeSongs = false;
    }

    private void resetForbiddenChange() {
        forbiddenChangeSongs = false;
    }

    /**
     * Behaves like prevSong but never offers the block-list dialog.
     */
    public boolean prev2(boolean isUserforcePlay) {
        AppLogger.info("BaseQueuePlaybackService", "prev,isUserforcePlay: " + isUserforcePlay);
        if (forbiddenChangeSongs) {
            return false;
        }
        if (privateFmMode) {
            // In private FM, previous only rewinds. refreshMediaType runs when paused, and the
            // call reports success.
            seek(0);
            if (!isPlaying()) {
                refreshMediaType();
            }
            sendPrevNextBroadcast();
            return true;
        }
        return prevInternal(getSongToPlay(), isUserforcePlay);
    }

    public boolean prevSong(boolean isUserforcePlay, String fromSource) {
        AppLogger.info("BaseQueuePlaybackService", "prev,isUserforcePlay: " + isUserforcePlay);
        if (forbiddenChangeSongs) {
            return false;
        }
        if (privateFmMode) {
            seek(0);
            if (!isPlaying()) {
                refreshMediaType();
            }
            sendPrevNextBroadcast();
            return true;
        }
        // getSongToPlay peeks the song that previous will move to, so the dialog is offered before
        // the move happens.
        D songToPlay = getSongToPlay();
        showBlackDialog(fromSource, songToPlay);

        return prevInternal(songToPlay, isUserforcePlay);
    }

    public boolean nextSong(boolean force, boolean autoPlay, boolean fromAutoClose, String from) {
        AppLogger.info("BaseQueuePlaybackService",
                "next, force:" + force + "  isUserForcePlay: " + autoPlay + "  fromAutoClose : "
                        + fromAutoClose);
        // Also refuses while a message with what 9 is pending on the handler.
        if (forbiddenChangeSongs || handler.hasMessages(9)) {
            return false;
        }
        // In private FM or for an online one-shot song, next only rewinds the current song and
        // reports true.
        if (privateFmMode || isOnlineOneShot()) {
            seek(0);
            if (!isPlaying()) {
                refreshMediaType();
            }
            sendPrevNextBroadcast();
            return true;
        } else {
            D bean = getNextSong();
            showBlackDialog(from, bean);
            // Arguments are reordered: autoPlay goes to isUserforcePlay and force goes to
            // autoPlay.
            return nextInternal(bean, autoPlay, force, fromAutoClose);
        }
    }

    /**
     * Pauses with notify set, then rewinds to 0 unless the current item is radio content.
     */
    public void executeStopCommand(String commandType) {
        AppLogger.info("BaseQueuePlaybackService", "excuteStopCommand");
        pauseFrom(true, commandType);
        if (!SongUtils.isRadioContent(getCurrentInfo())) {
            seek(0);
        }
    }

    public boolean setQueuePosition(int quePosition, boolean force, boolean autoPlay) {
        AppLogger.info("BaseQueuePlaybackService",
                "setQueuePos, positon:" + quePosition + " ;isUserforceplay :" + autoPlay + " isAutoPlay: " + force);
        // Negative positions are rejected before the queue is touched.
        if (quePosition < 0) {
            return false;
        }
        boolean result = queueManager.moveTo(quePosition);
        // Opens the song when the queue moved or the player is not prepared. For example,
        // reselecting the same position with a prepared, paused player and force true only calls
        // onAudioFocusChanged(autoPlay). The return value is moveTo's result, not whether playback
        // started.
        if (result || !isPlayerReady()) {
            playCurrent(force, autoPlay, false);
        } else {
            if (!isPlaying() && (force || autoPlay)) {
                onAudioFocusChanged(autoPlay);
            }
        }
        return result;
    }

    /**
     * Uses force true and autoPlay false.
     */
    public boolean setQueuePosition(int quePosition) {
        return setQueuePosition(quePosition, true, false);
    }

    @Override
    public void onChangeSong(boolean autoPlay, boolean findNextIfFailed) {
        AppLogger.info("BaseQueuePlaybackService", "onChangeSong");
        // Keeps playing if already playing. findNextIfFailed is passed as userForcePlay.
        playCurrent(autoPlay || isPlaying(), findNextIfFailed, false);
    }

    /**
     * "15" maps to a media session source and "4" to a media button. Any other value, including
     * null, returns null, which suppresses event recording.
     */
    protected String getCommandSource(String dataType) {
        if ("15".equals(dataType)) {
            return "Media session command";
        }

        if ("4".equals(dataType)) {
            return "Media button command";
        }

        return null;
    }

    public void togglePlayPause(String dataType) {
        if (isPlaying()) {
            pauseFrom(true, dataType);
        } else {
            startPlayback(dataType);
        }
    }

    /**
     * Empty or null URLs and an absent queue are logged and ignored.
     */
    public void updateCoverUrl(String coverUrl) {
        if (queueManager == null) {
            AppLogger.warn("BaseQueuePlaybackService", "updateCoverUrl,err queue");
            return;
        }
        if (StringUtils.isEmptyChars(coverUrl)) {
            AppLogger.warn("BaseQueuePlaybackService", "updateCoverUrl,empty coverUrl");
            return;
        }
        queueManager.updateCoverUrl(coverUrl);
    }

    /**
     * The parameter holds a cover name despite its name. The same guards apply as in
     * updateCoverUrl.
     */
    public void updateCoverName(String coverUrl) {
        if (queueManager == null) {
            AppLogger.warn("BaseQueuePlaybackService", "updateCoverUrl,err queue");
            return;
        }
        if (StringUtils.isEmptyChars(coverUrl)) {
            AppLogger.warn("BaseQueuePlaybackService", "updateCoverUrl,empty coverName");
            return;
        }
        queueManager.updateCoverName(coverUrl);
    }

    public void onReceiveCommand(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        String command = intent.getStringExtra("command");
        // The intent's MIME type serves as the command's data type throughout.
        String dataType = intent.getType();
        AppLogger.info("BaseQueuePlaybackService", "onReceive action:" + action + ", cmd:" + command + ", from:" + dataType);
        // Recorded before dispatch, so the ad-free logic in next and previous sees this command's
        // type.
        PlayServiceHelper.getPlayBackBusiness().setAudioBookAdFreeCommandType(dataType);
        // next, pause and previous match either the extra or the action. Play mode and favorite
        // match only the action.
        if ("next".equals(command) || "com.android.mediacenter.musicservicecommand.next".equals(action)) {
            handleNextCommand(dataType);
        } else if ("pause".equals(command) || "com.android.mediacenter.musicservicecommand.pause".equals(action)) {
            pauseFrom(false, dataType);
        } else if ("previous".equals(command) || "com.android.mediacenter.musicservicecommand.previous".equals(action)) {
            handlePrevCommand(dataType);
        } else if ("com.android.mediacenter.musicservicecommand.play_mode".equals(action)) {
            switchPlayMode();
        } else if ("com.android.mediacenter.musicservicecommand.widget_favorite".equals(action)) {
            PlayServiceHelper.getPlayBackBusiness().onCommandFavorite(getCurrentInfo());
        } else {
            dispatchMediaCommand(action, command, dataType);
        }
        String type = intent.getType();
        AppLogger.info("BaseQueuePlaybackService", " type: " + type + " isPlaying: " + isPlaying());
        // The play form is reported after dispatch, and only for a non-empty type.
        if (!StringUtils.isEmptyChars(type)) {
            PlayBackReportHelper.reportPlayForm(intent.getType());
        }
    }

    /**
     * Same path as nextSong but never offers the block-list dialog. justChangeSong is passed as
     * nextInternal's autoPlay, and autoPlay as isUserforcePlay.
     */
    public boolean nextSongWithAutoClose(boolean justChangeSong, boolean autoPlay, boolean fromAutoClose) {
        AppLogger.info("BaseQueuePlaybackService",
                "next, force:" + justChangeSong + "  isUserForcePlay: " + autoPlay + "  fromAutoClose : "
                        + fromAutoClose);
        if (forbiddenChangeSongs || handler.hasMessages(9)) {
            return false;
        }
        if (privateFmMode || isOnlineOneShot()) {
            seek(0);
            if (!isPlaying()) {
                refreshMediaType();
            }
            sendPrevNextBroadcast();
            return true;
        } else {
            return nextInternal(getNextSong(), autoPlay, justChangeSong, fromAutoClose);
        }
    }

    /**
     * Replaces any existing recorder. onPlayEvent also creates one when none exists.
     */
    protected void initReporter() {
        playEventRecorder = new PlayEventRecorder();
    }

    @Override
    public D getCurrentInfo() {
        return queueManager.getCurrentInfo();
    }

    @Override
    public long getCurrentPlaylistId() {
        return queueManager.getCurrentPlaylistId();
    }

    public D getNextSong() {
        return queueManager.peekNextSong();
    }

    @Override
    public int getPlayMode() {
        return queueManager.getPlayMode();
    }

    @Override
    public String getPlaylistOnlineId() {
        return queueManager.getPlaylistOnlineId();
    }

    @Override
    public String getPlaylistOnlineType() {
        return queueManager.getPlaylistOnlineType();
    }

    @Override
    public int getQueueLength() {
        return queueManager.getQueueLength();
    }

    @Override
    public int getQueuePosition() {
        return queueManager.getQueuePosition();
    }

    public void setPlaylistIndex(int index) {
        queueManager.setPlaylistIndex(index);
    }

    /**
     * Compares the current bean before and after replacing the playlist.
     */
    public void setPlaylist(Collection<D> songs, int index, long id, String title, String subtitle, String type,
                            String onlineId) {
        SongBean current = getCurrentInfo();
        queueManager.setPlaylist(songs, index, id, title, subtitle, type, onlineId);
        SongBean newCurrent = getCurrentInfo();
        // A different current song is opened and started through onChangeSong(true, true).
        if (!current.equals(newCurrent)) {
            onChangeSong(true, true);
        } else {
            // For the same song, the old bean's playable URL is copied when the new bean has none,
            // so a switch of playlist does not drop the audition URL.
            if (StringUtils.isEmptyChars(newCurrent.getOnlineUrl()) &&
                    SongUtils.hasPlayableUrl(current)) {
                AppLogger.info("BaseQueuePlaybackService", "setPlaylist,need keep audition url");
                newCurrent.setOnlineUrl(current.getOnlineUrl());
            }
        }
    }

    public void removeSongs(Collection<D> bean, boolean autoCreateLocalPlaylist) {
        AppLogger.info("BaseQueuePlaybackService", "removeSongs, autoCreateLocalPlaylist:" + autoCreateLocalPlaylist);
        queueManager.removeSongs(bean, autoCreateLocalPlaylist);
    }

    public void addSongs(List<D> bean, boolean autoCreateLocalPlaylist) {
        AppLogger.info("BaseQueuePlaybackService", "addSongs, isTail:" + autoCreateLocalPlaylist);
        queueManager.addSongs(bean, autoCreateLocalPlaylist);
    }

    /**
     * Ignores both arguments here and just pauses.
     */
    protected void pauseFrom(boolean isNeedNotify, String type) {
        pause();
    }

    @Override
    protected void releaseResources() {
        AppLogger.info("BaseQueuePlaybackService", "doClean");
        // Hands cleanup to the queue manager.
        queueManager.clean();
    }

    @Override
    public void onPlayEvent(PlayEventType eventType, String source) {
        AppLogger.info("BaseQueuePlaybackService", "addPlayEvent eventType:" + eventType + "from:" + source);
        // Created lazily, so events work even if initReporter was never called.
        if (playEventRecorder == null) {
            playEventRecorder = new PlayEventRecorder();
        }

        // A null event type is ignored, though the recorder is still created.
        if (eventType != null) {
            playEventRecorder.addEvent(playEventCreator.createEvent(eventType, source));
        }
    }

    public String getPlaylistTitle() {
        return queueManager.getPlaylistTitle();
    }

    public String getPlaylistSubtitle() {
        return queueManager.getPlaylistSubtitle();
    }

    public boolean isQueueEmpty() {
        // True for a length of 0 or less.
        return queueManager.getQueueLength() <= 0;
    }

    /**
     * Matches the current bean's media file type against "online_one_shot" with equalsSafe.
     */
    public boolean isOnlineOneShot() {
        return StringUtils.equalsSafe("online_one_shot",
                queueManager.getCurrentInfo().getMediaFileType());
    }

    public Collection<D> getQueueSongs(boolean isVip) {
        return queueManager.getSongs(isVip);
    }

    public P getPlayer() {
        return player;
    }

    public boolean isQueueReady() {
        // Null-safe, unlike most queue getters here.
        return queueManager != null && queueManager.isReady();
    }

    public String getCurrentSinger() {
        return queueManager.getCurrentInfo().getSinger();
    }

    public boolean isPrivateFm() {
        return privateFmMode;
    }

    public String getCurrentSubTitle() {
        return queueManager.getCurrentInfo().getSubTitle();
    }

    public String getCurrentAlbum() {
        return queueManager.getCurrentInfo().getAlbum();
    }

    public Q getQueueManager() {
        return queueManager;
    }

    /**
     * A local broadcast built with the app context. It is sent after every previous or next
     * attempt that reaches the queue move or the private FM rewind.
     */
    void sendPrevNextBroadcast() {
        SafeBroadcastSender.newBuilder("com.huawei.music.play.prev|next").buildLocalWithContext(AppContextHolder.getContext()).send();
    }

    /**
     * Set whether offline songs are ignored by the queue
     *
     * @param ignore whether offline songs are ignored
     */
    public void setIgnoreOffline(boolean ignore) {
        // An absent queue is logged and ignored.
        if (queueManager == null) {
            AppLogger.warn("BaseQueuePlaybackService", "setIgnoreOffline err");
            return;
        }
        AppLogger.info("BaseQueuePlaybackService", "setIgnoreOffline: " + ignore);
        queueManager.setIgnoreOffline(ignore);
    }

    public boolean isPlayerReady() {
        return player.isPrepared();
    }

    public int getQueueCount() {
        return queueManager.getCount();
    }

    /**
     * Returns the queue's playing song. prevSong and prev2 use getSongToPlay instead.
     */
    public D getPrevSong() {
        return queueManager.getPlayingSong();
    }

    /**
     * Peeks at the song before the current one without moving the queue.
     */
    public D getSongToPlay() {
        return queueManager.peekPrevSong();
    }

    /**
     * Leaves fromAutoClose false, so a successful move opens the song with autoPlay true.
     */
    public boolean nextSongWithAutoClose(boolean force, boolean autoPlay) {
        return nextSongWithAutoClose(force, autoPlay, false);
    }
}
