/*
 * Supplies this build's answers to the playback business hooks of IPlayBackBusiness. Most
 * overrides do nothing or return a fixed value (false, an empty string, an empty or copied list,
 * or null), so online, VIP, ad, favorite, FM and desktop-lyric features report themselves
 * unavailable. The active paths are error and play-mode toasts, cover loading for the media
 * session, the player PendingIntent, widget refresh, media-store queries through
 * LocalAudioManagerComponentHelper, and a permission request whose outcome passes through the
 * nested PermissionResultCallback. Factory methods return a new helper, an existing shared
 * instance, or null, and the class keeps no state besides its log tag.
 */
package com.huawei.music.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayFavoriteBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.ReplaceResultBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.dlna.IAirDrop;
import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.HarmonyUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.framework.core.base.activity.IntentDispatcher;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localmusic.StatusBarController;
import com.huawei.music.playback.reqapi.CallbackFactory;
import com.huawei.music.playback.reqapi.NoOpPlaybackCallback;
import com.huawei.music.playback.reqapi.HeadSetBluetoothApiImpl;
import com.huawei.music.playback.reqapi.ISongApiImpl;
import com.huawei.music.playback.reqapi.SingletonNoOpCallback;
import com.huawei.music.playback.reqapi.PlaybackMessages;
import com.huawei.music.playback.reqapi.RunPlaylistManagerImpl;
import com.huawei.music.playback.reqapi.NoOpListener;
import com.huawei.music.playback.reqapi.SongQueueListener;
import com.huawei.music.playback.reqapi.NoOpSessionHandler;
import com.huawei.music.playback.reqapi.systeminteract.HeadsetPlayMusicController;
import com.huawei.music.playback.reqapi.systeminteract.SignMusicNotification;
import com.huawei.music.ui.dialog.PlaylistHelper;
import com.huawei.music.ui.player.MediaPlayBackActivity;
import pridatro.WidgetRefreshTaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.PlaybackBusinessConfigBean;
import unnamed.MusicUiUtils;
import unnamed.PlayReceiverHelper;
import unnamed.UiNotifyHelper;
import unnamed.LyricTaskManager;
import unnamed.LyricUtils;
import unnamed.PlayModeUtils;
import unnamed.BackgroundImage;
import unnamed.PlayBackgroundHelper;
import unnamed.MusicFileUris;
import unnamed.PermissionDialogHelper;
import unnamed.ICleanNotificationController;
import unnamed.CommandFactory;
import unnamed.DecodePaySongHelper;
import unnamed.ILyricTaskManager;
import unnamed.StatusBarListener;
import unnamed.SongCallback;
import unnamed.MultiScreenDialog;
import unnamed.PhoneTaskFlowManager;
import unnamed.IPlayHelper;
import unnamed.RunPlaylistManager;
import unnamed.ScreenLyricController;
import unnamed.StringProvider;
import unnamed.VehicleLyricControl;
import unnamed.ScreenUtils;
import unnamed.ResponseCallback;
import unnamed.ResultCallback;
import unnamed.ContextProvider;
import unnamed.GlideImageLoader;
import unnamed.ToastUtils;
import unnamed.ErrorMessageUtils;

/**
 * PlayBackBusiness
 *
 */
