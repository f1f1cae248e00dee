/*
 * Declares the abstract base that a business-layer subclass extends to give the playback code all
 * of its app-specific services. The members fall into a few kinds: factory methods that hand out
 * helper objects (status bar, lyrics, video, download, account, song and similar APIs), yes/no
 * queries about songs, the user and settings, and reporting and UI hooks the player calls as
 * playback moves on. Results that are not ready at once come back through Action, ValueAction,
 * ResultCallback and SongCallback parameters rather than through return values. Only
 * getPlaybackBusinessConfigBean has a body, so nothing here works until a concrete subclass
 * supplies the rest.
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

import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayFavoriteBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.ReplaceResultBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.dlna.IAirDrop;
import com.android.mediacenter.playback.interfaces.PlayQueue;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.utils.INoProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ICleanNotificationController;
import unnamed.CommandFactory;
import unnamed.DecodePaySongHelper;
import unnamed.ILyricTaskManager;
import unnamed.MultiScreenDialog;
import unnamed.PhoneTaskFlowManager;
import unnamed.SongCallback;
import unnamed.IPlayHelper;
import unnamed.PlaybackBusinessConfigBean;
import unnamed.ResultCallback;
import unnamed.RunPlaylistManager;
import unnamed.ScreenLyricController;
import unnamed.StatusBarListener;
import unnamed.StringProvider;
import unnamed.VehicleLyricControl;

/**
 * 播放业务操作接口声明类<br>
 * 业务层子类继承后使用
 */
public abstract class IPlayBackBusiness implements INoProguard {

    public abstract void finishPageActivity();

    public abstract boolean isSongSupportAI(SongBean songBean);

    /**
     * Takes the source list and returns a list of songs; whether the result is a new list or the
     * same list changed in place is up to the subclass.
     */
    public abstract List<SongBean> getBlackFilteredList(List<SongBean> srcSongs);

    public abstract boolean isPresetVersionNumberUpdated();

    public abstract String getServerConfig(String key);

    public abstract void initDtsEffect();

    public abstract boolean getListenSaveFreeSongData();

    public abstract ReportBean getReportBean();

    public abstract DecodePaySongHelper createIDecodePaySongHelper();

    public abstract void setIsInit(boolean isInit);

    public abstract void startTimerQueryTask();

    public abstract List<SongBean> getDisplayableAudios();

    public abstract MultiScreenDialog createMultiScreenDialog();

    public abstract boolean getLibPaySongData();

    /**
     * The return type is written with its full package name because the imported
     * unnamed.SongCallback has the same simple name; the two are different types, and this one is
     * built for the given PlayQueue of SongBean.
     */
    public abstract com.android.mediacenter.playback.queue.SongCallback getQueueInterceptor(PlayQueue<SongBean> playQueue);

    public abstract boolean playDownloadNeedVip(ItemBean itemBean);

    public abstract boolean isVipDownload(ItemBean songBean, String qualityTypeBack);

    public abstract int getPlayingQualityType();

    public abstract void savePlayingQualityType(String qualityNames);

    public abstract String getErrMsg(int playError);

    public abstract void startReportFromMediaButton();

    public abstract void automaticRechargeCartridge();

    public abstract void setDesktopLyricOn(boolean isOpen, Action callback);

    /**
     * Gets the listener that the controller reports to and a Looper, so the controller it returns
     * can post its work onto that looper's thread instead of the caller's.
     */
    public abstract IStatusBarController createStatusBarController(StatusBarListener listener, Looper mWorkLooper);

    public abstract boolean isDesktopLyricOn();

    public abstract void reportExposureInvalidSign(String exposureSign, int playContentType);

    public abstract void repeatPlayComplete();

    public abstract void reSetCanPullUp();

    public abstract void reSetCanPullDown();

    public abstract boolean isFoldedScreenOrPad();

    /**
     * Each of the eight values is passed straight to the subclass, including the EncryptType of
     * the cached media and an int quality type, so callers must give them in this order.
     */
    public abstract void transferMediaCache(ItemBean taskInfo, String sign, String sServiceToken, String mLocalPath,
        EncryptType encryptType, int qualityType, String logContentSessionId, String filePath);

    public abstract void onLastSongPlayEnd(SongBean songBean, long beginTime, long playTime);

    /**
     * Supplies the IRenderApi that playback asks about render support and the render switch for a
     * given SongBean.
     */
    public abstract IRenderApi createIRenderApi();

    public abstract boolean isRecommendSwitchOpen();

