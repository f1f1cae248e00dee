/*
 * Tracks audio focus for a playback service and reacts to interruptions. System focus changes are
 * re-posted as an AudioFocusRunnable onto the service's handler, which pauses through onError on
 * loss and resumes through onReady on gain, with hasFocus mirroring the latest outcome.
 * Headset-unplug broadcasts pause playback, and call-state changes toggle the phoneCall flag and
 * the service's playing state; on Android N and later these come from a PhoneStateListener, and
 * before that from a broadcast. initPlaybackService has to run before any of these callbacks fire,
 * since they use the handler and service it sets. Interruptions noted while no activity is resumed
 * become a toast on the next resume.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.mediacenter.playback.report.PlayEventType;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.service.PlayServiceHelper;

public class AudioFocusHelper {
    private static final String TAG = "MusicPlay&AudioFocusHelper";

    public boolean autoPlayAfterCall;
    /**
     * 音频焦点请求时间，焦点丢失时更新；超过十分钟仍无焦点
     * 则不再恢复播放
     */
    private long focusRequestTime;
    /**
     * 仅提示一次标识
     */
    private boolean onlyRemindOnce;
    /**
     * toast是否弹过标识
     */
    private boolean toastShownForList;
    /**
     * 注册来电监听的时间
     */
    private long phoneStartTime;
    /**
     * Set by dealAudioRemind when an interruption happens with no activity in front, and cleared
     * once showInterruptToast displays the toast.
     */
    private boolean pendingToast = false;
    private PhoneStateListener phoneStateListener;
    protected Handler handler;
    private boolean phoneCall = false;
    private BasePlaybackService playbackService;

    /**
     * Holds only the most recently posted focus runnable, so that requestAudioFocus can cancel it
     * before it runs.
     */
    private AudioFocusRunnable audioRunnable;

    /**
     * Volatile because it is written by the caller of requestAudioFocus or abandonAudioFocus and
     * also by AudioFocusRunnable on the handler's thread.
     */
    private volatile boolean hasFocus;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private long delayTime;

    public AudioFocusHelper() {
        // Field initializers, including audioManager, run before the constructor body, so the
        // worker task already sees a populated audioManager.
        BackgroundTaskUtils.postToWorker(this::registerFocusCallbacks);
    }

    /**
     * 焦点中断提示
     *
     * @param activity 恢复的界面
     */
    private void onActivityReady(Activity activity) {
        showInterruptToast();
    }

    private final MusicBroadcastReceiver noisyReceiver = new MusicBroadcastReceiver() {
        private void handleBecomingNoisy() {
            // The pause time and the pause event are recorded only if music was playing, but
            // pause() is called either way.
            if (playbackService.isPlaying()) {
                PlayServiceHelper.getPlayBackBusiness().getIPhoneTaskFlowManager().recordPauseTime(
                        SystemClock.elapsedRealtime());
                playbackService.onPlayEvent(PlayEventType.PAUSE, "Become noisy broadcast");
            }
            playbackService.pause();
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info(TAG, "onReceive action:" + action);
            if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                // The service is prepared and unmuted on the receiving thread, and the pause
                // itself is posted to the handler so it runs in order with the focus runnables.
                playbackService.prepareService();
                playbackService.setMuted(false);
                handler.post(() -> handleBecomingNoisy());
                return;
            }

            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // Reached only when the receiver was registered by registerListenWithPhone, which
                // is used below Android N. Ringing and off-hook both count as a call; idle ends
                // it.
                int call = ((TelephonyManager) ContextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
                if (call == TelephonyManager.CALL_STATE_OFFHOOK
                        || call == TelephonyManager.CALL_STATE_RINGING) {
                    setIsPhoneCall(true);
                    playbackService.setPlayingState(true, false);
                } else if (call == TelephonyManager.CALL_STATE_IDLE) {
                    setIsPhoneCall(false);
                    playbackService.setPlayingState(false, false);
                }
            }
        }
    };

    /**
     * 拔出耳机广播监听
     */
    private void registerListen() {
        AppLogger.info(TAG, "registerListen");
        SafeReceiverRegister.newBuilder()
                .addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                .registerPublicUnsafeDefault(ContextProvider.getContext(), noisyReceiver);
    }

    private void unRegisterListen() {
        AppLogger.info(TAG, "unRegisterListen");
        SafeReceiverRegister.unregisterPublic(ContextProvider.getContext(), noisyReceiver);
    }

    private void registerListenWithPhone() {
        AppLogger.info(TAG, "registerListenWithPhone");
        SafeReceiverRegister.newBuilder()
                .addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                .addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .registerPublicUnsafeDefault(ContextProvider.getContext(), noisyReceiver);
    }

    private void showInterruptToast() {
        // With onlyRemindOnce set, at most one toast is shown until toastShownForList is cleared,
        // and this class never clears it.
        if (onlyRemindOnce && toastShownForList) {
            AppLogger.warn(TAG, "showInterruptToast,cur list only remind once");
            return;
        }
        if (pendingToast) {
            AppLogger.info(TAG, "showInterruptToast");
            PlayServiceHelper.getStringProvider().showInterruptToast();
            pendingToast = false;
            if (onlyRemindOnce) {
                toastShownForList = true;
            }
        }
    }

    private void addAudioLossRemind() {
        AppLogger.info(TAG, "addAudioLossRemind");
        // Every resumed activity gets a chance to show a pending interruption toast.
        ActivityLifecycleManager.instance.registerResumeListener(activity -> onActivityReady(activity));
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AppLogger.info(TAG, "onAudioFocusChange :" + focusChange);

            // The change is handed to the handler rather than applied here, so focus state and
            // service calls are changed on the handler's thread.
            audioRunnable = new AudioFocusRunnable(focusChange);
            handler.post(audioRunnable);
        }
    };

    private void registerFocusCallbacks() {
        addAudioLossRemind();
        OffloadConfig.getInstance().addAudioManager(audioManager);
    }

    private final AudioManager audioManager =
            (AudioManager) ContextProvider.getContext().getSystemService(Context.AUDIO_SERVICE);

    public final void abandonAudioFocus() {
        AppLogger.info(TAG, "abandonAudioFocus");
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        hasFocus = false;
    }

    public void requestAudioFocus(int type) {
        AppLogger.info(TAG, "requestAudioFocus : " + type);
        // Drops a queued loss or gain so that it cannot overwrite hasFocus after this fresh
        // request.
        if (handler != null && audioRunnable != null) {
            AppLogger.info(TAG, "requestAudioFocus ,has audioRun");
            handler.removeCallbacks(audioRunnable);
        }
        if (audioManager != null) {
            // hasFocus is true only when the request is granted at once; a delayed or failed
            // request leaves it false.
            hasFocus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, type)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    /**
     * True between a granted request and an abandon or a focus loss.
     */
    public boolean hasAudioFocus() {
        return hasFocus;
    }

    public boolean isAudioActive() {
        // Reports whether any app is playing music, not only this one.
        return audioManager != null && audioManager.isMusicActive();
    }

    public void setMute(boolean mute) {
        if (audioManager != null) {
            // The flag 0 changes the volume without showing any UI.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void destroy() {
        // Focus is released first; removePhoneListen then stops the call listener and unregisters
        // the noisy receiver.
        abandonAudioFocus();
        removePhoneListen();
    }

    public void setFocusRequestTime(long focusRequestTime) {
        this.focusRequestTime = focusRequestTime;
    }

    public void initPlaybackService(BasePlaybackService playbackServiceIn) {
        AppLogger.info(TAG, "initMediaPlayImpl");
        this.playbackService = playbackServiceIn;
        // The handler comes from the service, so all focus and noisy work runs on the service's
        // handler thread.
        this.handler = playbackServiceIn.getHandler();
    }

    public void setOnlyRemindOnce(boolean onlyRemindOnce) {
        AppLogger.info(TAG, "setOnlyRemindOnce: " + onlyRemindOnce);
        this.onlyRemindOnce = onlyRemindOnce;
    }

    public void addPhoneListen() {
        AppLogger.info(TAG, "addPhoneListen");
        // From N on, call state comes from a PhoneStateListener and the receiver listens only for
        // unplugging; below N, a single receiver handles both actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        super.onCallStateChanged(state, phoneNumber);
                        AppLogger.info(TAG, "TelephonyManager getCallState() = " + state);
                        if (state == TelephonyManager.CALL_STATE_OFFHOOK
                                || state == TelephonyManager.CALL_STATE_RINGING) {
                            setIsPhoneCall(true);
                            // For example, an off-hook report 120 ms after registration gives an
                            // interval below 500, so the playing state is set with isFristStart
                            // true; ringing never sets it.
                            long intervalTime = SystemClock.elapsedRealtime() - phoneStartTime;
                            AppLogger.info(TAG, "intervalTime   :" + intervalTime);
                            boolean isFristStart = (state == TelephonyManager.CALL_STATE_OFFHOOK && intervalTime < 500L);
                            AppLogger.info(TAG, "isFirstStart  :" + isFristStart);
                            playbackService.setPlayingState(true, isFristStart);
                        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                            setIsPhoneCall(false);
                            playbackService.setPlayingState(false, false);
                        }
                    }
                };
                TelephonyManager mTM =
                        (TelephonyManager) ContextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (mTM != null) {
                    mTM.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // The start time is taken after listen() returns, so an early report measures its
                // interval from the previous value of phoneStartTime.
                phoneStartTime = SystemClock.elapsedRealtime();
            } catch (Exception ex) {
                AppLogger.error(TAG, " init phone listener err");
            }
            // The noisy receiver is registered even if creating the phone listener failed.
            registerListen();
        } else {
            registerListenWithPhone();
        }
    }

    public void dealAudioRemind(boolean isAudioInterrupt) {
        AppLogger.info(TAG, "dealAudioRemind: " + isAudioInterrupt);
        if (!isAudioInterrupt) {
            return;
        }
        // An interruption within 500 ms of the last activity pause is ignored; for example, a
        // pause 300 ms ago returns here, while one 2000 ms ago with no resumed activity leaves a
        // toast pending.
        long pauseIntervalTime = SystemClock.elapsedRealtime() - ActivityLifecycleManager.instance.getPausedTime();
        if (pauseIntervalTime < 500L) {
            return;
        }
        if (ActivityLifecycleManager.instance.getResumedActivity() == null) {
            AppLogger.info(TAG, "dealAudioRemind,need handle ");
            pendingToast = true;
        }
    }

    public void removePhoneListen() {
        AppLogger.info(TAG, "removePhoneListen");
        Context context = ContextProvider.getContext();
        try {
            // The listener is only detached on N and later, matching where addPhoneListen attaches
            // it; the receiver is unregistered on every version.
            if (phoneStateListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(
                        phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, " release phone listener err");
        }
        unRegisterListen();
    }

    public void setIsPhoneCall(boolean isPhoneCall) {
        AppLogger.info(TAG, "setIsPhoneCall: " + isPhoneCall);
        this.phoneCall = isPhoneCall;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public void setAutoPlayAfterCall(boolean autoPlayAfterCall) {
        AppLogger.info(TAG, "setAutoPlayAfterCall: " + autoPlayAfterCall);
        this.autoPlayAfterCall = autoPlayAfterCall;
    }

    public boolean isPhoneCall() {
        return phoneCall;
    }

    public long getFocusRequestTime() {
        return focusRequestTime;
    }

    public boolean isAutoPlayAfterCall() {
        return autoPlayAfterCall;
    }

    class AudioFocusRunnable implements Runnable {
        int focusChange;

        AudioFocusRunnable(int focusChangeIn) {
            this.focusChange = focusChangeIn;
        }

        @Override
        public void run() {
            AppLogger.info(TAG, "AudioFocusRun : " + focusChange);
            // Any of the three loss types is handled as a full loss: focus is marked lost, the
            // service is told through onError, and the loss time is stored for the gain check.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    hasFocus = false;
                    playbackService.onError(focusChange);
                    focusRequestTime = SystemClock.elapsedRealtime();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    hasFocus = true;
                    // 600000 ms is ten minutes. If the focus returns more than ten minutes after
                    // the last loss, playback is only unmuted instead of resumed; for example, a
                    // gain 700000 ms after the loss skips onReady.
                    if (SystemClock.elapsedRealtime() - focusRequestTime
                            > 600000L) {
                        AppLogger.info(TAG,"can't gain audio focus.");
                        playbackService.setMuted(false);
                    } else {
                        playbackService.onReady();
                    }
                    break;
                default:
            }
        }
    }
}
