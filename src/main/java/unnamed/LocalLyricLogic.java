/*
 * Loads lyrics for a song off the main thread and reports them through a single LyricCallback.
 * requestLyricAsync runs the load inline when it is already on a worker thread. On the main thread
 * it cancels the previous LyricLoadTask and starts a new one on AsyncTask's thread pool.
 * loadLyricAsyn records the refresh flag, stores the song copy in mSong and asks LyricFinder for a
 * parser. A broadcast receiver checks on a background scheduler whether the broadcast matches the
 * playing song, then re-requests or fails the lyric on the main thread. sIsInLyricFragment is
 * static, so it changes the log tag for every instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalLyricLogic {
    private List<String> mExcuteActions = new ArrayList();
    private List<String> mListLyricId = new ArrayList();
    private LyricCallback mLyricCallback;
    private SongBean mSong;
    /**
     * When it is false, SameSongChecker replaces mSong with the now-playing song before it
     * compares the broadcast.
     */
    private boolean mUseMedaSong;
    private boolean mReloadOnCreate;
    /**
     * Set by each load from its refresh flag and passed to LyricFinder.
     */
    private boolean mForceReloadOnCreate;
    /**
     * Only the latest task is kept, so stopWorkingTask can cancel only that one.
     */
    private LyricLoadTask mTask;
    private boolean mIgnoreEmptyMeta;

    private boolean mRegister = false;
    private static boolean sIsInLyricFragment = false;

    /**
     * Holds the logic object weakly, so a queued task does not keep it alive. If the object has
     * been collected or the task was cancelled, doInBackground does nothing.
     */
    private static class LyricLoadTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<LocalLyricLogic> mLogicRef;
        private SongBean mSong;
        private Boolean mUrgent;

        public LyricLoadTask(LocalLyricLogic logic, SongBean song, Boolean urgent) {
            mLogicRef = new WeakReference<>(logic);
            mSong = song;
            mUrgent = urgent;
        }

        protected Void doInBackground(Void... voids) {
            LocalLyricLogic lyric = mLogicRef.get();

            if (lyric != null && !isCancelled()) {
                lyric.loadLyricAsyn(mSong, mUrgent);
            }
            return null;
        }
    }

    private MusicBroadcastReceiver mReceiver = new MusicBroadcastReceiver() {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent == null) {
                AppLogger.warn(getLogTag(), Boolean.valueOf(intent == null));
                return;
            }
            String action = intent.getAction();
            AppLogger.info(getLogTag(), "action :" + action);
            // The same-song check runs on ExecutorScheduler.background(), and the consumer runs on
            // the Android main thread. The Disposable is not kept, only logged.
            io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.create(new SameSongChecker(intent)).subscribeOn(ExecutorScheduler.background()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionResultConsumer(action));
            AppLogger.debug(getLogTag(), "disposable " + System.identityHashCode(disposable));
        }
    };

    private class SameSongChecker implements io.reactivex.ObservableOnSubscribe<Boolean> {
        private final WeakReference<Intent> mIntentRef;
        private final Intent mIntent;

        public SameSongChecker(Intent intent) {
            mIntent = intent;
            mIntentRef = new WeakReference<>(intent);
        }

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) {
            Intent intent = mIntentRef.get();
            // Stays false when the intent is gone, so the consumer takes no action.
            Boolean isSameId = false;
            if (intent != null) {

                if (!LocalLyricLogic.this.mUseMedaSong) {
                    mSong = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
                }

                isSameId = IPlayServiceHelper.inst().getMediaControl().isSameSong(intent);
                AppLogger.info(getLogTag(), "isSame song " + isSameId);
            }
            emitter.onNext(isSameId);
        }
    }

    private class ActionResultConsumer implements Consumer {
        private final String mAction;

        ActionResultConsumer(String action) {
            mAction = action;
        }

        /**
         * Acts only on true. getnetlyricdown requests the lyric again for mSong, getnetlyricfailed
         * reports failure with a null parser, and any other action is ignored.
         */
        public void onResult(Boolean isSuccess) {
            if (isSuccess != null && isSuccess.booleanValue()) {
                AppLogger.info(getLogTag(), "callback lyric result normal");
                if ("com.android.mediacenter.getnetlyricdown".equals(mAction)) {
                    LocalLyricLogic.this.requestLyric(mSong);
                } else if ("com.android.mediacenter.getnetlyricfailed".equals(mAction)) {
                    LocalLyricLogic.this.notifyLyricResult(mSong, null, false);
                }
            }
        }

        @Override
        public void accept(Object obj) throws Exception {
            onResult((Boolean) obj);
        }
    }

    /**
     * Example: while in the lyric fragment the tag is "LocalLyricLogic&LyricFragment".
     */
    private static String getLogTag() {
        String str = "LocalLyricLogic";
        if (sIsInLyricFragment) {
            str = str + "&LyricFragment";
        }
        return str;
    }

    private void stopWorkingTask() {
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
    }

    public LocalLyricLogic() {
        mIgnoreEmptyMeta = true;
    }

    public LocalLyricLogic(boolean ignoreEmptyMeta) {
        mIgnoreEmptyMeta = ignoreEmptyMeta;
    }

    public void clearPendingLyrics() {
        if (!ArrayUtils.isEmpty(mListLyricId)) {
            mListLyricId.clear();
        }
    }

    private void notifyLyricResult(SongBean song, LyricParser result, boolean succ) {
        AppLogger.info(getLogTag(), "Notify gettedLyric success:" + succ);
        if (mLyricCallback != null) {
            mLyricCallback.onLyricResult(succ, result, song);
        }
    }

    private void loadLyric(SongBean song) {
        if (song == null) {
            AppLogger.error(getLogTag(), "The input cannot be null!");
            return;
        }

        // A null or not-ready parser gives succ false, but the parser is still passed to the
        // callback.
        LyricParser result = LyricFinder.findLyric(song, Boolean.valueOf(mForceReloadOnCreate), mIgnoreEmptyMeta);
        boolean ret = result != null && result.isReady();
        notifyLyricResult(song, result, ret);
    }

    public void setLyricCallback(LyricCallback callback) {
        mLyricCallback = callback;
    }

    public void requestLyric(SongBean song) {
        requestLyricAsync(song, false);
    }

    private void loadLyricAsyn(SongBean song, Boolean refresh) {
        if (song == null) {
            AppLogger.error(getLogTag(), "The input cannot be null!");
            return;
        }

        mForceReloadOnCreate = refresh;

        // mSong is set to the same copy that loadLyric receives, and the receiver reads it later.
        SongBean localSong = SongBean.copy(song);
        mSong = localSong;
        loadLyric(localSong);
    }

    public void requestLyricAsync(SongBean song, Boolean refresh) {
        if (!BackgroundTaskUtils.isMainThread()) {
            loadLyricAsyn(song, refresh);
        } else {
            stopWorkingTask();
            mTask = new LyricLoadTask(this, song, refresh);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public void setInLyricFragment(boolean isIn) {
        sIsInLyricFragment = isIn;
    }

    /**
     * The callback is cleared only if it is the same instance that is registered. The receiver is
     * unregistered only when mRegister is set.
     */
    public void removeLyricCallback(LyricCallback callback) {
        if (mLyricCallback == callback) {
            mLyricCallback = null;
        }

        if (!mRegister) {
            return;
        }

        mRegister = false;
        SafeReceiverRegister.unregisterLocal(AppContextHolder.getContext(), mReceiver);
    }

    public void setUseGivenSong(boolean isGiven) {
        mUseMedaSong = isGiven;
    }

    public void setReloadOnCreate(boolean reload) {
        mReloadOnCreate = reload;
    }
}