    public abstract void doCoverCheck(String url, String logPrefix, String songId);

    /**
     * One of two overloads for checking an outer codec type; this one takes only the type, while
     * the next also takes an encode id and a flag for whether to show a dialog.
     */
    public abstract boolean isUnSupportOuterCodeTypeWithDialog(int type);

    public abstract boolean isUnSupportOuterCodeType(int encodeId, boolean isShowDialog);

    /**
     * The AtomicBoolean lets another thread set the canceled flag while this call is running, and
     * the change is visible here at once; what is returned once it is set is up to the subclass.
     */
    public abstract Bitmap getCoverBitmap(AtomicBoolean canceled, SongBean song);

    public abstract void startReportFromOther();

    public abstract String getErrCodeMsg(int errorCode);

    public abstract String getQualityMsg(int applyQualityType);

    public abstract void tryUpdateCollectTimeCacheList(String collectPlaylistId, String collectSongId);

    public abstract String getVividPayType(SongBean audioBean);

    public abstract void onPlayServiceStartForOpenAbilityService();

    public abstract void requestColdStartPlayList(boolean isUserClickPlayBtn);

    public abstract ArrayList<String> getSupportRestClientApi();

    public abstract String getInternalPermission();

    public abstract boolean isCnBaseService();

    public abstract boolean isHifi();

    public abstract IAIRecommendPlayApi createIAIRecommendPlayApi();

    public abstract ISeparationApi createISeparationApi();

    public abstract void processPlayErr(int playError);

    public abstract boolean isFavoritePlayType();

    /**
     * Takes three separate Action callbacks, one for the reminder itself and one for each dialog
     * button, so a caller can react to each outcome on its own.
     */
    public abstract void netWorkRemind(
        Action remindCallBack,
        Action sureClickAction,
        Action cancelClickAction);

    /**
     * Same three-callback shape as netWorkRemind, declared as a separate method for the online
     * case.
     */
    public abstract void netWorkRemindForOnline(
        Action remindCallBack,
        Action sureClickAction,
        Action cancelClickAction);

    public abstract ICleanNotificationController getICleanNotificationController();

    public abstract ILyricTaskManager createILyricTaskManager();

    public abstract void refreshCard(SongBean currentSong, boolean isFavorite, boolean isPlaying, boolean isDown,
        boolean isPullDown);

    public abstract void reportFirstLaunchInfo(Intent intent);

    public abstract IVideoPlayerApi createIVideoPlayerApi();

    public abstract IAudioAdPlayMgr getIAudioAdPlayMgr();

    public abstract void reportDecodeFailOM(ItemBean playableTrack, int errorCode, long failPlayPosition);

    /**
     * Overloaded by the two-argument form below, which also takes a flag for whether the user
     * chose to play.
     */
    public abstract boolean isSongFavorite(ItemBean item);

    public abstract void onTaskRemoved(Intent intent);

    public abstract CommandFactory getICommandFactory();

    public abstract boolean isPlayHeartBeat();

    public abstract void upload(SongBean songBean, long beginTime, long finishTime, String contextSessionId,
        String portalSessionId, long fileOffset, String md5, int uploadType, String fileSize, String bitRate,
        String contentId, String fileUrl);

    public abstract void addToRadioBookPlayHistory(SongBean mCurSong, int curReadPos, long playTime,
        boolean hasRelatedAudio, boolean isRadioBookPaySuccess, boolean isFreeAudio);

    public abstract boolean isFromSearch(PlayInfoBean playInfo);

    public abstract void reportAppPerformanceMonitor();

    public abstract boolean isSongFavorite(ItemBean song, boolean isUserChoosePlay);

    public abstract void onCommandFavorite(SongBean songBean);

    public abstract void onCommandPlayMode(int playMode);

    /**
     * The result is sent through the ResultCallback of SongBean rather than returned, so the
     * caller must wait for the callback.
     */
    public abstract void doChildCheckError(ResultCallback<SongBean> callback, SongBean song);

    public abstract boolean isDrivingMode();

    public abstract boolean isRadioRssed(String radioId);

    public abstract void reportPlay(SongBean songBean, String source, long playTime, long mFileSize, long deletedTime);

    public abstract void setProcessSeq();

    public abstract void registerIConnectReceiver();

    public abstract boolean isSignOk();

    public abstract void createRecentlyMixVideoRecords(ItemBean song, String quality);

    public abstract boolean playVividDownloadNeedVip(ItemBean playableTrack);

    public abstract boolean isUserCanPlayRunPlayListSong(SongBean song, int preloadQueueFlag, String context);

