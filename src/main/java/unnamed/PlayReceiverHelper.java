/*
 * Connects app broadcasts to the playback service passed in at construction. registerReceivers
 * attaches two receivers: one registered locally for seven actions, and one registered publicly
 * for five. unregisterReceivers detaches the same two receiver objects. Each receiver compares the
 * intent action against fixed strings and calls the matching service method. The lifecycle methods
 * onCreate, onStart and onStop do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.IMediaSessionController;

/**
 * 播放广播接收帮助类
 */
public final class PlayReceiverHelper implements IPlayHelper
{
    /**
     * Every receiver branch calls into this service without a null check, so it must be non-null
     * before registerReceivers runs.
     */
    private SongCallback<SongBean> playbackService;

    /**
     * Because this constructor is private, outside code can only build a helper through the public
     * constructor, which takes a service.
     */
    private PlayReceiverHelper()
    {
    }

    public PlayReceiverHelper(SongCallback<SongBean> instance)
    {
        playbackService = instance;
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void registerReceivers()
    {
        AppLogger.info("MusicPlay&PlayReceiverHelper", "registerReceiver");

        // The two receivers share no action, so each broadcast is handled by at most one of them.
        SafeReceiverRegister
            .newBuilder()
            .addAction("com.android.mediacenter.local_audio_update")
            .addAction("com.android.mediacenter.exit")
            .addAction("com.android.mediacenter.lyric_refresh_notification")
            .addAction("com.android.mediacenter.cancel_notification_only")
            .addAction("com.huawei.music.privacy.agreement.status")
            .addAction("com.huawei.music.notify.privacy.agreement")
            .addAction("com.android.mediacenter.lyric_lock_state_notification")
            .registerLocal(AppContextHolder.getContext(), playReceiver);

        SafeReceiverRegister
            .newBuilder()
            .addAction("com.android.mediacenter.cancel_notification")
            .addAction("com.android.mediacenter.lyric_notification")
            .addAction("com.android.mediacenter.lyric_locked_notification")
            .addAction("com.android.mediacenter.favorite_notification")
            .addAction("com.android.mediacenter.getlyricandpicfinished")
            .registerPublic(AppContextHolder.getContext(), notifyReceiver, (Handler) null);
    }

    @Override
    public void unregisterReceivers()
    {
        AppLogger.info("MusicPlay&PlayReceiverHelper", "unRegisterReceivers");

        SafeReceiverRegister.unregisterLocal(AppContextHolder.getContext(), playReceiver);
        SafeReceiverRegister.unregisterPublic(AppContextHolder.getContext(), notifyReceiver);
    }

    /**
     * Field initializers run before any constructor body, so both receivers already exist by the
     * time registerReceivers can be called.
     */
    private final MusicBroadcastReceiver notifyReceiver = new MusicBroadcastReceiver()
    {
        @Override
        public void onReceiveMsg(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.android.mediacenter.cancel_notification".equals(action))
            {
                AppLogger.info("MusicPlay&PlayReceiverHelper", "onReceiveMsg----->cancelNotification");
                // The notification is cancelled first, then AppExit.exit runs.
                playbackService.cancelNotification();
                AppExit.exit();
            }
            else if ("com.android.mediacenter.getlyricandpicfinished".equals(action))
            {
                playbackService.onLyricAndPicFinished(true);
            }
        }
    };

    private final MusicBroadcastReceiver playReceiver = new MusicBroadcastReceiver()
    {
        @Override
        public void onReceiveMsg(Context context, Intent intent)
        {
            String action = intent.getAction();
            AppLogger.debug("MusicPlay&PlayReceiverHelper", "action : " + action);
            // The media session is fetched for every action, but only the two lyric-state branches
            // use it, and both return early when it is null.
            IMediaSessionController mediaSession = playbackService.getMediaSessionController();
            if ("com.android.mediacenter.local_audio_update".equals(action))
            {
                // If there is no play list yet, the update is handled once on a worker thread
                // after 100 ms, without checking the list again. Otherwise it is handled at once
                // on the receiver's thread.
                if (playbackService.getPlayList() == null)
                {
                    AppLogger.info("MusicPlay&PlayReceiverHelper", "delay checkList");
                    // The lambda captures the intent, so the delayed task reads the same extras.
                    BackgroundTaskUtils.postDelayedOnWorker(() -> handleUpdatedDelayed(intent), 100L);
                }
                else
                {
                    handleUpdated(intent);
                }
            }
            else if ("com.android.mediacenter.exit".equals(action))
            {
                playbackService.exit(null);
            }
            else if ("com.android.mediacenter.lyric_refresh_notification".equals(action))
            {
                AppLogger.info("MusicPlay&PlayReceiverHelper", "queueNextRefresh");
                // The refresh is queued with a 100 ms argument before the lyric state event is
                // sent, and it is queued even when there is no media session.
                playbackService.queueNextRefresh(100L);
                if (mediaSession == null)
                {
                    return;
                }
                mediaSession.sendLyricStateEvent();
            }
            else if ("com.android.mediacenter.cancel_notification_only".equals(action))
            {
                playbackService.cancelNotificationOnly();
            }
            else if ("com.huawei.music.privacy.agreement.status".equals(action))
            {
                playbackService.onPrivacyAgreementStatus(intent);
            }
            else if ("com.huawei.music.notify.privacy.agreement".equals(action))
            {
                // The one-shot reassignment runs only when isLandscapeOrNotchDevice returns false
                // and the service is currently in one-shot mode.
                boolean isHorizontal = ScreenUtils.isLandscapeOrNotchDevice();
                boolean mOneShot = playbackService.isOneShot();
                AppLogger.info("MusicPlay&PlayReceiverHelper", "NOTIFY_PRIVACY_AGREEMENT mOneShot = " + mOneShot);
                if (!isHorizontal && mOneShot)
                {
                    playbackService.assignOneShot();
                    // isOneShot is read again because assignOneShot can change it. Message 44 is
                    // sent immediately only when one-shot mode is now off.
                    mOneShot = playbackService.isOneShot();
                    AppLogger.info("MusicPlay&PlayReceiverHelper", "NOTIFY_PRIVACY_AGREEMENT after assignOneShot mOneShot = " + mOneShot);
                    if (!mOneShot)
                    {
                        playbackService.getHandler().sendEmptyMessageDelayed(44, 0L);
                    }
                }
            }
            else if ("com.android.mediacenter.lyric_lock_state_notification".equals(action))
            {
                if (mediaSession == null)
                {
                    return;
                }
                // Sends the same event as the refresh branch, but without queueing a refresh.
                mediaSession.sendLyricStateEvent();
            }
        }

        private void handleUpdated(Intent intent)
        {
            // If the "updated" extra is absent, getLongArrayExtra returns null, and that null is
            // passed to onSongsUpdated.
            long[] updated = intent.getLongArrayExtra("updated");
            playbackService.onSongsUpdated(updated, false);
        }

        // This path does the same work as handleUpdated; it exists only as the target of the
        // delayed worker task.
        private void handleUpdatedDelayed(Intent intent)
        {
            handleUpdated(intent);
        }
    };

}
