/*
 * Prepares a play request by running same-song replacement over its queue, then starts playback
 * and finishes the replacement in the background. checkPlay first replaces the whole list
 * synchronously. It then splits the result into a first batch that is queried before playback (a
 * window of at most 20 songs, or just the song to play) and a second batch that is queried
 * afterwards. onReplaceResultReady rebuilds the queue from the songs before the first batch, the
 * replaced first batch and the songs after it, plays that queue, and hands the second batch to
 * SecondQueryCallback, which applies its replacements to the running queue. checkNoCopyToast shows
 * a song-changed toast when the song picked for playback was among the replaced items.
 */
package unnamed;

import android.os.SystemClock;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.ReplaceResultBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.playback.IMvMixPlayApi;
import com.huawei.music.service.PlayServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoCopyRightCheckHelper {

    private static final String TAG = "NoCopyRightCheckHelper";

    /**
     * The class holds no instance fields, so every call through this instance works only on the
     * bean it is given and on a fresh SecondQueryCallback.
     */
    private static final NoCopyRightCheckHelper INSTANCE = new NoCopyRightCheckHelper();

    private NoCopyRightCheckHelper() {
    }

    public static NoCopyRightCheckHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns once work is scheduled; playback starts either right here, when the first batch is
     * empty, or inside the callback of the first async query. The bean's song list is overwritten
     * here and again in that callback.
     */
    public void checkPlay(final PlayInfoBean playInfoBean) {
        AppLogger.info(TAG, "checkPlay...");
        if (playInfoBean == null) {
            AppLogger.info(TAG, "checkPlay err bean");
            return;
        }
        int infoPos = playInfoBean.getFinalPlayQueuePosition();
        // A negative position is clamped to 0; if the item lookup still finds nothing, the first
        // song is used, so the content ID below refers to a song from the list.
        int currentPos = Math.max(infoPos, 0);
        List<SongBean> originList = playInfoBean.getSongs();
        SongBean songBean = ArrayUtils.getItem(originList, currentPos);
        if (songBean == null) {
            songBean = originList.get(0);
        }
        // Captured before any replacement so that checkNoCopyToast can later tell whether the song
        // chosen for playback was swapped out.
        String contentIdOfPlay = songBean.getContentID();

        AppLogger.info(TAG, "play music need check ,get cache from content,infoPos: " + infoPos + " originPos: "
                + playInfoBean.getPos() + " originList: " + ArrayUtils.size(originList));
        // Blocking replacement over the whole list; when it returns items they become the bean's
        // songs, so every split below works on the replaced list.
        ReplaceResultBean replace = PlayServiceHelper.getPlayBackBusiness().replaceSameSongsSync(originList);
        if (!ArrayUtils.isEmpty(replace.getResult())) {
            List<SongBean> replaceList = new ArrayList<>();
            for (ItemBean bean : replace.getResult()) {
                replaceList.add(new SongBean(bean));
            }
            playInfoBean.setSongs(replaceList);
            checkNoCopyToast(replace.getReplaceMap(), playInfoBean, contentIdOfPlay);

            AppLogger.info(TAG, "play music,get cache from content end ,size: " + ArrayUtils.size(replaceList));
        }

        List<SongBean> data = playInfoBean.getSongs();
        int dataSize = ArrayUtils.size(data);
        // False only when all three fail: more than 20 songs, no repeat-all, and shuffle on or
        // play mode 1. Example: 50 songs with shuffle off and mode 0 gives true and takes the
        // window path.
        boolean is20 = dataSize <= 20
                || playInfoBean.isRepeatAll()
                || (!playInfoBean.isShuffle() && PlaybackController.getPlayMode() != 1);

        AppLogger.info(TAG, "play music,data size: " + dataSize + " isCheck20: " + is20);
        List<SongBean> firstQueryList = new ArrayList<>();
        List<SongBean> secondQueryList = new ArrayList<>();
        List<SongBean> firstPlayList = new ArrayList<>();
        List<SongBean> endList = new ArrayList<>();
        // In the window paths, firstPlayList holds songs before the window, endList holds songs
        // after it, and secondQueryList holds both.
        if (is20) {
            if (dataSize <= 20) {
                AppLogger.info(TAG, "play music, query content all");
                firstQueryList.addAll(playInfoBean.getSongs());
                secondQueryList.clear();
            } else {
                int pos = playInfoBean.getFinalPlayQueuePosition();
                // Example: position 3 with 50 songs sends indices 0–19 to the first query and
                // 20–49 to both the second query and endList, leaving firstPlayList empty.
                if (pos < 5) {
                    firstQueryList.clear();
                    secondQueryList.clear();
                    AppLogger.info(TAG, "play music query content ,top 20 start from 0 ");
                    for (int i = 0; i < dataSize; i++) {
                        SongBean tmpData = data.get(i);
                        if (i < 20) {
                            firstQueryList.add(tmpData);
                        } else {
                            secondQueryList.add(tmpData);
                            endList.add(data.get(i));
                        }
                    }
                } else {
                    // Example: position 30 with 60 songs sends 0–24 to firstPlayList and the
                    // second query, 25–44 (20 songs) to the first query, and 45–59 to endList and
                    // the second query.
                    for (int i = 0; i < dataSize; i++) {
                        if (i < pos - 5) {
                            firstPlayList.add(data.get(i));
                            secondQueryList.add(data.get(i));
                        } else if (i >= pos - 5 && i <= pos + 14) { // 查询最后当前歌，前5首，后14首
                            firstQueryList.add(data.get(i));
                        } else {
                            secondQueryList.add(data.get(i));
                            endList.add(data.get(i));
                        }
                    }
                }
            }
        } else {
            // This path queries only the song at the play index up front, and only when playback
            // is not shuffle-all, the song is not a supported song code type, and it is not to be
            // played as video; otherwise firstQueryList stays empty.
            boolean isShufflePlayAll =
                    playInfoBean.isSequencePlay() && PlaybackController.getPlayMode() == 1;
            AppLogger.info(TAG, "play music with not check top 20,isShufflePlayAll: " + isShufflePlayAll);
            List<SongBean> firstPlayQueue = playInfoBean.getSongs();
            // Falls back to index 0 when the clamped position is past the end of the list.
            int playIndex = currentPos < firstPlayQueue.size() ? currentPos : 0;
            SongBean songBeanToPlay = firstPlayQueue.get(playIndex);
            if (!isShufflePlayAll && !songBeanToPlay.isSupportSongCodeType()
                    && !PlayServiceHelper.applyOnIMvMixPlayApiBoolean(api -> checkNeedMvPlay(songBeanToPlay, api))) {
                AppLogger.info(TAG, "checkPlay ,wiht first song noCopy");
                // Example: index 4 of 10 songs puts 0–3 in firstPlayList, 5–9 in endList and song
                // 4 in the first query; after the removal the other nine songs also go to the
                // second query.
                firstPlayList.addAll(firstPlayQueue.subList(0, playIndex));
                endList.addAll(firstPlayQueue.subList(playIndex + 1, firstPlayQueue.size()));
                firstQueryList.add(songBeanToPlay);
                // Removing the song from the list returned by getSongs keeps it out of the second
                // query, which is filled from that same list.
                firstPlayQueue.remove(songBeanToPlay);
            }
            secondQueryList.addAll(firstPlayQueue);
        }
        AppLogger.info(TAG, "play music, firstQueryList size: " + ArrayUtils.size(firstQueryList)
                + " secondQueryList:  " + ArrayUtils.size(secondQueryList) + " startPlayList: " + ArrayUtils.size(
                firstPlayList) + " endlist: " + ArrayUtils.size(endList));

        // Nothing needs checking before playback, so the current list plays at once and all
        // remaining songs are queried afterwards.
        if (ArrayUtils.isEmpty(firstQueryList)) {
            PlaybackController.play(playInfoBean, playInfoBean.getSongs()
                    .toArray(new SongBean[0]));
            PlayServiceHelper.getPlayBackBusiness()
                    .replaceSameSongsAsync(secondQueryList, false, new SecondQueryCallback());
        } else {
            // When the first query fails or returns nothing, the unchecked first batch is moved
            // into firstPlayList so those songs still land in their original place in the rebuilt
            // queue.
            ValueAction<ReplaceResultBean> replaceCallback = result -> {
                if (result == null || ArrayUtils.isEmpty(result.getResult())) {
                    firstPlayList.addAll(firstQueryList);
                }
                onReplaceResultReady(playInfoBean, contentIdOfPlay, secondQueryList, firstPlayList, endList, result);
            };
            PlayServiceHelper.getPlayBackBusiness().replaceSameSongsAsync(firstQueryList, true, replaceCallback);
        }
        AppLogger.info(TAG, "checkPlay...end");
    }

    /**
     * Builds the queue as firstPlayList, then the replaced first batch, then endList, which keeps
     * the songs before, inside and after the batch in their original order. It stores the queue on
     * the bean, plays it, and only then starts the second query.
     */
    private void onReplaceResultReady(PlayInfoBean playInfoBean, String contentIdOfPlay, List<SongBean> secondQueryList,
            List<SongBean> firstPlayList, List<SongBean> endList, ReplaceResultBean result) {
        List<SongBean> firstQueryFunctionT = new ArrayList<>();
        List<SongBean> realSecondQueryList = new ArrayList<>();
        if (result != null && !ArrayUtils.isEmpty(result.getResult())) {
            for (ItemBean bean : result.getResult()) {
                firstQueryFunctionT.add(new SongBean(bean));
            }
            checkNoCopyToast(result.getReplaceMap(), playInfoBean, contentIdOfPlay);
        }
        AppLogger.info(TAG, "play music, firstQueryFunctionT,size: " + ArrayUtils.size(firstQueryFunctionT)
                + " secondQueryList: " + ArrayUtils.size(secondQueryList));
        if (!ArrayUtils.isEmpty(firstPlayList)) {
            realSecondQueryList.addAll(firstPlayList);
        }
        realSecondQueryList.addAll(firstQueryFunctionT);
        realSecondQueryList.addAll(endList);
        playInfoBean.setSongs(realSecondQueryList);
        PlaybackController.play(playInfoBean, realSecondQueryList.toArray(new SongBean[0]));
        PlayServiceHelper.getPlayBackBusiness()
                .replaceSameSongsAsync(secondQueryList, false, new SecondQueryCallback());
    }

    /**
     * Toasts only if the map is non-empty, the bean exists, auto play is set, sequence play is
     * not, the play position is not negative, and the map has the captured content ID as a key.
     */
    private void checkNoCopyToast(Map<String, ItemBean> replaceMap, PlayInfoBean playInfoBean, String contentIdOfPlay) {
        if (ArrayUtils.isEmpty(replaceMap) || playInfoBean == null) {
            AppLogger.warn(TAG, "checkNoCopyToast,no replace data");
            return;
        }
        AppLogger.info(TAG, "checkNoCopyToast,replace count: " + replaceMap.size());

        if (!playInfoBean.isAutoPlay()) {
            return;
        }

        if (playInfoBean.isSequencePlay()) {
            AppLogger.info(TAG, "checkNoCopyToast isSequencePlay ,not toast");
            return;
        }

        int currentPos = playInfoBean.getFinalPlayQueuePosition();
        if (currentPos < 0) {
            AppLogger.info(TAG, "checkNoCopyToast, err pos");
            return;
        }

        if (replaceMap.containsKey(contentIdOfPlay)) {
            AppLogger.info(TAG, "checkNoCopyToast toast cur songchange ");
            PlayServiceHelper.getPlayBackBusiness().getStringProvider().toastSongChanged();
        }
    }

    /**
     * Applies the replacement maps from second-batch queries through
     * PlaybackController.replaceSongs on the worker thread. A result arriving more than 3 seconds
     * after the previous one (including the first result) is applied right away. Later results
     * inside that window are merged into pendingReplaceMap and applied together 3 seconds after
     * the latest arrival.
     */
    private static class SecondQueryCallback implements ValueAction {
        /**
         * Locked on itself both when results are merged in and when runDelayedReplace drains it.
         */
        private final Map<SongBean, SongBean> pendingReplaceMap = new HashMap<>();
        /**
         * Starts at 0 and is updated in both branches, so each window is measured from the most
         * recent arrival.
         */
        private long lastReplaceTime;
        /**
         * Kept as one instance so removeCallbacks can cancel the earlier posting before it is
         * posted again.
         */
        private final Runnable delayedRunnable = this::runDelayedReplace;

        private void runDelayedReplace() {
            AppLogger.info(TAG, "SecondQueryFun,add Run ");
            Map<SongBean, SongBean> toReplace;
            synchronized (pendingReplaceMap) {
                // Copying and clearing under the lock means entries merged after this point wait
                // for the next posted run.
                toReplace = new HashMap<>(pendingReplaceMap);
                pendingReplaceMap.clear();
            }
            PlaybackController.replaceSongs(toReplace);
        }

        public void onReplaceResult(ReplaceResultBean bean) {
            Map replaceMap = bean.getReplaceMap();
            if (ArrayUtils.isEmpty(replaceMap)) {
                AppLogger.warn(TAG, "play music  SecondQueryFun  no replace data");
                return;
            }
            long now = SystemClock.elapsedRealtime();
            // results arriving within 3 seconds are merged and replaced together after a delay
            if (Math.abs(now - lastReplaceTime) < 3000) {
                AppLogger.info(TAG, "SecondQueryFun,add wait...");
                synchronized (pendingReplaceMap) {
                    pendingReplaceMap.putAll(replaceMap);
                }
                // Example: results at 0 s, 1 s and 2.5 s are handled this way: the first is
                // applied at once, and the second and third are merged and applied together at
                // about 5.5 s.
                lastReplaceTime = now;
                BackgroundTaskUtils.getWorkerHandler()
                        .removeCallbacks(delayedRunnable);
                BackgroundTaskUtils.getWorkerHandler()
                        .postDelayed(delayedRunnable, 3000);
            } else {
                lastReplaceTime = now;
                // Outside the window, the map is applied on the worker without merging; entries
                // pending from an earlier burst stay with their scheduled run.
                BackgroundTaskUtils.postToWorker(new ReplaceMapTask(replaceMap));
            }
        }

        /**
         * Carries one replacement map to the worker thread.
         */
        private static class ReplaceMapTask implements Runnable {
            private final Map replaceMap;

            public ReplaceMapTask(Map replaceMap) {
                this.replaceMap = replaceMap;
            }

            @Override
            public void run() {
                AppLogger.info(TAG, "play music, SecondQueryFun,replace size: " + replaceMap.size());
                PlaybackController.replaceSongs(replaceMap);
            }
        }

        @Override
        public void apply(Object obj) {
            onReplaceResult((ReplaceResultBean) obj);
        }
    }

    /**
     * Adapter that lets the MV check fit the lambda passed to applyOnIMvMixPlayApiBoolean.
     */
    private static Boolean checkNeedMvPlay(SongBean tempSong, IMvMixPlayApi api) {
        return api.isNeedMvPlay(tempSong);
    }
}