    /**
     * The two getMusicsFromMediaStore overloads differ only in the isNoThirdParty flag; the
     * one-argument form leaves that choice to the subclass.
     */
    public abstract List<SongBean> getMusicsFromMediaStore(boolean queryGrantedOnly, boolean isNoThirdParty);

    public abstract List<SongBean> getMusicsFromMediaStore(boolean queryGrantedOnly);

    public abstract void checkSongChange(int oldSize);

    public abstract void dealRadioBookResultOnPaySuccessCode(SongBean song, int code);

    /**
     * Uses the SongCallback from the unnamed package, not the queue SongCallback returned by
     * getQueueInterceptor.
     */
    public abstract void radioSkipPlayHelper(SongCallback<SongBean> playCallBack);

    public abstract List<SongBean> filterOfflineSongs(List<SongBean> result);

    public abstract void addRadioBookPos(SongBean mPlayingSong);

    public abstract String getLocalLyricPath(String artistName, String songName);

    public abstract IPlayHelper createIPlayReceiverHelper(SongCallback<SongBean> callback);

    public abstract boolean isStepService();

    public abstract boolean checkHeadsetSignMusic();

    public abstract boolean isOnPartyPlaying();

    public abstract void setAudioBookAdFreeCommandType(String commandType);

    public abstract RunPlaylistManager createIRunPlaylistManager();

    /**
     * The one member with a body: each call returns a new PlaybackBusinessConfigBean, so changes
     * made to a returned bean are not seen by later calls unless a subclass overrides this method.
     */
    public PlaybackBusinessConfigBean getPlaybackBusinessConfigBean() {
        return new PlaybackBusinessConfigBean();
    }

    public abstract boolean playErrorShowAudioBookRewardAd(SongBean mPlayingSong);

    public abstract boolean setAdFreeAudioBookPrevNextPauseControl(boolean isAdFreeAudioBook, SongBean mPlayingSong);

    public abstract PendingIntent getMusicPlayBackIntent(Context context);

    public abstract void onOutboundPlayError();

    public abstract void handlerPlayVoiceError(int errorCode, SongBean song);

    public abstract void stopStepRecord(boolean isCrash);

    public abstract void showHeadsetSignMusicNotification();

    public abstract void saveRecentlyPlayRecord(SongBean songBean, String formId);

    public abstract void cancelRequestCodeSongList();

    public abstract void onInitPlaylistEmpty();

    public abstract boolean isChildrenOrControlled();

    public abstract void stopRadioBookPayVoice();

    public abstract void notifySoundEffect(int soundEffectType);

    public abstract void notifyFMOnSongChange(SongBean bookPlayingSong, int requestFrom, int requestKey);

    /**
     * Generic over any element type T, so the sort cannot rely on SongBean fields through the
     * signature; the next method has the same shape.
     */
    public abstract <T> List<T> localAddDataSort(List<T> localAddSong);

    public abstract <T> List<T> defaultLocalSort(List<T> currSong);

    public abstract boolean isOnlineEnable();

    public abstract boolean isContentControl();

    public abstract List<PlayFavoriteBean> getAllFavoriteCache();

    public abstract List<PlayFavoriteBean> getAllFavorite();

    /**
     * Takes a list with any element type (List<?>), so callers may pass ids in whatever form the
     * subclass accepts.
     */
    public abstract List<SongBean> getLocalSongsByIds(List<?> songIds);

    public abstract String getSongPayType(ItemBean song);

    public abstract String getRunningCacheQuality(SongBean item);

    public abstract boolean showAudioBookRewardAdDialog(SongBean mPlayingSong);

    public abstract void reportLaunchAppFromSearchPlay();

    public abstract boolean shouldRemindNetWork(SongBean song);

    public abstract void resetSleepModeState();

    public abstract void handleLauncherIntentForOpenAbilityService(Intent intent, Context context);

    public abstract AlertDialog createDlnaGrabDialog(DialogInterface.OnClickListener dialogOnClickListener);

    public abstract IDownloadApi createIDownloadApi();

    public abstract PhoneTaskFlowManager getIPhoneTaskFlowManager();

    public abstract boolean accordingProgmidSort(List<SongBean> songBeans);

    public abstract IMinorsProtectionApi createIMinorsProtectionApi();

    public abstract IMvMixPlayApi createIMvMixPlayApi();

    /**
     * The two Action callbacks are handed to the object that is created, which calls them itself.
     */
    public abstract IGetLyricAndPic createIGetLyricAndPic(Action onGetSize, Action onSizeFinish);

