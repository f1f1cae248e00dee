/*
 * Implements the playback service's remote interface as a Binder stub. Most calls pass a caller
 * gate first, then go to the PlaybackController singleton or the PlayQueueManager singleton. Most
 * methods use verifyCaller, which admits only callers running under this app's own UID. play,
 * pause, next, prev, stop, stopRunning, stepFrequency and getMediaSessionToken use isValidCaller
 * instead, which also admits one fixed external package after a signature check. A rejected call
 * is reported with its method name and the caller's UID, and the method then returns a fixed
 * default value or does nothing, instead of throwing.
 */
package com.android.mediacenter.localmusic;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

import com.android.mediacenter.core.content.lyric.SearchDialogFragmentEnumType;
import com.android.mediacenter.data.bean.MediaAddBlocksResult;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.queue.PlayQueueManager;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.service.PlayServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.PlayBackReportHelper;
import unnamed.VehicleLyricControl;

/**
 * 远程接口
 *
 */
 public  class MediaPlaybackServiceStub extends IMediaPlaybackService.Stub {

    /**
     * Log tag shared by every log call in this class, the static helpers included.
     */
    private static final String TAG = "MediaPlaybackServiceStub";

    /**
     * Held weakly, so the stub does not keep the service reachable. Once the service is collected,
     * getService yields null and checkCallerState rejects every caller, own process included.
     * verifyCaller does not read this field, so it keeps working after that.
     */
    private WeakReference<MediaPlaybackService> serviceRef;

    /**
     * Hands the rejected call's report name and the caller's UID to the playback business layer.
     * Both isValidCaller and verifyCaller end their rejection paths here, so every refused caller
     * is reported through this one place.
     */
    private static void reportInvalidSign(String processName, int callingUid) {
        PlayServiceHelper.getPlayBackBusiness().reportExposureInvalidSign(processName, callingUid);
    }

    /**
     * Stores only a weak link to the owning service and does no other setup. A null service is
     * tolerated: getService then returns null, and checkCallerState answers -1 for every caller.
     */
    public MediaPlaybackServiceStub(MediaPlaybackService service) {
        serviceRef = new WeakReference<>(service);
    }

    /**
     * 进行签名校验,并添加是否为连接设备的标识
     *
     * @param bundleName 动作名
     * @param reportName 上报名字
     * @return 是否允许调用
     */
    private boolean isValidCaller(String bundleName, String reportName) {
        // Turns the three caller states into yes or no. 1 (own process) and 2 (the accepted
        // external package) both allow the call, and -1 rejects it. For example, an accepted
        // external caller invoking play gets state 2, so a K334 click is reported with the action
        // "play" before the call goes on.
        int badcaller = checkCallerState();
        AppLogger.info(TAG,
            "isValidCaller:  state = " + badcaller + ",  action = " + bundleName);
        // The click report needs both state 2 and a non-empty action. stop, stopRunning,
        // stepFrequency and getMediaSessionToken pass an empty action, so state 2 there allows the
        // call without a click report.
        if (badcaller == 2 && !StringUtils.isEmptyChars(bundleName)) {
            PlayBackReportHelper.reportK334Click(bundleName, "HealthPlayer");
        }
        // Only state -1 leads to an invalid-sign report. The UID is read again here, and it
        // matches what checkCallerState saw because the calling UID stays the same for the whole
        // incoming transaction.
        if (badcaller == -1) {
            reportInvalidSign(reportName, Binder.getCallingUid());
        }
        return badcaller != -1;
    }

    private MediaPlaybackService getService() {
        // Returns null both when no reference was stored and when the service has already been
        // garbage-collected. Callers treat null as "service gone".
        return serviceRef != null ? serviceRef.get() : null;
    }

    /**
     * 校验是否为本应用和connectedHealth
     *
     * @return -1 不是本应用和connectedHealth, 1：本应用，2:connectedHealth
     */
    private int checkCallerState() {
        // The service is needed only for its PackageManager. Because this check runs before the
        // UID comparison, a missing service rejects even own-process calls.
        MediaPlaybackService service = getService();
        if (service == null) {
            return -1;
        }
        // During a Binder transaction, getCallingUid returns the remote caller's UID. For a direct
        // in-process call it returns this process's own UID. So equality here means the call comes
        // from this app, and the package and signature checks are skipped.
        if (Binder.getCallingUid() != Process.myUid()) {
            boolean allow = false;
            int callerUid = Binder.getCallingUid();
            // When OSTypeUtils.isAosp() reports true, no external caller is accepted at all. The
            // method returns -1 before the package lookup and the signature check.
            if (OSTypeUtils.isAosp()) {
                AppLogger.info(TAG, "is AOSP return");
                return -1;
            }
            PackageManager packageManager = service.getPackageManager();
            try {
                // Resolves the UID of one fixed external package. If that package is not
                // installed, getApplicationInfo throws NameNotFoundException, which the catch
                // below turns into -1.
                ApplicationInfo info = packageManager
                    .getApplicationInfo("com.huawei.health", 0);
                // A UID match alone is not enough; the signature check must also pass, or allow
                // stays false. Example: a caller UID of 10123 that equals the package's UID, with
                // a passing signature check, yields 2. A different caller UID yields -1 and never
                // runs the signature check.
                if (info.uid == callerUid) {
                    allow = PlayServiceHelper.getPlayBackBusiness().checkHealthSign();
                }
                // Every refused external caller is logged here with its UID, whether the UID did
                // not match or the signature check failed.
                if (!allow) {
                    AppLogger.warn(TAG, "Invalid uid:" + callerUid);
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.errorWithError(TAG, e);
                return -1;
            }
            // The two results map directly to the codes documented above: 2 for the accepted
            // package, -1 for everything else reaching this point.
            return allow ? 2 : -1;
        } else {
            return 1;
        }
    }

    private static boolean isOwnProcessUid(int callerUid) {
        // A plain comparison with this process's UID. A mismatch is logged with the offending UID
        // but not reported; reporting is left to verifyCaller.
        if (callerUid == Process.myUid()) {
            return true;
        } else {
            AppLogger.warn(TAG, "Wrong caller :" + callerUid);
            return false;
        }
    }

    /**
     * 只允许音乐本身跨进程调用
     *
     * @param reportName 上报函数名
     * @return 是否允许调用
     */
    public static boolean verifyCaller(String reportName) {
        // Stricter than isValidCaller: only this app's own UID passes, with no package or
        // signature path. It does not depend on the service reference, so it still works after the
        // service object has been collected. reportName is the method name written into the
        // invalid-sign report.
        int callerUid = Binder.getCallingUid();
        boolean allow = isOwnProcessUid(callerUid);
        if (!allow) {
            reportInvalidSign(reportName, callerUid);
        }
        return allow;
    }

    @Override
    public long getCurrentPlayPlaylistId() {
        // -1000L is returned both for a rejected caller and for a missing controller, so a caller
        // cannot tell the two apart from the value alone.
        if (!verifyCaller("getCurrentPlayPlaylistId")) {
            return -1000L;
        }
        // The local variable holds the PlaybackController singleton, not the service. It is
        // fetched on each call because the singleton may be null.
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getCurrentPlaylistId();
        }
        AppLogger.error(TAG, "when remote call in getCurrentPlayPlaylistId nullPointer error.");
        return -1000L;
    }

    @Override
    public String getOnlinePlaylistType() {
        if (!verifyCaller("getOnlinePlaylistType")) {
            return null;
        }
        // null is returned for a rejected caller and for a missing controller; otherwise the
        // controller's online type is passed through as is.
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getPlaylistOnlineType();
        }
        AppLogger.error(TAG, "when remote call in getOnlinePlaylistType nullPointer error.");
        return null;
    }

    @Override
    public boolean getDolbyEffectOn() {
        if (!verifyCaller("getDolbyEffectOn")) {
            return false;
        }
        // The answer depends only on the gate and on whether the controller exists. An accepted
        // call with a live controller gets true; anything else gets false.
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService == null) {
            return false;
        }
        return true;
    }

    @Override
    public String getOnlinePlaylistId() {
        if (!verifyCaller("getOnlinePlaylistId")) {
            return null;
        }
        // The controller check only confirms that playback is set up. The online id itself is read
        // from the PlayQueueManager singleton.
        if (PlaybackController.getInstance() != null) {
            return PlayQueueManager.getInstance().getPlaylistOnlineId();
        }
        AppLogger.error(TAG, "when remote call in getOnlinePlaylistId nullPointer error.");
        return null;
    }

    @Override
    public void initializeDlna() {
        // The system UID passes here without reaching verifyCaller, so a system caller is neither
        // checked further nor reported. Any other UID must be this app's own.
        if (Binder.getCallingUid() != Process.SYSTEM_UID && !verifyCaller("initializeDlna")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Every DLNA call goes through the controller's DlnaManager. Without a controller this
            // call is skipped silently, with no error log.
            mediaPlaybackService.getDlnaManager().initializeDlna();
        }
    }

    @Override
    public void showDeviceSelector() {
        if (!verifyCaller("showDeviceSelector")) {
            return;
        }
        // Same pattern as initializeDlna, but without the system-UID exception: only this app may
        // open the device selector.
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.getDlnaManager().showDeviceSelector();
        }
    }

    @Override
    public boolean isPlayerClientRendering() {
        if (!verifyCaller("isPlayerClientRendering")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // The short-circuit stops getDlnaManager() from being called when there is no controller.
        // false covers rejection, a missing controller and "not rendering" alike.
        return mediaPlaybackService != null && mediaPlaybackService.getDlnaManager().isPlayerClientRendering();
    }

    @Override
    public String getCurrentDMRName() {
        if (!verifyCaller("getCurrentDMRName")) {
            return null;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // Unlike the cover getters further down, which fall back to an empty string, this getter
        // falls back to null.
        return mediaPlaybackService != null ? mediaPlaybackService.getDlnaManager().getCurrentDmrName() : null;
    }

    @Override
    public void setMediaInfo() {
        if (!verifyCaller("setMediaInfo")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.getDlnaManager().setMediaInfo();
        }
    }

    @Override
    public void prevImmediately() {
        if (!verifyCaller("prevImmediately")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Unlike prev, which uses the wider gate, this method admits only the app's own UID
            // and calls a separate controller method.
            mediaPlaybackService.prevImmediately();
        } else {
            AppLogger
                .error(TAG, "when remote call in addUrltoPlayListInPieces nullPointer error.");
        }
    }

    @Override
    public boolean hasMultiscreenDevice() {
        if (!verifyCaller("hasMultiscreenDevice")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The answer comes from the DlnaManager; false stands for rejection, a missing
            // controller, or no device found.
            return mediaPlaybackService.getDlnaManager().hasMultiscreenDevice();
        }
        AppLogger
            .error(TAG, "when remote call in addUrltoPlayListInPieces nullPointer error.");
        return false;
    }

    @Override
    public int getPlaylistLength() {
        if (!verifyCaller("getPlaylistLength")) {
            return 0;
        }
        if (PlaybackController.getInstance() != null) {
            // The queue length is read from PlayQueueManager. Because 0 is also returned on
            // rejection or a missing controller, 0 does not prove the queue is empty.
            return PlayQueueManager.getInstance().getQueueLength();
        }
        AppLogger.error(TAG, "when remote call updateSongs nullPointer error.");
        return 0;
    }

    @Override
    public SongBean[] getMusicIdOnly() {
        if (!verifyCaller("getMusicIdOnly")) {
            return new SongBean[0];
        }
        if (PlaybackController.getInstance() != null) {
            // getSongs is called with false here and with true in getNetMusicInfos. The collection
            // is copied into an array of exactly songs.size() elements because the interface
            // returns arrays.
            Collection<SongBean> songs = PlayQueueManager.getInstance()
                .getSongs(false);
            return songs.toArray(new SongBean[songs.size()]);
        }
        AppLogger.error(TAG, "when remote call updateSongs nullPointer error.");
        return new SongBean[0];
    }

    @Override
    public int getAudioSessionId() {
        if (!verifyCaller("getAudioSessionId")) {
            return 0;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // 0 is returned on rejection and when no controller exists; otherwise the controller's
            // session id is passed through.
            return mediaPlaybackService.getAudioSessionId();
        }
        AppLogger.error(TAG, "when remote call in setAudioSessionId nullPointer error.");
        return 0;
    }

    @Override
    public long[] getErrorIds() {
        if (!verifyCaller("getErrorIds")) {
            return new long[0];
        }
        if (PlaybackController.getInstance() != null) {
            // An empty array, not null, is returned on rejection or a missing controller, so
            // callers can iterate the result without a null check.
            return PlayQueueManager.getInstance().getErrorIds();
        }
        AppLogger.error(TAG, "when remote call in getErrorIds nullPointer error.");
        return new long[0];
    }

    @Override
    public boolean isContainsOnlineSong() {
        if (!verifyCaller("isContainsOnlineSong")) {
            return false;
        }
        if (PlaybackController.getInstance() != null) {
            // This question goes straight to PlayQueueManager, while isAllSongsOnline below asks
            // the controller.
            return PlayQueueManager.getInstance().isContainsOnlineSong();
        }
        AppLogger.error(TAG, "when remote call in isContainsOnlineSong nullPointer error.");
        return false;
    }

    @Override
    public boolean isAllSongsOnline() {
        if (!verifyCaller("isAllSongsOnline")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Asks the controller rather than PlayQueueManager; false stands for rejection or a
            // missing controller as well as a negative answer.
            return mediaPlaybackService.isAllSongsOnline();
        }
        AppLogger.error(TAG, "when remote call in isAllSongsOnline nullPointer error.");
        return false;
    }

    @Override
    public int getRepeatTime() {
        if (!verifyCaller("getRepeatTime")) {
            return 0;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getRepeatTime();
        }
        AppLogger.error(TAG, "when remote call in setRepeatTime nullPointer error.");
        return 0;
    }

    @Override
    public SongBean getNextBean() {
        if (!verifyCaller("getNextBean")) {
            return null;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // null covers both rejection and a missing controller, so the result alone does not
            // show whether a next song exists.
            return mediaPlaybackService.getNextBean();
        }
        AppLogger.error(TAG, "when remote call in getNextBean nullPointer error.");
        return null;
    }

    @Override
    public SongBean getPrevBean() {
        if (!verifyCaller("getPrevBean")) {
            return null;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getPrevBean();
        }
        AppLogger.error(TAG, "when remote call in setRepeatTime nullPointer error.");
        return null;
    }

    @Override
    public int getCurrentQuality() {
        if (!verifyCaller("getCurrentQuality")) {
            // 1 is returned for both rejection and a missing controller. It differs from the 0 or
            // -1 that most other getters here return.
            return 1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        return mediaPlaybackService != null ? mediaPlaybackService.getCurrentQuality() : 1;
    }

    @Override
    public boolean isPauseAfterCurSong() {
        if (!verifyCaller("isPauseAfterCurSong")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService == null) {
            AppLogger.error(TAG, "isPauseAfterCurSong nullPointer error.");
            return false;
        }
        // Reached only with an accepted caller and a live controller; the two earlier branches
        // each return false.
        return mediaPlaybackService.isPauseAfterCurSong();
    }

    @Override
    public MediaSessionCompat.Token getMediaSessionToken() {
        // Logged at warn level on every call, rejected ones included, so token requests show up in
        // the logs whatever the outcome.
        AppLogger.warn(TAG, "getMediaSessionToken");
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // The controller is fetched before the caller check. The token is handed out only when
        // isValidCaller admits the caller (own app or the accepted external package) and the
        // controller exists; otherwise null is returned.
        boolean allow = isValidCaller("", "getMediaSessionToken");
        if (allow && mediaPlaybackService != null) {
            return mediaPlaybackService.getMediaSessionToken();
        }
        return null;
    }

    @Override
    public int getFrequency() {
        if (!verifyCaller("getFrequency")) {
            return 0;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        int callingUid = Binder.getCallingUid();
        // Returns the controller's frequency only when the controller exists and the calling UID
        // equals this process's UID; otherwise 0.
        if (mediaPlaybackService != null && callingUid == Process.myUid()) {
            return mediaPlaybackService.getFrequency();
        }
        return 0;
    }

    @Override
    public SongBean[] getPlayedQueue() {
        if (!verifyCaller("getPlayedQueue")) {
            return new SongBean[0];
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The controller's array is returned as is. The empty-array default keeps remote
            // callers from receiving null on rejection or a missing controller.
            return mediaPlaybackService.getPlayedQueue();
        }
        return new SongBean[0];
    }

    @Override
    public boolean getHiresStatus() {
        if (!verifyCaller("getHiresStatus")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // false covers rejection and a missing controller as well as the controller's own
            // false.
            return mediaPlaybackService.getHiresStatus();
        }
        AppLogger
            .error(TAG, "when remote call in setHiresStatus nullPointer error.");
        return false;
    }
    
    @Override
    public long seek(long time) {
        if (!verifyCaller("seek")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The controller's return value is passed through unchanged. -1 is returned only on
            // rejection or a missing controller.
            return mediaPlaybackService.seek(time);
        }
        AppLogger.error(TAG, "when remote call in seek nullPointer error.");
        return -1;
    }

    @Override
    public long seekRepeat(long position, int repeatCount) {
        if (!verifyCaller("seekRepeat")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Both arguments reach the controller unchanged; position and repeatCount are not
            // range-checked here.
            return mediaPlaybackService.seekRepeat(position, repeatCount);
        }
        AppLogger.error(TAG, "when remote call in setAudioSessionId nullPointer error.");
        return -1;
    }

    @Override
    public void play() {
        // Uses the wider gate, so the accepted external package can also start playback. Passing
        // "play" as the action also triggers the K334 click report for that package.
        if (!isValidCaller("play", "play")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.play();
        } else {
            AppLogger.error(TAG, "when remote call in play nullPointer error.");
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (!verifyCaller("setPlaySpeed")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.debug(TAG, "setPlaySpeed");
            // speed is forwarded without any range check in this method.
            mediaPlaybackService.setPlaySpeed(speed);
        } else {
            AppLogger.error(TAG, "when remote call in setPlaySpeed nullPointer error.");
        }
    }

    @Override
    public void setPlayMode(int playmode) {
        if (!verifyCaller("setPlayMode")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The int mode is forwarded unchanged. getPlayMode returns -1 as its default when it
            // cannot ask the controller.
            mediaPlaybackService.setPlayMode(playmode);
        } else {
            AppLogger.error(TAG, "when remote call in setShuffleMode nullPointer error.");
        }
    }

    @Override
    public void setQueuePositionEx(int position, boolean preload) {
        if (!verifyCaller("setQueuePositionEx")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The middle argument is fixed to true for every remote call; preload is the only flag
            // the caller controls.
            mediaPlaybackService.setQueuePositionEx(position, true, preload);
        } else {
            AppLogger.error(TAG, "when remote call in setQueuePosition nullPointer error.");
        }
    }

    @Override
    public void setPlaylistId(long id, String status, String errorCode, String icon,
        String loyaltyMemberInfo) throws RemoteException {
        // A rejected call only logs a warning. An accepted call passes all five values to the
        // controller unchanged.
        if (!verifyCaller("setPlaylistId")) {
            AppLogger.warn(TAG, "setPlaylistId,err");
        } else {
            PlaybackController.getInstance()
                .setPlaylistId(id, status, errorCode, icon, loyaltyMemberInfo);
        }
    }

    @Override
    public void stopRunning(Bundle bundle) {
        AppLogger.warn(TAG, "stopRunning");
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // As with getMediaSessionToken, the controller is fetched first and the wider gate
        // applies, with an empty action, so the external package gets no click report. The bundle
        // is passed on only if both checks pass.
        boolean allow = isValidCaller("", "stopRunning");
        if (allow && mediaPlaybackService != null) {
            mediaPlaybackService.stopRunning(bundle);
        }
    }

    @Override
    public void updateReportBean(ReportBean reportBean) {
        if (!verifyCaller("updateReportBean")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "updateReportBean");
            // The report bean is handed to the controller as received; this method only adds an
            // info log.
            mediaPlaybackService.updateReportBean(reportBean);
        } else {
            AppLogger
                .error(TAG, "when remote call in updateReportBean nullPointer error.");
        }
    }

    @Override
    public void replacePlayingBean(SongBean songBeanNew, SongBean songBeanOld, boolean discard) {
        if (!verifyCaller("replacePlayingBean")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Both beans and the discard flag reach the controller unchanged; the actual swap
            // happens there.
            mediaPlaybackService.replacePlayingBean(songBeanNew, songBeanOld, discard);
        } else {
            AppLogger
                .error(TAG, "when remote call in replacePlayingBean nullPointer error.");
        }
    }

    @Override
    public void openFileAsync(String path, SongBean song) {
        // An empty path returns before the caller check, so such calls are neither verified nor
        // reported.
        if (StringUtils.isEmptyChars(path)) {
            return;
        }
        if (!verifyCaller("openFileAsync")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // These steps run in a fixed order: prepare, open the file, finish the open, and last
            // notifyChange with the metachanged action, so the notification follows the newly
            // opened file.
            mediaPlaybackService.prepareForOpen();
            mediaPlaybackService.openFile(path, 1, true, song);
            mediaPlaybackService.afterFileOpened();
            mediaPlaybackService.notifyChange("com.android.mediacenter.metachanged");
        } else {
            AppLogger.error(TAG, "when remote call in openFileAsync nullPointer error.");
        }
    }

    @Override
    public void connectDevice(String serialNumber, String deviceType, int deviceIcon, int connectType,
        int isNotification) throws RemoteException {
        if (!verifyCaller("connectDevice")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "connectDevice");
            // All five device values are forwarded unchanged; isNotification is an int and is not
            // interpreted here.
            mediaPlaybackService.connectDevice(serialNumber, deviceType, deviceIcon, connectType, isNotification);
        } else {
            AppLogger.error(TAG, "when remote call in connectDevice nullPointer error.");
        }
    }

    @Override
    public void openFile(String file, boolean isAsync) {
        // The gate still runs, so a foreign caller is reported, but even an accepted call does
        // nothing beyond logging an error.
        if (!verifyCaller("openFile")) {
            return;
        }
        //unsupport
        AppLogger.error(TAG, "unsupport openFile.");
    }

    @Override
    public void updateSongInfo(String type, boolean needReset, SongBean location,
        SongBean info) {
        if (!verifyCaller("updateSongInfo")) {
            return;
        }
        // Delegates with isAutoPlay false. updatePreviewSongInfo runs its own verifyCaller, which
        // passes again because the calling UID has not changed within the call.
        updatePreviewSongInfo(type, needReset, location, info, false);
    }

    @Override
    public void updatePreviewSongInfo(String type, boolean needReset, SongBean location,
        SongBean info, boolean isAutoPlay) {
        if (!verifyCaller("updatePreviewSongInfo")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.debug(TAG, "updatePreviewSongInfo");
            // SearchDialogFragmentEnumType.valueOf needs type to be an exact constant name. An
            // unknown name throws IllegalArgumentException and null throws NullPointerException;
            // this method catches neither.
            mediaPlaybackService.updatePreviewSongInfo(SearchDialogFragmentEnumType.valueOf(type), needReset,
                location, info, isAutoPlay);
        } else {
            AppLogger.error(TAG, "when remote call in updatePreviewSongInfo nullPointer error.");
        }
    }

    @Override
    public void replacePlayingBeans(Map config) throws RemoteException {
        // A rejected call logs only at debug level. An accepted call hands the raw Map to
        // PlayQueueManager with no controller check in between.
        if (!verifyCaller("replacePlayingBeans")) {
            AppLogger.debug(TAG, "replacePlayingBeans,err");
        } else {
            PlayQueueManager.getInstance().replacePlayingBeans(config);
        }
    }

    @Override
    public void deleteSongs(SongBean[] songs) {
        if (!verifyCaller("deleteSongs")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The array is handed over as received; how the songs are removed is decided by the
            // controller.
            mediaPlaybackService.deleteSongs(songs);
        } else {
            AppLogger.error(TAG, "when remote call in getOnlinePlaylistId nullPointer error.");
        }
    }

    @Override
    public void addUrltoPlayListInPieces(SongBean[] songArray, int time) {
        if (!verifyCaller("addUrltoPlayListInPieces")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.addUrlToPlayListInPieces(songArray);
        } else {
            AppLogger
                .error(TAG, "when remote call in addUrltoPlayListInPieces nullPointer error.");
        }
    }

    @Override
    public void openUrlMusic(SongBean[] songs, int position, long playlistId, String title,
        String subtitle) {
        if (!verifyCaller("openUrlMusic")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Passes empty strings for the last two arguments, which openUrlMusicWithCover fills
            // with pic and descr; apart from that the two methods forward the same way.
            mediaPlaybackService
                .openUrlMusic(songs, position, playlistId, title, subtitle, "", "");
        } else {
            AppLogger.error(TAG, "when remote call in open nullPointer error.");
        }
    }

    @Override
    public void openUrlMusicWithCover(SongBean[] songs, int position, long playlistId,
        String title, String subtitle, String pic, String descr) {
        if (!verifyCaller("openUrlMusicWithCover")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Every argument, including the cover picture and description, is passed through
            // unchanged.
            mediaPlaybackService
                .openUrlMusic(songs, position, playlistId, title, subtitle, pic, descr);
        } else {
            AppLogger.error(TAG, "when remote call in open nullPointer error.");
        }
    }

    @Override
    public boolean playSong(SongBean info) {
        if (!verifyCaller("playSong")) {
            // true is returned both on rejection and when the controller is missing, so only a
            // live controller's answer carries meaning. The same bean is passed as both the first
            // and the last argument, with preload false.
            return true;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.playSong(info, false, info);
        } else {
            AppLogger.error(TAG, "when remote call in getGroupPlayPower nullPointer error.");
        }
        return true;
    }

    @Override
    public boolean playSongEx(SongBean info, boolean preload) {
        if (!verifyCaller("playSongEx")) {
            return true;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Matches playSong except that preload comes from the caller instead of being fixed to
            // false.
            return mediaPlaybackService.playSong(info, preload, info);
        } else {
            AppLogger.error(TAG, "when remote call in getGroupPlayPower nullPointer error.");
        }
        return true;
    }

    @Override
    public boolean playFirstSongList(SongBean info, boolean preload, boolean isClick) {
        if (!verifyCaller("playFirstSongList")) {
            return true;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The defaults match playSong: true on rejection and on a missing controller;
            // otherwise the controller's result is returned.
            return mediaPlaybackService.playFirstSongList(info, preload, isClick);
        } else {
            AppLogger.error(TAG, "when remote call in getGroupPlayPower nullPointer error.");
        }
        return true;
    }

    @Override
    public boolean setDolbyEffect(boolean value) {
        if (!verifyCaller("setDolbyEffect")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean addUrltoPlayList(SongBean[] songs, boolean isTail) {
        if (!verifyCaller("addUrltoPlayList")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // A null array yields false here. Otherwise the array is copied into a new ArrayList,
        // since the controller takes a List; Collections.addAll keeps the array's order.
        if (mediaPlaybackService != null && songs != null) {
            List<SongBean> list = new ArrayList<>();
            Collections.addAll(list, songs);
            mediaPlaybackService.addUrlToPlayList(list, isTail);
            // true is returned once the list has been handed over; this method reads no result
            // back from the controller call.
            return true;
        }
        AppLogger.error(TAG, "when remote call in readyToExit nullPointer error.");
        return false;
    }

    @Override
    public SongBean[] getMusicInfos(int startPos, int endPos) {
        if (!verifyCaller("getMusicInfos")) {
            return new SongBean[0];
        }
        if (PlaybackController.getInstance() != null) {
            // startPos and endPos go to PlayQueueManager unchecked. The empty array is returned
            // only on rejection or a missing controller.
            return PlayQueueManager.getInstance().getMusicInfos(startPos, endPos);
        }
        AppLogger.error(TAG, "when remote call updateSongs nullPointer error.");
        return new SongBean[0];
    }

    @Override
    public boolean tryChangeOffloadEffect() throws RemoteException {
        if (!verifyCaller("tryChangeOffloadEffect")) {
            AppLogger.debug(TAG, "tryChangeOffloadEffect,err");
            return false;
        }
        // A rejected call logs at debug level and returns false; an accepted call returns the
        // controller's answer directly.
        return PlaybackController.getInstance().tryChangeOffloadEffect();
    }

    @Override
    public boolean isDlnaInited() throws RemoteException {
        if (!verifyCaller("isDlnaInited")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // The short-circuit skips the DlnaManager when there is no controller; false then also
        // covers "not initialised".
        return mediaPlaybackService != null && mediaPlaybackService.getDlnaManager().isDlnaInited();
    }

    @Override
    public String getCoverUrl() {
        if (!verifyCaller("getCoverUrl")) {
            // The cover getters return an empty string, not null, on rejection or a missing
            // controller.
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        return mediaPlaybackService != null ? mediaPlaybackService.getCoverUrl() : "";
    }

    @Override
    public String getCoverName() {
        if (!verifyCaller("getCoverName")) {
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        return mediaPlaybackService != null ? mediaPlaybackService.getCoverName() : "";
    }

    @Override
    public float getPlaySpeed() {
        if (!verifyCaller("getPlaySpeed")) {
            // 1.0f is returned for both rejection and a missing controller.
            return 1.0f;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.debug(TAG, "getPlaySpeed");
            return mediaPlaybackService.getPlaySpeed();
        }
        AppLogger.error(TAG, "when remote call in getPlaySpeed nullPointer error.");
        return 1.0f;
    }

    @Override
    public long getFileDuration() {
        if (!verifyCaller("getFileDuration")) {
            // -1 is returned on rejection or a missing controller, the same default used by
            // duration and position.
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getFileDuration();
        }
        AppLogger.error(TAG, "when remote call in duration nullPointer error.");
        return -1;
    }

    @Override
    public int getPaySongStatus() {
        if (!verifyCaller("getPaySongStatus")) {
            return 0;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // 0 is returned on rejection and when there is no controller; otherwise the
            // controller's status code passes through.
            return mediaPlaybackService.getPaySongStatus();
        }
        AppLogger.error(TAG, "when remote call in duration nullPointer error.");
        return 0;
    }

    @Override
    public boolean needRefreshProgress() {
        if (!verifyCaller("needRefreshProgress")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        return mediaPlaybackService != null && mediaPlaybackService.needRefreshProgress();
    }

    @Override
    public boolean isConnectWithNewType() throws RemoteException {
        if (!verifyCaller("isConnectWithNewType")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        // The short-circuit leaves false for rejection, a missing controller and a negative answer
        // alike.
        return mediaPlaybackService != null && mediaPlaybackService.isConnectWithNewType();
    }

    @Override
    public void disConnectDevice() throws RemoteException {
        if (!verifyCaller("disConnectDevice")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "disConnectDevice");
            // The interface's disConnectDevice maps to the controller's disconnectDevice; no
            // arguments are involved.
            mediaPlaybackService.disconnectDevice();
        } else {
            AppLogger.error(TAG, "when remote call in connectDevice nullPointer error.");
        }
    }

    @Override
    public void removeAiSongs() throws RemoteException {
        if (!verifyCaller("removeAiSongs")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "removeAiSongs");
            mediaPlaybackService.removeAiSongs();
        } else {
            AppLogger.error(TAG, "when remote call in removeAiSongs nullPointer error.");
        }
    }

    @Override
    public int getBitRate() throws RemoteException {
        if (!verifyCaller("getBitRate")) {
            return 0;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "getBitRate");
            return mediaPlaybackService.getBitRate();
        } else {
            AppLogger.error(TAG, "when remote call in getBitRate nullPointer error.");
        }
        return 0;
    }

    @Override
    public boolean isSeekable() throws RemoteException {
        // No caller check and no controller call: every caller gets false.
        return false;
    }

    @Override
    public long getBufferedPosition() throws RemoteException {
        // Likewise not gated and constant: every caller gets 0.
        return 0;
    }

    @Override
    public boolean isIgnoreOffline() throws RemoteException {
        if (!verifyCaller("isIgnoreOffline")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.isIgnoreOffline();
        }
        AppLogger.error(TAG, "when remote call in isIgnoreOffline nullPointer error.");
        return false;
    }

    @Override
    public boolean isDLNAPushSuccess() {
        if (!verifyCaller("isDLNAPushSuccess")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The answer comes from the DlnaManager; false stands for rejection and a missing
            // controller as well.
            return mediaPlaybackService.getDlnaManager().isDlnaPushSuccess();
        }
        return false;
    }

    @Override
    public boolean isEnableRefreshShowLyric() throws RemoteException {
        if (!verifyCaller("isEnableRefreshShowLyric")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Two links can be missing here: the controller, and the vehicle lyric control
            // obtained from its lyric manager. If either is missing, the result is false.
            VehicleLyricControl lyricControl = mediaPlaybackService.getLyricManager().getVehicleLyricControl();
            if (lyricControl != null) {
                return lyricControl.isEnableRefreshShowLyric();
            }
        }
        return false;
    }

    @Override
    public String getSinger() throws RemoteException {
        if (!verifyCaller("getSinger")) {
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // An empty string, not null, is returned on rejection or a missing controller,
            // matching the other name getters.
            return mediaPlaybackService.getSinger();
        }
        AppLogger.error(TAG, "when remote call in getArtistName nullPointer error.");
        return "";
    }

    @Override
    public boolean isOnlineOneShot() {
        if (!verifyCaller("isOnlineOneShot")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.isOnlineOneShot();
        }
        AppLogger.error(TAG, "when remote call in getOneShot nullPointer error.");
        return false;
    }

    @Override
    public void dealGetNextAiSongs() {
        if (!verifyCaller("dealGetNextAiSongs")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.dealGetNextAiSongs(false);
        }
        AppLogger.error(TAG, "when remote call in getOneShot nullPointer error.");
    }

    @Override
    public boolean handHiCarStart() throws RemoteException {
        if (!verifyCaller("handHiCarStart")) {
            return false;
        }
        boolean result = false;
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // result starts as false, so a missing controller yields false after logging;
            // otherwise the controller's start check decides the result.
            result = mediaPlaybackService.checkHiCarStart();
        } else {
            AppLogger.error(TAG, "when remote call handHiCarStart nullPointer error.");
        }
        return result;
    }

    @Override
    public void handleHiCarStop() throws RemoteException {
        if (!verifyCaller("handleHiCarStop")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.handleHiCarStop();
        } else {
            AppLogger.error(TAG, "when remote call handHiCarStart nullPointer error.");
        }
    }

    @Override
    public SongBean getOneShotInfo() {
        if (!verifyCaller("getOneShotInfo")) {
            // After a failed verifyCaller, the system UID is still let through. By then the failed
            // check has already reported the system caller as an invalid sign, unlike
            // initializeDlna, which tests the system UID first.
            if (Binder.getCallingUid() != Process.SYSTEM_UID) {
                return null;
            }
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getOneShotInfo();
        } else {
            AppLogger.error(TAG, "when remote call in getSongBean nullPointer error.");
            return null;
        }

    }

    @Override
    public void setShowMusicNotification() throws RemoteException {
        if (!verifyCaller("setShowMusicNotification")) {
            AppLogger.warn(TAG, "setOnlyRemindOnce,err");
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.setShowMusicNotification();
        } else {
            AppLogger.error(TAG,
                "when remote call setShowMusicNotification nullPointer error.");
        }
    }

    @Override
    public boolean isPlayMv() throws RemoteException {
        if (!verifyCaller("isPlayMv")) {
            AppLogger.warn(TAG, "isPlayMv,err");
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // false covers a rejected caller, a missing controller and a negative answer from the
            // controller.
            return mediaPlaybackService.isPlayMv();
        }
        AppLogger.error(TAG, "when remote call isPlayMv nullPointer error.");
        return false;
    }

    @Override
    public int getDlnaVolume() throws RemoteException {
        if (!verifyCaller("getDlnaVolume")) {
            AppLogger.warn(TAG, "getDlnaVolume,err");
            // -1 is returned both on rejection and when no controller exists; otherwise the
            // DlnaManager's volume is passed through.
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getDlnaManager().getDlnaVolume();
        }
        AppLogger.error(TAG, "when remote call getDlnaVolume nullPointer error.");
        return -1;
    }

    @Override
    public void delayCheckExit() {
        if (!verifyCaller("delayCheckExit")) {
            AppLogger.debug(TAG, "delayCheckExit,err");
            return;
        }
        PlaybackController.getInstance()
            .delayCheckExit();
    }

    @Override
    public SongBean getNowPlayVideoItem() throws RemoteException {
        if (!verifyCaller("getNowPlayVideoItem")) {
            AppLogger.debug(TAG, "getNowPlayVideoItem,err");
            return null;
        }
        // A rejected call logs at debug level and returns null; an accepted call returns whatever
        // item the controller reports.
        return PlaybackController.getInstance()
            .getNowPlayVideoItem();
    }

    @Override
    public SongBean getSongBeanFromId(long songId) {
        SongBean songBean;
        if (!verifyCaller("getSongBeanFromId")) {
            return null;
        }
        if (PlaybackController.getInstance() != null) {
            // PlayQueueManager performs the id lookup. songBean is assigned on both branches, so
            // the single return covers both the lookup result and the null for a missing
            // controller.
            songBean = PlayQueueManager.getInstance().getSongBeanFromId(songId);
        } else {
            songBean = null;
            AppLogger.error(TAG, "when remote call isDownloadingLyric nullPointer error.");
        }
        return songBean;
    }

    @Override
    public void stop() {
        // Uses the wider gate with an empty action, so the accepted external package may stop
        // playback without a click report.
        if (!isValidCaller("", "stop")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // stop() runs before notifyChange with the playstatechanged action, so the
            // notification comes after the state change.
            mediaPlaybackService.stop();
            mediaPlaybackService.notifyChange("com.android.mediacenter.playstatechanged");
        } else {
            AppLogger.error(TAG, "when remote call in stop nullPointer error.");
        }
    }

    @Override
    public void setQueuePosition(int position) {
        if (!verifyCaller("setQueuePosition")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Unlike setQueuePositionEx, this calls the controller's single-argument form.
            mediaPlaybackService.setQueuePosition(position);
        } else {
            AppLogger.error(TAG, "when remote call in setQueuePosition nullPointer error.");
        }
    }

    @Override
    public void addNextPlay(SongBean song) {
        if (!verifyCaller("addNextPlay")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The controller's boolean result is discarded here; addNextPlayWithResult is the
            // variant that returns it.
            mediaPlaybackService.addNextPlay(song);
        } else {
            AppLogger.error(TAG, "when remote call in addNextPlay nullPointer error.");
        }
    }

    @Override
    public void setProcessSeq(String path) {
        if (!verifyCaller("setProcessSeq")) {
            return;
        }
        PlayServiceHelper.getPlayBackBusiness()
            .setProcessSeq();
    }

    @Override
    public void setStartPositionAndPositive(String path, boolean isQueue) throws RemoteException {
        if (!verifyCaller("setStartPositionAndPositive")) {
            return;
        }
        AppLogger.info(TAG, "setStartPositionAndPositive");
        // Both values go straight to PlayQueueManager in this order. Unlike most queue methods
        // here, no PlaybackController check guards them.
        PlayQueueManager.getInstance().setStartPosition(path);
        PlayQueueManager.getInstance().setPositive(isQueue);
    }

    @Override
    public void setClearMediaInfoWhenPauseAudio(boolean value) {
        if (!verifyCaller("setClearMediaInfoWhenPauseAudio")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The flag is stored first. Turning it on also clears the current media info at once,
            // while turning it off leaves existing info in place.
            mediaPlaybackService.getDlnaManager().setClearMediaInfoWhenPauseAudio(value);
            if (value) {
                mediaPlaybackService.getDlnaManager().clearMediaInfo();
            }
        }
    }

    @Override
    public void updateSongs(SongBean[] songs) {
        AppLogger.debug(TAG, "updateSongs");
        if (!verifyCaller("updateSongs")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Passes true as the second argument, the same slot that updateSongsWithShuffle fills
            // from its remove flag.
            mediaPlaybackService.updateSongs(songs, true);
        } else {
            AppLogger.error(TAG, "when remote call updateSongs nullPointer error.");
        }
    }

    @Override
    public void updateSongsWithShuffle(SongBean[] songs, boolean remove) throws RemoteException {
        AppLogger.debug(TAG, "updateSongsWithShuffle");
        if (!verifyCaller("updateSongsWithShuffle")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The caller's remove flag decides the second argument that updateSongs always fixes
            // to true.
            mediaPlaybackService.updateSongs(songs, remove);
        } else {
            AppLogger.error(TAG, "when remote call updateSongs nullPointer error.");
        }
    }

    @Override
    public MediaAddBlocksResult addNextPlayWithFilter(SongBean[] songs, boolean reset)
        throws RemoteException {
        AppLogger.debug(TAG, "addNextPlayWithFilter");
        // The default result is built up front. Any path that does not reach the controller ends
        // with it marked add-success false and not-show-block-dialog true, replacing whatever the
        // constructor arguments set.
        MediaAddBlocksResult result = new MediaAddBlocksResult(false, true);
        if (!verifyCaller("addNextPlayWithFilter")) {
            AppLogger.debug(TAG, "addNextPlayWithFilter,err");
        } else {
            PlaybackController mediaPlaybackService = PlaybackController.getInstance();
            if (mediaPlaybackService == null) {
                AppLogger.error(TAG, "when remote call addNextPlayWithFilter nullPointer error.");
            } else {
                // An accepted call with a live controller returns the controller's own result
                // object, so the setters below never touch it.
                return mediaPlaybackService.addNextPlayWithFilter(songs, reset);
            }
        }
        result.setNotShowBlockDialog(true);
        result.setAddSuccess(false);
        return result;
    }

    @Override
    public void pause() {
        // The wider gate applies, and "pause" becomes the click-report action for the accepted
        // external package.
        if (!isValidCaller("pause", "pause")) {
            return;
        }
        AppLogger.debug(TAG, "pause in aidl");
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "pause in aidl setAutoPlayAfterCall false");
            // Auto-play-after-call is cleared before pause() on every accepted remote pause.
            mediaPlaybackService.setAutoPlayAfterCall(false);
            mediaPlaybackService.pause();
        } else {
            AppLogger.error(TAG, "when remote call in pause nullPointer error.");
        }
    }

    @Override
    public void setRepeatTime(int repeatTime) {
        if (!verifyCaller("setRepeatTime")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.setRepeatTime(repeatTime);
        } else {
            AppLogger.error(TAG, "when remote call in setRepeatTime nullPointer error.");
        }
    }

    @Override
    public void setKtHistorySongPlayPos(long position) {
        if (!verifyCaller("setKtHistorySongPlayPos")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The position is forwarded unchanged to the controller; this method does not check
            // its range.
            mediaPlaybackService.setKtHistorySongPlayPos(position);
        } else {
            AppLogger.error(TAG, "setKtHistorySongPlayPos nullPointer error.");
        }
    }

    @Override
    public void setPush(boolean repeatAll) {
        if (!verifyCaller("setPush")) {
            return;
        }
    }

    @Override
    public void updateSongInfos(SongBean[] songs) {
        if (!verifyCaller("updateSongInfos")) {
            return;
        }
        // The caller check runs before this, so an empty update is still verified and reported;
        // null and empty arrays then return early. Arrays.asList wraps the array as a fixed-size
        // list view instead of copying it.
        if (ArrayUtils.isEmpty(songs)) {
            return;
        }
        if (PlaybackController.getInstance() != null) {
            PlayQueueManager.getInstance().updateSongInfos(Arrays.asList(songs));
        }
    }

    @Override
    public boolean addNextPlayWithResult(SongBean song) {
        if (!verifyCaller("addNextPlayWithResult")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Same controller call as addNextPlay, but its boolean result reaches the caller.
            // false also covers rejection and a missing controller.
            return mediaPlaybackService.addNextPlay(song);
        } else {
            AppLogger.error(TAG, "when remote call in addNextPlay nullPointer error.");
        }
        return false;
    }

    @Override
    public boolean isDownloadingLyric(String lyricPath) {
        if (!verifyCaller("isDownloadingLyric")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The lyric path is forwarded unchanged; false covers rejection and a missing
            // controller as well.
            return mediaPlaybackService.isDownloadingLyric(lyricPath);
        }
        AppLogger.error(TAG, "when remote call isDownloadingLyric nullPointer error.");
        return false;
    }

    @Override
    public void prev() {
        if (!isValidCaller("prev", "prev")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Uses the wider gate with the action "prev" for the click report, and always passes
            // true to the controller.
            mediaPlaybackService.prev(true);
        } else {
            AppLogger.error(TAG, "when remote call in prev nullPointer error.");
        }
    }

    @Override
    public void stepFrequency(int step) {
        // Logged at warn level on every call. Only the own app may read the frequency through
        // getFrequency, but stepping it is open to the accepted external package as well.
        AppLogger.warn(TAG, "stepFrequency");
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        boolean allow = isValidCaller("", "stepFrequency");
        if (allow && mediaPlaybackService != null) {
            mediaPlaybackService.stepFrequency(step);
        }
    }

    @Override
    public void queueNextRefresh(long position) {
        if (!verifyCaller("queueNextRefresh")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.queueNextRefresh(position);
        } else {
            AppLogger.error(TAG, "when remote call in queueNextRefresh nullPointer error.");
        }
    }

    @Override
    public void sendMediaSessionEvent(String reportContent) {
        if (!verifyCaller("sendMediaSessionEvent")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // reportContent is written to the debug log before it is forwarded to the controller.
            AppLogger.debug(TAG, "sendMediaSessionEvent,reason: " + reportContent);
            mediaPlaybackService.sendMediaSessionEvent(reportContent);
        } else {
            AppLogger.error(TAG, "when remote call in sendMediaSessionEvent nullPointer error.");
        }
    }

    @Override
    public void setPauseAfterCurSong(boolean pause) {
        if (!verifyCaller("setPauseAfterCurSong")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.setPauseAfterCurSong(pause);
        } else {
            AppLogger.error(TAG, "setPauseAfterCurSong nullPointer error.");
        }
    }

    @Override
    public boolean addSongsNextPlay(SongBean[] songs) throws RemoteException {
        AppLogger.debug(TAG, "addSongsNextPlay");
        if (!verifyCaller("addSongsNextPlay")) {
            AppLogger.debug(TAG, "addSongsNextPlay,err");
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The controller's result is returned; false also covers rejection and a missing
            // controller.
            return mediaPlaybackService.addSongsNextPlay(songs);
        } else {
            AppLogger.error(TAG, "when remote call addSongsNextPlay nullPointer error.");
        }
        return false;
    }

    @Override
    public long seekWithUi(long pos) throws RemoteException {
        if (!verifyCaller("seekWithUi")) {
            // A rejected call echoes the requested position back; for example, seekWithUi(30000)
            // from a foreign UID returns 30000. A missing controller gives the same echo;
            // otherwise pos is replaced by the controller's result.
            return pos;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            pos = mediaPlaybackService.seekWithUi(pos);
        } else {
            AppLogger.error(TAG, "when remote call seekWithUi nullPointer error.");
        }
        return pos;
    }

    @Override
    public void next() {
        if (!isValidCaller("next", "next")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Both flags are fixed to true for remote calls. The wider gate and the "next" click
            // action apply, as they do for play.
            mediaPlaybackService.next(true, true);
        } else {
            AppLogger.error(TAG, "when remote call in next nullPointer error.");
        }
    }

    @Override
    public void setPaySongPlayStatus(int playbackMode) {
        if (!verifyCaller("setPaySongPlayStatus")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.setPaySongPlayStatus(playbackMode);
        } else {
            AppLogger.error(TAG, "when remote call in setStatus nullPointer error.");
        }
    }

    @Override
    public void setOnlinePlaylistType(String sourceName) {
        if (!verifyCaller("setOnlinePlaylistType")) {
            return;
        }
        if (PlaybackController.getInstance() != null) {
            // The type is written to PlayQueueManager, but only while a controller exists;
            // otherwise it is dropped after an error log.
            PlayQueueManager.getInstance().setOnlinePlaylistType(sourceName);
        } else {
            AppLogger.error(TAG, "when remote call in setOnlinePlaylistId nullPointer error.");
        }
    }

    @Override
    public void setDrivingMode(boolean drivingMode) {
        if (!verifyCaller("setDrivingMode")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.debug(TAG, "setDrivingMode: " + drivingMode);
            mediaPlaybackService.setDrivingMode(drivingMode);
        } else {
            AppLogger.error(TAG, "when remote call in setDrivingMode nullPointer error.");
        }
    }

    @Override
    public void setDlnaVolume(int volume) throws RemoteException {
        if (!verifyCaller("setDlnaVolume")) {
            AppLogger.warn(TAG, "setDlnaVolume,err");
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The volume value is forwarded to the DlnaManager without any range check in this
            // method.
            mediaPlaybackService.getDlnaManager().setDlnaVolume(volume);
        } else {
            AppLogger.error(TAG, "when remote call setDlnaVolume nullPointer error.");
        }
    }

    @Override
    public void updateCoverUrl(String coverUrl) throws RemoteException {
        if (!verifyCaller("updateCoverUrl")) {
            AppLogger.warn(TAG, "updateCoverUrl,err");
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.updateCoverUrl(coverUrl);
        } else {
            AppLogger.error(TAG, "when remote call updateCoverUrl nullPointer error.");
        }
    }

    @Override
    public void setAllowNoNetToast(boolean allowToast) {
        if (!verifyCaller("setAllowNoNetToast")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.debug(TAG, "setAllowNoNetToast，allowToast： " + allowToast);
            // The flag appears in the debug log before it is forwarded to the controller.
            mediaPlaybackService.setAllowNoNetToast(allowToast);
        } else {
            AppLogger.error(TAG, "when remote call in setAllowNoNetToast nullPointer error.");
        }
    }

    @Override
    public boolean isPlaying() {
        if (!verifyCaller("isPlaying")) {
            // The same system-UID exception as getSongBean and getOneShotInfo: the system can read
            // play state even though verifyCaller has already reported it.
            if (Binder.getCallingUid() != Process.SYSTEM_UID) {
                return false;
            }
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.isPlaying();
        }
        AppLogger.error(TAG, "when remote call in isPlaying nullPointer error.");
        return false;
    }

    @Override
    public long getAudioId() {
        if (!verifyCaller("getAudioId")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // -1 is returned on rejection or a missing controller; otherwise the controller's id
            // is passed through.
            return mediaPlaybackService.getAudioId();
        }
        AppLogger.error(TAG, "when remote call in getAudioId nullPointer error.");
        return -1;
    }

    @Override
    public void updateCoverName(String name) throws RemoteException {
        if (!verifyCaller("updateCoverName")) {
            AppLogger.warn(TAG, "updateCoverName,err");
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.updateCoverName(name);
        } else {
            AppLogger.error(TAG, "when remote call updateCoverName nullPointer error.");
        }
    }

    @Override
    public void startScan(boolean status) throws RemoteException {
        if (!verifyCaller("startScan")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "startScan");
            // The status flag is forwarded unchanged after an info log.
            mediaPlaybackService.startScan(status);
        } else {
            AppLogger.error(TAG, "when remote call in startScan nullPointer error.");
        }
    }

    @Override
    public String getTrackName() {
        if (!verifyCaller("getTrackName")) {
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // An empty string is returned on rejection or a missing controller, like the artist
            // and album name getters.
            return mediaPlaybackService.getTrackName();
        }
        AppLogger.error(TAG, "when remote call in getTrackName nullPointer error.");
        return "";
    }

    @Override
    public void stopScanDevice(boolean scan) throws RemoteException {
        if (!verifyCaller("stopScanDevice")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "stopScanDevice");
            mediaPlaybackService.stopScanDevice(scan);
        } else {
            AppLogger
                .error(TAG, "when remote call in stopScanDevice nullPointer error.");
        }
    }

    @Override
    public long getAlbumId() {
        if (!verifyCaller("getAlbumId")) {
            return -1;
        }
        if (PlaybackController.getInstance() != null) {
            // Read from PlayQueueManager once a controller exists; -1 is returned on rejection or
            // a missing controller.
            return PlayQueueManager.getInstance().getAlbumId();
        }
        AppLogger.error(TAG, "when remote call in getAlbumId nullPointer error.");
        return -1;
    }

    @Override
    public void setIgnoreOffline(boolean ignore) throws RemoteException {
        if (!verifyCaller("setIgnoreOffline")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            AppLogger.info(TAG, "setIgnoreOffline");
            mediaPlaybackService.setIgnoreOffline(ignore);
        } else {
            AppLogger
                .error(TAG, "when remote call in setIgnoreOffline nullPointer error.");
        }
    }

    @Override
    public NetSongInfo getNetMusicInfo() {
        if (!verifyCaller("getNetMusicInfo")) {
            // Always returns a non-null NetSongInfo: an empty one on rejection, and otherwise one
            // whose only field set here is the name, copied from the current track name when a
            // controller exists.
            return new NetSongInfo();
        }
        NetSongInfo info = new NetSongInfo();
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            info.setName(mediaPlaybackService.getTrackName());
        }
        return info;
    }

    @Override
    public void setNeedPullUpDown(boolean needPullUpDown) throws RemoteException {
        if (!verifyCaller("setNeedPullUpDown")) {
            return;
        }
        AppLogger.info(TAG, "setNeedPullUpDown   needPullUpDown: " + needPullUpDown);
        // The flag goes straight to PlayQueueManager; no PlaybackController check guards it.
        PlayQueueManager.getInstance().setNeedPullUpDown(needPullUpDown);
    }

    @Override
    public long getArtistId() {
        if (!verifyCaller("getArtistId")) {
            return -1;
        }
        if (PlaybackController.getInstance() != null) {
            // The same pattern as getAlbumId: PlayQueueManager answers, gated by the controller's
            // existence.
            return PlayQueueManager.getInstance().getArtistId();
        }
        AppLogger.error(TAG, "when remote call in getArtistId nullPointer error.");
        return -1;
    }

    @Override
    public void setOnlyRemindOnce(boolean onlyRemindOnce) throws RemoteException {
        if (!verifyCaller("setOnlyRemindOnce")) {
            AppLogger.warn(TAG, "setOnlyRemindOnce,err");
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.setOnlyRemindOnce(onlyRemindOnce);
        } else {
            AppLogger.error(TAG, "when remote call setOnlyRemindOnce nullPointer error.");
        }
    }

    @Override
    public String getArtistName() {
        if (!verifyCaller("getArtistName")) {
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // An empty string is returned on rejection or a missing controller; otherwise the
            // controller's artist name is returned.
            return mediaPlaybackService.getArtistName();
        }
        AppLogger.error(TAG, "when remote call in getArtistName nullPointer error.");
        return "";
    }

    @Override
    public void setShowAdDialog(boolean show) throws RemoteException {
        if (!verifyCaller("setShowAdDialog")) {
            AppLogger.warn(TAG, "setShowAdDialog,err");
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.setShowAdDialog(show);
        } else {
            AppLogger.error(TAG, "when remote call setShowAdDialog nullPointer error.");
        }
    }

    @Override
    public String getAlbumName() {
        if (!verifyCaller("getAlbumName")) {
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The controller's album name is returned; every other path falls through to the empty
            // string below.
            return mediaPlaybackService.getAlbumName();
        } else {
            AppLogger.error(TAG, "when remote call in getAlbumName nullPointer error.");
        }
        return "";
    }

    @Override
    public void setPitchLock(boolean pitchLock) throws RemoteException {
        if (!verifyCaller("setPitchLock")) {
            return;
        }
        // The flag goes straight to PlayQueueManager; no PlaybackController check guards it.
        PlayQueueManager.getInstance().setPitchLock(pitchLock);
    }

    @Override
    public long duration() {
        if (!verifyCaller("duration")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // -1 is returned on rejection or a missing controller, so callers can tell it apart
            // from a non-negative duration the controller reports.
            return mediaPlaybackService.duration();
        }
        AppLogger.error(TAG, "when remote call in duration nullPointer error.");
        return -1;
    }

    @Override
    public void setReplayGain(boolean replayGain) throws RemoteException {
        if (!verifyCaller("setReplayGain")) {
            return;
        }
        PlaybackController.getInstance()
            .setReplayGain(replayGain);
    }

    @Override
    public long position() {
        if (!verifyCaller("position")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // -1 is returned on rejection or a missing controller; otherwise the controller's
            // position is passed through.
            return mediaPlaybackService.position();
        }
        AppLogger.error(TAG, "when remote call in position nullPointer error.");
        return -1;
    }

    @Override
    public boolean isOnlinePrepearing() {
        if (!verifyCaller("isOnlinePrepearing")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The interface method keeps its own spelling and forwards to the controller's
            // isOnlinePreparing.
            return mediaPlaybackService.isOnlinePreparing();
        }
        AppLogger.error(TAG, "when remote call in getOnlinePlaylistId nullPointer error.");
        return false;
    }

    @Override
    public boolean isInitialized() {
        if (!verifyCaller("isInitialized")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // false covers rejection and a missing controller as well as a controller that is not
            // initialised.
            return mediaPlaybackService.isInitialized();
        }
        AppLogger.error(TAG, "when remote call in getOnlinePlaylistId nullPointer error.");
        return false;
    }

    @Override
    public int getQueuePosition() {
        if (!verifyCaller("getQueuePosition")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // -1 is returned on rejection or a missing controller; otherwise the controller's
            // queue position is passed through.
            return mediaPlaybackService.getQueuePosition();
        }
        AppLogger.error(TAG, "when remote call in getQueuePosition nullPointer error.");
        return -1;
    }

    @Override
    public long[] getQueue() {
        if (!verifyCaller("getQueue")) {
            return new long[0];
        }
        if (PlaybackController.getInstance() != null) {
            // The id array comes from PlayQueueManager. The empty array on rejection or a missing
            // controller keeps null away from remote callers.
            return PlayQueueManager.getInstance().getQueue();
        }
        AppLogger.error(TAG, "when remote call in getQueue nullPointer error.");
        return new long[0];
    }

    @Override
    public String getPath() {
        if (!verifyCaller("getPath")) {
            return "";
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getPath();
        }
        AppLogger.error(TAG, "when remote call in getPath nullPointer error.");
        return "";
    }

    @Override
    public int getPlayMode() {
        if (!verifyCaller("getPlayMode")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // The value read here is the same int that setPlayMode forwards; -1 is returned when
            // the controller cannot be asked.
            return mediaPlaybackService.getPlayMode();
        }
        AppLogger.error(TAG, "when remote call in getShuffleMode nullPointer error.");
        return -1;
    }

    @Override
    public int getBufferPercentage() {
        if (!verifyCaller("getBufferPercentage")) {
            return -1;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // -1 is returned on rejection or a missing controller, in place of a percentage.
            return mediaPlaybackService.getBufferPercentage();
        }
        AppLogger.error(TAG, "when remote call in getBufferPercentage nullPointer error.");
        return -1;
    }

    @Override
    public boolean getOneShot() {
        if (!verifyCaller("getOneShot")) {
            return false;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            return mediaPlaybackService.getOneShot();
        }
        AppLogger.error(TAG, "when remote call in getOneShot nullPointer error.");
        return false;
    }

    @Override
    public void reloadQueue() {
        if (!verifyCaller("reloadQueue")) {
            return;
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // After the reload, the queue length decides what follows. An empty queue goes to
            // handleEmptyQueue with no notifications; otherwise both the metachanged and
            // queuechanged actions are sent, metadata first.
            mediaPlaybackService.reloadQueue();
            if (mediaPlaybackService.getQueueLength() == 0) {
                mediaPlaybackService.handleEmptyQueue();
            } else {
                mediaPlaybackService.notifyChange("com.android.mediacenter.metachanged");
                mediaPlaybackService.notifyChange("com.android.mediacenter.queuechanged");
            }
        } else {
            AppLogger.error(TAG, "when remote call in reloadQueue nullPointer error.");
        }
    }

    @Override
    public SongBean getSongBean() {
        if (!verifyCaller("getSongBean")) {
            // The same system-UID exception as isPlaying: the system may read the current song
            // even after verifyCaller has rejected and reported it.
            if (Binder.getCallingUid() != Process.SYSTEM_UID) {
                return null;
            }
        }
        PlaybackController mediaPlaybackService = PlaybackController.getInstance();
        if (mediaPlaybackService != null) {
            // Returns the controller's current info bean; null is returned only when the
            // controller is missing or a non-system caller is rejected.
            return mediaPlaybackService.getCurrentInfo();
        } else {
            AppLogger.error(TAG, "when remote call in getSongBean nullPointer error.");
            return null;
        }

    }

    @Override
    public SongBean[] getNetMusicInfos() {
        if (!verifyCaller("getNetMusicInfos")) {
            return new SongBean[0];
        }
        if (PlaybackController.getInstance() != null) {
            // The counterpart of getMusicIdOnly with true as the argument; the collection is
            // copied into an exactly sized array for the Binder reply.
            Collection<SongBean> songs = PlayQueueManager.getInstance()
                .getSongs(true);
            return songs.toArray(new SongBean[songs.size()]);
        }
        AppLogger
            .error(TAG, "when remote call in setNetMusicInfo nullPointer error.");
        return new SongBean[0];
    }
}