public class PlayBackBusinessIml
    extends IPlayBackBusiness
        implements INoProguard {
    /**
     * Log tag passed to every AppLogger call in this class, including the constructor's init
     * message.
     */
    private static final String TAG = "PlayBackBusinessIml";

    /**
     * Construct
     */
    public PlayBackBusinessIml() {
        AppLogger.info(TAG, "init. ");
    }

    @Override
    public IHeadSetBluetoothApi createIHeadSetBluetoothApi() {
        // Returns what HeadSetBluetoothApiImpl.inst() gives back instead of constructing a new
        // object on each call.
        return HeadSetBluetoothApiImpl.inst();
    }

    @Override
    public void handlerPlayVoiceError(int errorCode, SongBean songBean) {
        // 暂不处理
    }

    @Override
    public boolean shouldRemindNetWork(SongBean playSong) {
        // 不做处理
        return false;
    }

    @Override
    public boolean playDownloadNeedVip(ItemBean itemBean) {
        return false;
    }

    @Override
    public void upload(SongBean songBean, long playTime, long click, String ugcSong, String userId,
        long beginTime, String cache, int fromTag, String songType, String position, String downloadState,
        String playDuration) {
        // 不作处理
    }

    @Override
    public void saveRecentlyPlayRecord(SongBean song, String songType) {
        /**
         * 不需实现
         */
    }

    @Override
    public void addToRadioBookPlayHistory(SongBean songBean, int refreshSource, long amItemId, boolean isOnlyPlayAudio,
        boolean isRemoveFromAdd, boolean isShouldNotifyUi) {
        // 不作处理
    }

    @Override
    public void setAdHadPlayed(boolean isHadPlayed) {
        // 不作处理
    }

    @Override
    public void addRadioBookPos(SongBean song) {
        // 不作处理
    }

    @Override
    public boolean isOnlineEnable() {
        return false;
    }

    @Override
    public void doChildCheckError(ResultCallback<SongBean> fileCallback, SongBean songBean) {
        // 不作处理
    }

    @Override
    public void checkSongChange(int errorCode) {
        // 不作处理
    }

    @Override
    public void automaticRechargeCartridge() {
        // 不作处理
    }

    @Override
    public String getInternalPermission() {
        // Fixed permission name; every call returns the same string.
        return "com.huawei.music.local.permission.INTERACTION";
    }

    @Override
    public void requestColdStartPlayList(boolean fromA2dp) {
        // 不作处理
    }

    @Override
    public void onPlayServiceStartForOpenAbilityService() {
        // 不作处理
    }

    @Override
    public void handleLauncherIntentForOpenAbilityService(Intent intent, Context context) {
        // 不作处理
    }

    @Override
    public void reportFirstLaunchInfo(Intent launchIntent) {
        // 不处理
    }

    @Override
    public void startReportFromOther() {
        // 不作处理
    }

    @Override
    public void processPlayErr(int errorCode) {
        // Maps the code through ErrorMessageUtils, the same lookup that getErrCodeMsg and
        // getErrMsg return, and shows the text as a short toast instead of returning it.
        ToastUtils.showShortToast(ErrorMessageUtils.getErrorMessage(errorCode));
    }

    @Override
    public void startReportFromMediaButton() {
        // 不作处理
    }

    @Override
    public void handleShare() {
        // 不作处理
    }

    @Override
    public void tryResetFMPlayMode() {
        // 不作处理
    }

    @Override
    public void setIsInit(boolean isInit) {
        // 不作处理
    }

    @Override
    public void tryUpdateCollectTimeCacheList(String albumId, String songId) {
        // 不作处理
    }

    @Override
    public boolean isFromSearch(PlayInfoBean playInfoBean) {
        return false;
    }

    @Override
    public boolean isSongSupportAI(SongBean songBean) {
        return false;
    }

    @Override
    public boolean isUnSupportOuterCodeTypeWithDialog(int codeType) {
        return false;
    }

    @Override
    public boolean isUnSupportOuterCodeType(int codeType, boolean isWithDialog) {
        return false;
    }

    @Override
    public void transferMediaCache(ItemBean taskInfo, String sign, String sServiceToken, String mLocalPath,
        EncryptType encryptType, int qualityType, String logContentSessionId, String filePath) {
        // 不作处理
    }

    @Override
    public void netWorkRemindForOnline(Action remindCallBack, Action sureClickAction, Action cancelClickAction) {
        // 不作处理
    }

    /**
     * Empty body: none of the three actions is run, so a caller waiting on sureClickAction or
     * cancelClickAction gets no callback.
     */
    @Override
    public void netWorkRemind(Action remindCallBack, Action sureClickAction, Action cancelClickAction) {

    }

    @Override
    public boolean isVipDownload(ItemBean itemBean, String songChargeType) {
        return false;
    }

    @Override
    public void startTimerQueryTask() {
        // 不作处理
    }

    @Override
    public void decisionUtilBindService(Context context) {
        // 不作处理
    }

    @Override
    public void decisionUtilUnbindService(Context context) {
        // 不作处理
    }

    @Override
    public String getQualityMsg(int quality) {
        // Empty string for every quality value, so no quality text is available to show.
        return "";
    }

    @Override
    public List<SongBean> getBlackFilteredList(List<SongBean> songList) {
        // Returns a new ArrayList copy of the input with nothing removed; edits to the result
        // leave the caller's list untouched, and a null list throws NullPointerException from the
        // ArrayList constructor.
        return new ArrayList<>(songList);
    }


    @Override
    public PlaybackBusinessConfigBean getPlaybackBusinessConfigBean() {
        // A new DefaultPlaybackBusinessConfig on each call, so two calls never return the same
        // object; its isSupported always answers true.
        return new DefaultPlaybackBusinessConfig();
    }

    @Override
    public boolean isRadioRssed(String albumId) {
        return false;
    }

    @Override
    public void setDesktopLyricOn(boolean isOn, Action runnable) {
        // 不作处理
    }

    @Override
    public boolean isDesktopLyricOn() {
        return false;
    }

    @Override
    public boolean isDesktopLyricLocked() {
        return false;
    }

    @Override
    public void notifyFMOnSongChange(SongBean songBean, int playStatus, int playProgress) {
        // 不作处理
    }

    @Override
    public String getServerConfig(String key) {
        // No server configuration here: any key, including unknown ones, yields the empty string.
        return "";
    }

    @Override
    public void stopRadioBookPayVoice() {
        // 不作处理
    }

    @Override
    public void onCommandFavorite(SongBean songBean) {
        // 不作处理
    }

    @Override
    public void onCommandPlayMode(int playMode) {
        // Shows the play mode's display name from PlayModeUtils as a short toast; the mode value
        // itself is not stored here.
        ToastUtils.showShortToast(PlayModeUtils.getPlayModeName(playMode));
    }

    @Override
    public void notifySoundEffect(int effect) {
        // 不作处理
    }

    @Override
    public boolean checkHeadsetSignMusic() {
        // Delegates to the HeadsetPlayMusicController singleton, so the answer reflects that
        // controller's state rather than anything held in this class.
        return HeadsetPlayMusicController.getInstance().checkSignMusic();
    }

    @Override
    public void showHeadsetSignMusicNotification() {
        // A fresh SignMusicNotification is built for every call before its notification is shown.
        new SignMusicNotification().showNotification();
    }

    @Override
    public boolean onPlaySongEmptyUrl(SongBean songBean) {
        return false;
    }

    @Override
    public boolean isSignOk() {
        return false;
    }

    @Override
    public boolean checkHealthSign() {
        return false;
    }

    @Override
    public void setProcessSeq() {
        // 不作处理
    }

    @Override
    public boolean isContentControl() {
        return false;
    }

    @Override
    public boolean isChildrenOrControlled() {
        return false;
    }

    @Override
    public void onInitPlaylistEmpty() {

        // 不作处理

    }

    @Override
    public void reportExposureInvalidSign(String contentId, int statusCode) {
        // 不作处理
    }

    @Override
    public boolean isPresetVersionNumberUpdated() {
        return false;
    }

    @Override
    public void resetServiceDataHealthChecker() {
        // 不作处理
    }

    @Override
    public void reportAppPerformanceMonitor() {
        /**
         * 不作处理
         */
    }

    /**
     * Returns the cover for the media session: a local image loaded at a square size, else a
     * bundled default square drawable on Harmony, else null. When loadLocalResult is already true
     * at the check below, null is returned even if a bitmap was loaded, and the background is left
     * unchanged.
     */
    @Override
    public Bitmap getCoverBitmap(AtomicBoolean loadLocalResult, SongBean song) {
        // Local file URI of the song; an empty result skips the image load entirely.
        String url = MusicFileUris.getFileUri(song);
        // Pixel size of the uiplus_dimen_200 dimension for the current density, used as both width
        // and height so the loaded bitmap is square.
        int bitmapOutSize = ContextProvider.getContext().getResources()
            .getDimensionPixelSize(R.dimen.uiplus_dimen_200);
        // 优先获取本地图片
        Bitmap bitmap = null;
        if (!StringUtils.isEmptyChars(url)) {
            AppLogger.debug(TAG, "get bitmap from localUrl: " + url);
            bitmap = GlideImageLoader.loadBitmapSized(url, bitmapOutSize, bitmapOutSize, true);
        }

        // Checked only after the load, so a flag set by then discards any decoded bitmap and skips
        // both the background update and the default fallback.
        if (loadLocalResult.get()) {
            return null;
        }

        // Only a real loaded cover is recorded with its path in PlayBackgroundHelper; the default
        // drawable chosen below never reaches the background.
        if (bitmap != null) {
            AppLogger.info(TAG, "save album bitmap,image url");
            BackgroundImage backgroundImage = new BackgroundImage();
            backgroundImage.setBitmap(bitmap);
            backgroundImage.setPath(url);
            PlayBackgroundHelper.getInstance().setBackgroundInfo(backgroundImage);
        }
        AppLogger.info(TAG, "session load bitmap:" + bitmap);
        if (bitmap == null) {
            AppLogger.info(TAG, "get SquareDefaultMediaSessionBitmap");
            // The default square image is only used on Harmony; on other systems a failed or
            // skipped load returns null.
            if (HarmonyUtils.isHarmony()) {
                bitmap = ResUtils.decodeBitmapResource(
                    R.drawable.ic_default_mediasession_square);
            }
        }
        return bitmap;
    }

    @Override
    public void onOutboundPlayError() {
        // 不处理
    }

    @Override
    public void onLastSongPlayEnd(SongBean songBean, long totalPlayTime, long playToEndPos) {
        // 不处理
    }

    @Override
    public String getErrCodeMsg(int errCode) {
        return ErrorMessageUtils.getErrorMessage(errCode);
    }

    @Override
    public boolean isHifi() {
        return false;
    }

    @Override
    public boolean getSimulPlaybackData() {
        return false;
    }

    @Override
    public boolean getLibPaySongData() {
        return false;
    }

    @Override
    public boolean getListenSaveFreeSongData() {
        return false;
    }

    @Override
    public PendingIntent getMusicPlayBackIntent(Context context) {
        // Explicit intent for MediaPlayBackActivity; FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // instance of that activity forward by finishing activities above it instead of stacking a
        // new one.
        Intent lockIntent = new Intent("com.android.mediacenter.player");
        lockIntent.setClass(context, MediaPlayBackActivity.class);
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lockIntent.setType("2");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to one matching
        // PendingIntent, whose extras are replaced rather than a new token being created.
        return PendingIntent
            .getActivity(context, 0, lockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public boolean isStepService() {
        return false;
    }

    @Override
    public void stopStepRecord(boolean isStop) {
        // 不作处理
    }

    @Override
    public boolean isSongFavorite(ItemBean song) {
        return false;
    }

    @Override
    public List<PlayFavoriteBean> getAllFavoriteCache() {
        // A new empty mutable list per call, so callers may add to it without affecting later
        // results; getAllFavorite behaves the same.
        return new ArrayList<>();
    }

    @Override
    public List<PlayFavoriteBean> getAllFavorite() {
        return new ArrayList<>();
    }

    @Override
    public String getLocalLyricPath(String fileUri, String songId) {
        // The path comes from LyricUtils based on the file URI and song ID; nothing here checks
        // whether the file exists.
        return LyricUtils.getLyricFilePath(fileUri, songId);
    }

    @Override
    public boolean isCnBaseService() {
        return false;
    }

    @Override
    public boolean isPlayingBluetoothHeadsetFm() {
        return false;
    }

    @Override
    public boolean isPlayingPrivateFm() {
        return false;
    }

    @Override
    public boolean isPlayingFM() {
        return false;
    }

    @Override
    public void refreshCard(SongBean songBean, boolean isPlaying, boolean isFavorited, boolean isClearMediaSession,
        boolean isVoiceBookMode) {
        // 不作处理
    }

    @Override
    public void refreshWidget(SongBean song, boolean isPlaying, boolean isFavorited) {
        // The refresh is handed to WidgetRefreshTaskUtils.post instead of running inline; the
        // lambda captures song and both flags as they are at call time, since Java lambdas only
        // capture effectively final values.
        WidgetRefreshTaskUtils
            .post(() -> UiNotifyHelper.getInstance().refreshWidget(song, isPlaying, isFavorited));
    }

    @Override
    public boolean isDrivingMode() {
        return false;
    }

    @Override
    public RunPlaylistManager createIRunPlaylistManager() {
        // Each call creates a separate RunPlaylistManagerImpl, so no playlist state is shared
        // between callers through this factory.
        return new RunPlaylistManagerImpl();
    }

    @Override
    public void reportPlay(SongBean songBean, String position, long downloadStartTime, long currentNetWorkType,
        long repeatCount) {
    }

    @Override
    public void accessibilitySpeakText(String song) {
        // 不作处理
    }

    @Override
    public IPlayHelper createIPlayReceiverHelper(SongCallback<SongBean> songCallback) {
        // Wraps the caller's song callback in a new PlayReceiverHelper each time.
        return new PlayReceiverHelper(songCallback);
    }

    /**
     * Both types are written fully qualified because the imported SongCallback from the unnamed
     * package is a different type from the queue SongCallback returned here.
     */
    @Override
    public com.android.mediacenter.playback.queue.SongCallback getQueueInterceptor(
        com.android.mediacenter.playback.interfaces.PlayQueue<SongBean> songCallback) {
        // The new SongQueueListener is built around the PlayQueue argument, which is named
        // songCallback.
        return new SongQueueListener(songCallback);
    }

    @Override
    public void addPlay(String songId, String songType, String songName, String singers) {
        // 不作处理
    }

    @Override
    public boolean playErrorShowAudioBookRewardAd(SongBean songBean) {
        return false;
    }

    @Override
    public ReportBean getReportBean() {
        // An empty ReportBean per call; nothing is filled in, since the reporting hooks in this
        // class do nothing.
        return new ReportBean();
    }

    @Override
    public ILiveBroadcastApi createILiveBroadcastApi() {
        // Returns null, as do several later create methods (download, video, AirDrop, render,
        // HiCar and others), so callers must null-check before use.
        return null;
    }

    @Override
    public void savePlayingQualityType(String quality) {
        // 不作处理
    }

    @Override
    public void resetSleepModeState() {
        // 不作处理
    }

    @Override
    public boolean isSleepPlaying() {
        return false;
    }

    @Override
    public boolean isPlayHeartBeat() {
        // 不作处理
        return false;
    }

    @Override
    public void registerIConnectReceiver() {
        // 不作处理
    }

    @Override
    public void reportLaunchAppFromSearchPlay() {
        // 不处理
    }

    @Override
    public boolean isFavoritePlayType() {
        // 不处理
        return false;
    }

    @Override
    public boolean isOnPartyPlaying() {
        // 不处理
        return false;
    }

    @Override
    public ILyricTaskManager createILyricTaskManager() {
        // New LyricTaskManager per call; callers that need shared lyric tasks must keep the
        // returned instance.
        return new LyricTaskManager();
    }

    @Override
    public void repeatPlayComplete() {
        // 不处理
    }

    @Override
    public void initDtsEffect() {
        // 不处理
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        // Passes the removed task's intent straight to the shared IntentDispatcher instance; no
        // other cleanup happens here.
        IntentDispatcher.instance.dispatchIntent(intent);
    }

    @Override
    public void reportDecodeFailOM(ItemBean song, int errCode, long playDisplayType) {
        // 直接返回
    }

    @Override
    public IDownloadApi createIDownloadApi() {
        return null;
    }

    @Override
    public IVideoPlayerApi createIVideoPlayerApi() {
        return null;
    }

    @Override
    public IAirDrop createIAirDrop() {
        return null;
    }

    @Override
    public IStatusBarController createStatusBarController(StatusBarListener statusBarListener, Looper looper) {
        // Creates a StatusBarController bound to the caller's listener and looper, both passed
        // through unchanged.
        return new StatusBarController(statusBarListener, looper);
    }

    @Override
    public IRenderApi createIRenderApi() {
        return null;
    }

    @Override
    public String getSongPayType(ItemBean itemBean) {
        return "";
    }

    @Override
    public boolean isRecommendSwitchOpen() {
        return false;
    }

    @Override
    public void reSetCanPullUp() {
        // 不处理
    }

    @Override
    public void reSetCanPullDown() {
        // 不处理
    }

    @Override
    public boolean isUserCanPlayRunPlayListSong(SongBean song, int songType, String errCode) {
        // Every song passes: the song, its type and the error code are not examined.
        return true;
    }

    @Override
    public void radioSkipPlayHelper(SongCallback<SongBean> songCallback) {
        // 不处理
    }

    @Override
    public String getRunningCacheQuality(SongBean song) {
        return "";
    }

    @Override
    public void cancelRequestCodeSongList() {
        // 不处理
    }

    @Override
    public boolean isFoldedScreenOrPad() {
        // The answer comes solely from ScreenUtils.isLandscapeOrNotchDevice.
        return ScreenUtils.isLandscapeOrNotchDevice();
    }

    @Override
    public boolean canSaveCacheForRadio(SongBean songBean) {
        return true;
    }

    @Override
    public void downloadPic(String imageUrl, FunctionTR<Exception, Boolean> errorHandler, ResultSupplier<Boolean> resultAction, boolean isDownloadSquare) {
    }

    @Override
    public boolean isRadioBookPNeedRemindPay(SongBean songBean, boolean isSharedPlay) {
        return false;
    };

    @Override
    public boolean setAdFreeAudioBookPrevNextPauseControl(boolean remainRequestZero, SongBean changeSong) {
        return false;
    }

    @Override
    public void setPlayListPlayInfoBean(PlayInfoBean playInfoBean) {
        // Stores the play info in the PlaylistHelper singleton, so it is visible to other users of
        // that helper rather than kept here.
        PlaylistHelper.getInstance().setPlayInfo(playInfoBean);
    }

    @Override
    public <T> List<T> defaultLocalSort(List<T> songlist) {
        // Returns the same list instance unsorted, so later changes by the caller affect the list
        // it passed in; localAddDataSort does the same.
        return songlist;
    }

    @Override
    public String getVividPayType(SongBean songBean) {
        return "";
    }

    @Override
    public List<SongBean> getLocalSongsByIds(List<?> songIds) {
        // Always a new empty list, whatever IDs are passed.
        return new ArrayList<>();
    }

    @Override
    public List<SongBean> filterOfflineSongs(List<SongBean> songBeans) {
        // A copy with nothing filtered out; as with getBlackFilteredList, a null input throws
        // NullPointerException.
        return new ArrayList<>(songBeans);
    }

    @Override
    public boolean playVividDownloadNeedVip(ItemBean itemBean) {
        return false;
    }

    @Override
    public void doBuyRadioBookFromPlayer(SongBean songBean, int refreshSource, List<SongBean> payConfigList, Action purchaseCallback) {
        // 不处理
    }

    @Override
    public void dealRadioBookResultOnPaySuccessCode(SongBean songBean, int refreshSource) {
        // 不处理
    }

    @Override
    public boolean accordingProgmidSort(List<SongBean> songBean) {
        return false;
    }

    @Override
    public boolean isSongFavorite(ItemBean itemBean, boolean userCancelId ) {
        return false;
    }

    @Override
    public void doCoverCheck(String url, String logPrefix, String songId) {

    }

    @Override
    public String getErrMsg(int errCode) {
        // Same lookup as getErrCodeMsg; both return the ErrorMessageUtils text without showing it.
        return ErrorMessageUtils.getErrorMessage(errCode);
    }

    @Override
    public IAudioAdPlayMgr getIAudioAdPlayMgr() {
        return null;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void setUserSeekPosition(long seekPos) {
        //不作处理
    }

    @Override
    public CommandFactory getICommandFactory() {
        // Fully qualified because the return type is the imported unnamed.CommandFactory, while
        // the instance comes from the reqapi package's CommandFactory singleton.
        return com.huawei.music.playback.reqapi.CommandFactory.getInstance();
    }

    @Override
    public PhoneTaskFlowManager getIPhoneTaskFlowManager() {
        // Returns the SingletonNoOpCallback instance as this hook's task-flow manager.
        return SingletonNoOpCallback.getInstance();
    }

    @Override
    public int getPlayingQualityType() {
        // Constant value regardless of savePlayingQualityType, which stores nothing, so a saved
        // quality never changes this result.
        return 1;
    }

    @Override
    public IMvMixPlayApi createIMvMixPlayApi() {
        return null;
    }

    @Override
    public StringProvider getStringProvider() {
        // Messages come from the PlaybackMessages singleton.
        return PlaybackMessages.getInstance();
    }

    @Override
    public ISongApi createISongApi() {
        return new ISongApiImpl();
    }

    @Override
    public ICleanNotificationController getICleanNotificationController() {
        // Uses the cleannotification controller's singleton from the player UI package.
        return com.huawei.music.ui.player.common.cleannotification.CleanNotificationController.getInstance();
    }

    @Override
    public ArrayList<String> getSupportRestClientApi() {
        // A new empty list, so no REST client API is declared as supported.
        return new ArrayList<>();
    }

    @Override
    public IMinorsProtectionApi createIMinorsProtectionApi() {
        return null;
    }

    @Override
    public <T> List<T> localAddDataSort(List<T> songlist) {
        return songlist;
    }

    @Override
    public List<SongBean> getMusicsFromMediaStore(boolean deleteOutBoundAudioGid) {
        // The deleteOutBoundAudioGid flag is not passed on; the result is always the synchronous
        // media-store query from the local audio component.
        return LocalAudioManagerComponentHelper.getInstance().getInteraction()
                .getMusicsFromMediaStoreSync();
    }

    @Override
    public void requestPermissionAsync(String[] permissions, ValueAction<Boolean> callback,
        ValueAction<Boolean> isStoragePermissionGot, Activity activity) {
        // Monotonic time at request start, unaffected by wall-clock changes;
        // PermissionResultCallback compares the response time against it.
        final long before = SystemClock.elapsedRealtime();
        // isStoragePermissionGot goes to the dialog helper unchanged, while the main callback is
        // wrapped so that a quick storage denial can show a guide toast before it runs.
        PermissionDialogHelper.requestPermissionsWithResult(
            activity, permissions, new PermissionResultCallback(permissions, before, callback),
            isStoragePermissionGot);
    }

    @Override
    public void finishPageActivity() {
        //NoOp
    }

    @Override
    public boolean checkIsAdFreeAudioBook(SongBean song) {
        return false;
    }

    @Override
    public SongBean getAudioByFileUrl(String audioPath) {
        // Looks up a single song by file path through the local audio component's interaction
        // object.
        return LocalAudioManagerComponentHelper.getInstance().getInteraction()
            .getAudioByFileUrl(audioPath);
    }

    @Override
    public IHiCarApi createIHiCarApi() {
        return null;
    }

    @Override
    public PlayBackListener createIHiResApi() {
        return null;
    }

    @Override
    public AlertDialog createDlnaGrabDialog(DialogInterface.OnClickListener dialogDismiss) {
        return null;
    }

    @Override
    public void setAdFreeAudioBookSongChangedResidualNum(SongBean songBean) {
    }

    @Override
    public boolean showAudioBookRewardAdDialog(SongBean songBean) {
        return false;
    }

    @Override
    public DecodePaySongHelper createIDecodePaySongHelper() {
        // createIDecodePaySongHelper, createIScreenLyricController and createIVehicleLyricControl
        // each return a new object from the reqapi package rather than null.
        return new NoOpPlaybackCallback();
    }

    @Override
    public ScreenLyricController createIScreenLyricController() {
        return new NoOpListener();
    }

    @Override
    public VehicleLyricControl createIVehicleLyricControl(
        IMediaSessionController iPlaySessionController) {
        // The session controller passed in is handed to the new NoOpSessionHandler.
        return new NoOpSessionHandler(iPlaySessionController);
    }

    @Override
    public IGetLyricAndPic createIGetLyricAndPic(Action onDoneCallback, Action onErrorCallback) {
        return null;
    }

    @Override
    public IBlockListSongSer createIBlockListSongSer() {
        return null;
    }

    @Override
    public ISeparationApi createISeparationApi() {
        return null;
    }

    @Override
    public IAccountApi createIAccountApi() {
        return null;
    }

    @Override
    public IAIRecommendPlayApi createIAIRecommendPlayApi() {
        return null;
    }

    @Override
    public IVividApi createIVividApi() {
        return null;
    }

    @Override
    public MultiScreenDialog createMultiScreenDialog() {
        // The dialog object is whatever CallbackFactory.create() returns.
        return CallbackFactory.create();
    }

    @Override
    public List<SongBean> getMusicsFromMediaStore(boolean deleteOutBoundAudioGid, boolean filterRingTone) {
        // Neither flag is passed on: this gives the same synchronous media-store query as the
        // one-argument overload.
        return LocalAudioManagerComponentHelper.getInstance().getInteraction()
                .getMusicsFromMediaStoreSync();
    }

    @Override
    public ReplaceResultBean replaceSameSongsSync(List<? extends ItemBean> songBeans) {
        // Wraps the given list unchanged in a ReplaceResultBean; no same-song lookup is done.
        return new ReplaceResultBean(songBeans);
    }

    @Override
    public void replaceSameSongsAsync(List<? extends ItemBean> songBeans,
        boolean isFireworksMode, ValueAction<ReplaceResultBean> callback) {

    }

    @Override
    public void setAudioBookAdFreeCommandType(String songTypeId) {
    }

    @Override
    public List<SongBean> getDisplayableAudios() {
        return LocalAudioManagerComponentHelper.getInstance().getInteraction()
                .getDisplayableAudiosSync();
    }

    @Override
    public List<SongBean> getDisplayableAudiosWithoutRingtones() {
        // Uses the same getDisplayableAudiosSync query as getDisplayableAudios, so both return the
        // same kind of list.
        return LocalAudioManagerComponentHelper.getInstance().getInteraction()
            .getDisplayableAudiosSync();
    }

    /**
     * Wraps a permission callback so that a storage-read denial arriving within 500 ms of the
     * request shows a toast pointing to settings; the wrapped callback always receives the
     * original result afterwards.
     */
    private static class PermissionResultCallback
        implements PermissionHelper.PermissionCallback {

        /**
         * elapsedRealtime value captured just before the request started.
         */
        private final long requestTime;

        private final ValueAction<Boolean> callback;

        /**
         * Permissions as requested; only element 0 is inspected, to tell a storage-read request
         * apart.
         */
        private final String[] permissions;

        public PermissionResultCallback(String[] permissions, long before,
            ValueAction<Boolean> callback) {
            this.permissions = permissions;
            requestTime = before;
            this.callback = callback;
        }

        @Override
        public void onResult(boolean permissionGot) {
            // Only a denial of a request whose first permission is READ_EXTERNAL_STORAGE is
            // examined further; grants and other permissions go straight to the callback.
            if (!permissionGot
                && StringUtils.equalsSafe(
                ArrayUtils.getElement(permissions, 0), "android.permission.READ_EXTERNAL_STORAGE")) {
                // Example: a request at 10,000 ms and a denial at 10,300 ms give 300, within the
                // 500 ms window, so the toast shows; a denial at 10,800 ms gives 800 and shows
                // nothing.
                long now = SystemClock.elapsedRealtime();
                // 直接拒绝处理;快速拒绝提示去设置开启
                if (now - requestTime <= 500L) {
                    // The guide text is a format string with the user_agreement_list_main_third
                    // string substituted into its placeholder.
                    String guide = String
                        .format(ResUtils.getStringSafe(R.string.permission_enable_guide),
                            ResUtils.getStringSafe(R.string.user_agreement_list_main_third));
                    ToastUtils.showShortToast(guide);
                }
            }
            // Runs in every case, after any toast, with the unmodified result.
            callback.apply(permissionGot);
        }
    }

    @Override
    public void onOneShotPrePlay(String uri) {
    }

    @Override
    public void jumpToPlayerActivity(PlayInfoBean bean, SongBean[] songs, int toPosition,
        boolean jumpToQueue, boolean toPlaying, boolean jumpToVideo, boolean doEnterAnim) {
        // Forwards all seven arguments in the same order to MusicUiUtils; no checks happen here.
        MusicUiUtils.jumpToPlayerActivity(bean, songs, toPosition, jumpToQueue, toPlaying,
                jumpToVideo, doEnterAnim);
    }

    @Override
    public void createRecentlyMixVideoRecords(ItemBean currentSong, String lyricName) {
        // Don't implement this.
    }

    @Override
    public void setAdFreePlayBtnResidualNum(SongBean songBean) {
    }
}