    public abstract boolean isRadioBookPNeedRemindPay(SongBean data, boolean isRadioBookPayNeedSaveLock);

    public abstract void setUserSeekPosition(long userSeekPosition);

    /**
     * Gets the song, an int offset and the song list, and runs successAction only on success as
     * the subclass decides; no failure callback is passed in.
     */
    public abstract void doBuyRadioBookFromPlayer(SongBean mTempSong, int offset, List<SongBean> songs,
        Action successAction);

    public abstract boolean checkIsAdFreeAudioBook(SongBean songBean);

    public abstract void accessibilitySpeakText(String playFailedText);

    public abstract StringProvider getStringProvider();

    public abstract boolean isSleepPlaying();

    public abstract boolean onPlaySongEmptyUrl(SongBean songBean);

    public abstract void resetServiceDataHealthChecker();

    public abstract void tryResetFMPlayMode();

    public abstract void setAdHadPlayed(boolean hadPlayed);

    public abstract void setAdFreeAudioBookSongChangedResidualNum(SongBean playTrack);

    public abstract void setAdFreePlayBtnResidualNum(SongBean playTrack);

    public abstract void decisionUtilBindService(Context context);

    public abstract void onOneShotPrePlay(String playUri);

    public abstract void decisionUtilUnbindService(Context context);

    /**
     * The vehicle lyric control is built from an IMediaSessionController that the caller must
     * already have.
     */
    public abstract VehicleLyricControl createIVehicleLyricControl(IMediaSessionController iMediaSessionController);

    public abstract boolean isPlayingPrivateFm();

    public abstract boolean isPlayingFM();

    public abstract boolean isPlayingBluetoothHeadsetFm();

    public abstract void addPlay(String audioId, String playId, String muid, String msgId);

    public abstract IAirDrop createIAirDrop();

    public abstract ILiveBroadcastApi createILiveBroadcastApi();

    public abstract IVividApi createIVividApi();

    public abstract ScreenLyricController createIScreenLyricController();

    /**
     * Returns a PlayBackListener, so callers can use the result only through that listener type.
     */
    public abstract PlayBackListener createIHiResApi();

    public abstract boolean canSaveCacheForRadio(SongBean song);

    public abstract boolean checkHealthSign();

    public abstract IAccountApi createIAccountApi();

    public abstract IBlockListSongSer createIBlockListSongSer();

    public abstract IHeadSetBluetoothApi createIHeadSetBluetoothApi();

    public abstract IHiCarApi createIHiCarApi();

    public abstract ISongApi createISongApi();

    /**
     * Errors are handed to errorHandler, which maps the Exception to a Boolean, and the result is
     * given through resultAction; isForce is passed on to the subclass.
     */
    public abstract void downloadPic(String url, FunctionTR<Exception, Boolean> errorHandler,
        ResultSupplier<Boolean> resultAction, boolean isForce);

    public abstract SongBean getAudioByFileUrl(String fileUrl);

    public abstract List<SongBean> getDisplayableAudiosWithoutRingtones();

    public abstract boolean getSimulPlaybackData();

    public abstract void handleShare();

    public abstract boolean isDesktopLyricLocked();

    public abstract boolean isVip();

    /**
     * The songs come as an array with position as an index into it; the four flags pick whether to
     * open the queue, the now-playing view or video, and whether to play the enter animation.
     */
    public abstract void jumpToPlayerActivity(PlayInfoBean playInfo, SongBean[] songs, int position,
        boolean jumpToQueue, boolean toPlaying, boolean jumpToVideo, boolean doEnterAnim);

    public abstract void refreshWidget(SongBean currentSong, boolean isFavorite, boolean isPlaying);

    /**
     * Async form of the replace: the ReplaceResultBean is delivered to the callback, and only this
     * form takes isForce; the next method returns the same bean type directly.
     */
    public abstract void replaceSameSongsAsync(List<? extends ItemBean> songs, boolean isForce,
        ValueAction<ReplaceResultBean> callback);

    public abstract ReplaceResultBean replaceSameSongsSync(List<? extends ItemBean> songs);

    /**
     * Granted and denied results come back through two separate ValueAction of Boolean, and the
     * Activity is needed to host the permission request.
     */
    public abstract void requestPermissionAsync(String[] permissions, ValueAction<Boolean> grantedAction,
        ValueAction<Boolean> deniedAction, Activity activity);

    public abstract void setPlayListPlayInfoBean(PlayInfoBean playInfo);
}
