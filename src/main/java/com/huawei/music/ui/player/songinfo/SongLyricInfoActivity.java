/*
 * Shows the full lyric text of one song, which is passed in as a SongBean under "songbean" inside
 * the "song_lyric_bundle" extra. initData reads that song, and the activity finishes if it is
 * missing. onStart, and the lyric download done/failed broadcasts, call loadLyric. loadLyric
 * cancels any running LoadLyricTask and starts a new one on the thread pool; the task builds the
 * text off the main thread and then shows the lyric, a loading view or a no-lyric view. A
 * data-sync broadcast that lists the current song's id checks on a background pool whether the
 * now-playing song changed by name or singer, and if so swaps songBean and reloads on the UI
 * thread.
 */
package com.huawei.music.ui.player.songinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.R;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;
import java.util.TreeMap;

import unnamed.LineSeparators;
import unnamed.LyricFinder;
import unnamed.LyricParser;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

public class SongLyricInfoActivity extends BaseActivity {
    private static final String TAG = "SongLyricInfoActivity";

    /** 加载歌词线程 */
    private class LoadLyricTask extends AsyncTask<Void, Integer, String> {
        /**
         * Holds the bean the task was started with, so a later change to the activity's songBean
         * does not change which song this task reports on.
         */
        private SongBean songBean;

        LoadLyricTask(SongBean bean) {
            songBean = bean;
        }

        @Override
        protected String doInBackground(Void... params) {
            AppLogger.info(TAG, "LoadLyricTask doInBackground.");
            return getLyricText(songBean);
        }

        @Override
        protected void onPostExecute(String lyric) {
            AppLogger.info(TAG, "LoadLyricTask onPostExecute.");
            if (TextUtils.isEmpty(lyric)) {
                // An empty result, including the empty string getLyricText returns when every line
                // value is null, is treated as no lyric. The media control is then asked whether a
                // download for this song id is still running; if it is, the loading view stays up
                // until a download broadcast triggers another load.
                boolean isDoDownloadLyrics = IPlayServiceHelper.inst().getMediaControl()
                        .isDownloadingLyric(songBean.getId());
                AppLogger.info(TAG,
                        songBean.getId() + " isDownloadingLyric: " + isDoDownloadLyrics);
                if (isDoDownloadLyrics) {
                    // 正在执行歌词下载逻辑
                    hasLyric = true;
                    showLoadingLyricView();
                } else {
                    hasLyric = false;
                    showNoLyricView();
                }
            } else {
                hasLyric = true;
                showLyricView(lyric);
            }
        }
    }

    /** 解析后的歌词 */
    private TextView lyricTextView;

    /** 歌词信息 */
    private View lyricInfoView;

    /** 暂无歌词布局 */
    private ScrollView noLyricScrollView;

    /** 暂无歌词布局 */
    private LinearLayout noLyricLayout;

    /** 无歌词提示文本 */
    private TextView netErrorText;

    /** songbean */
    private SongBean songBean;

    private long lastLoadTime = 0L;

    /** 歌曲是否有歌词 */
    private boolean hasLyric = true;

    private Menu menu = null;

    /**
     * The most recently started load task; loadLyric replaces it on each call.
     */
    private LoadLyricTask loadLyricTask;

    /**
     * Both lyric download outcomes reload the current song, so a finished download shows the text
     * and a failed one falls through to the no-lyric view. Sync broadcasts go to
     * handleDataSyncFinished.
     */
    private MusicBroadcastReceiver receiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info(TAG, "Received Broadcast:" + action);
            if ("com.android.mediacenter.getnetlyricdown".equals(action)
                    || "com.android.mediacenter.getnetlyricfailed".equals(action)) {
                loadLyric(songBean);
            } else if ("com.android.mediacenter.DATA_SYNC_FINISHED".equals(action)) {
                handleDataSyncFinished(intent);
            }
        }
    };

    @Override
    protected int getStatusBarColor() {
        return ResUtils.getColorValue(R.color.white_0_opacity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: "
                + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            AppLogger.info(TAG, "onActivityResult,data is null");
            return;
        }
        SafeIntent intent = new SafeIntent(data);
        AppLogger.info(TAG, "onActivityResult.");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate...");
        super.setWhiteBackgroundEnabled(false);
        super.setStatusFlag(true);
        // The white-background and status flags are set before the base onCreate runs. initData
        // runs before the views are looked up, and may call finish when the song cannot be read.
        super.onCreate(savedInstanceState);
        setActionBarTitle(ResUtils.getStringSafe(R.string.info_lyric));
        setContentView(R.layout.song_lyric_info_root_layout);
        initData();
        initViews();

        applyScrollViewSafeInsets();

        // 注册广播接收器
        registerDataReceiver();
        AppLogger.info(TAG, "onCreate.");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppLogger.info(TAG, "onCreateOptionsMenu ...");
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        AppLogger.info(TAG, "onStart...");
        super.onStart();
        // Loading here rather than in onCreate means each return to the foreground re-reads the
        // lyric.
        loadLyric(songBean);
        AppLogger.info(TAG, "onStart.");
    }

    private void initSubViews() {}

    private void initViews() {
        lyricTextView = (TextView) ViewUtils.findView(this, R.id.lyrictext);
        lyricInfoView = ViewUtils.findView(this, R.id.lyric_info);
        noLyricScrollView = (ScrollView) ViewUtils.findView(this,
                R.id.no_lyric_scrollview);
        noLyricLayout = (LinearLayout) ViewUtils
                .findView(this, R.id.no_lyric_layout);
        netErrorText = (TextView) ViewUtils.findView(this, R.id.net_error_text);

        initSubViews();

        View titleView = ViewUtils.findView(this, R.id.baseHeadLayout);
        setSafeInsets(titleView);

        // setAccessibilityTraversalAfter exists from API 22, so on older devices the screen-reader
        // order is left as laid out. On API 22 and later, the lyric text is read after the head
        // title.
        if (Build.VERSION.SDK_INT >= 22) {
            lyricTextView.setAccessibilityTraversalAfter(R.id.head_title);
        }
    }

    private void registerDataReceiver() {
        // Listens for all three actions used by the receiver, with ON_DESTROY as the lifecycle
        // event and this activity as the owner.
        SafeReceiverRegister.newBuilder()
                .addAction("com.android.mediacenter.getnetlyricdown")
                .addAction("com.android.mediacenter.getnetlyricfailed")
                .addAction("com.android.mediacenter.DATA_SYNC_FINISHED")
                .setEvent(Lifecycle.Event.ON_DESTROY)
                .registerLocalWithOwner(this, receiver, this);
    }

    /** 显示没歌词 */
    private void showNoLyricView() {
        AppLogger.info(TAG, "showNoLyricView.");
        ViewUtils.setVisibility(noLyricLayout, View.VISIBLE);
        ViewUtils.setVisibility(noLyricScrollView, View.VISIBLE);
        // Only the no-lyric state turns on scrolling of the hint area; the loading state leaves it
        // as it was.
        ViewUtils.setScrollable(noLyricScrollView, true);
        ViewUtils.setTextRes(netErrorText, R.string.nolyrics);
        ViewUtils.setVisibility(lyricTextView, View.GONE);
    }

    /** 显示查找歌词信息中 */
    private void showLoadingLyricView() {
        AppLogger.info(TAG, "showLoadingLyricView.");
        ViewUtils.setVisibility(noLyricLayout, View.VISIBLE);
        ViewUtils.setVisibility(noLyricScrollView, View.VISIBLE);
        ViewUtils.setTextRes(netErrorText, R.string.loading_lyrics);
        ViewUtils.setVisibility(lyricTextView, View.GONE);
    }

    private void refreshSongIfChanged() {
        // 刷新本地songbean数据以及对应歌词信息
        SongBean newSong = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        if (newSong == null) {
            AppLogger.error(TAG, "doSyncFinished newSong is null!");
            return;
        }
        // Change is judged by name and singer, not by id. A null name or singer on the new song
        // counts as changed. For example, the same name with a different singer replaces songBean
        // and reloads.
        boolean equalName = newSong.getSongName() != null
                && newSong.getSongName().equals(songBean.getSongName());
        boolean equalSinger = newSong.getSinger() != null && newSong.getSinger()
                .equals(songBean.getSinger());

        if (!equalName || !equalSinger) {
            AppLogger.info(TAG, "doSyncFinished song changed!");
            songBean = newSong;
            // This runs on a background pool, so the reload is posted to the UI thread. AsyncTask
            // execution must be started from the main thread, and the views are touched from
            // there.
            runOnUiThread(() -> reloadLyric());
        }
    }

    /** 刷新显示歌词 */
    private void reloadLyric() {
        loadLyric(songBean);
    }

    /**
     * 加载歌词
     *
     * @param bean
     *            songbean
     */
    private void loadLyric(SongBean bean) {
        if (bean == null) {
            AppLogger.warn(TAG, "loadLyric param bean is null!");
            return;
        }

        // The thread pool lets loads overlap, so an earlier load is cancelled and only the newest
        // one decides the view.
        if (loadLyricTask != null) {
            // cancel(false) does not interrupt doInBackground, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so a stale result never reaches the views.
            loadLyricTask.cancel(false);
        }
        loadLyricTask = new LoadLyricTask(bean);
        loadLyricTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showLyricView(String lyric) {
        AppLogger.info(TAG, "showLyricView.");
        ViewUtils.setVisibility(noLyricLayout, View.GONE);
        ViewUtils.setVisibility(noLyricScrollView, View.GONE);
        TextViewUtils.setText(lyricTextView, lyric);
        ViewUtils.setVisibility(lyricTextView, View.VISIBLE);
    }

    private String getLyricText(SongBean bean) {
        AppLogger.info(TAG, "getLyric begin.");
        if (bean == null) {
            AppLogger.warn(TAG, "getLyric songbean is null.");
            return null;
        }

        // Without a parser, or with one that reports it is not ready, the method returns null,
        // which onPostExecute treats the same as an empty lyric.
        LyricParser lyricParser = LyricFinder.findLyric(bean);
        if (lyricParser == null || !lyricParser.isReady()) {
            AppLogger.info(TAG, "getLyric end no lyric.");
            return null;
        }

        TreeMap<Integer, String> lyricMap = lyricParser.getLines();
        if (lyricMap != null && !lyricMap.isEmpty()) {
            StringBuilder show = new StringBuilder();
            // TreeMap iteration runs in ascending key order. Each value is trimmed and followed by
            // a separator: {1000:" a ", 2000:"b"} gives "a", separator, "b", separator. Null
            // values are skipped.
            for (Map.Entry<Integer, String> entry : lyricMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    show.append(entry.getValue().trim());
                    show.append(LineSeparators.lineSeparator);
                }
            }
            AppLogger.info(TAG, "getLyric end has lyric.");
            return show.toString();
        }

        AppLogger.warn(TAG, "getLyric end lyricMap is empty!");
        return null;
    }

    /**
     * 处理更新歌曲数据的逻辑
     *
     * @param intent
     *            数据
     */
    private void handleDataSyncFinished(Intent intent) {
        if (songBean == null) {
            AppLogger.warn(TAG, "doSyncFinished,mSongBean is null");
            return;
        }

        long[] audioIds = intent.getLongArrayExtra("UpdateAudios");
        // A song id that does not parse as a number becomes -1, which is then looked up in the
        // updated ids.
        boolean isCurSongUpdate = ArrayUtils.contains(audioIds,
                NumberUtils.parseLong(songBean.getId(), -1L));
        AppLogger.info(TAG, "doSyncFinished Current song Id: " + songBean.getId());
        AppLogger.info(TAG, "doSyncFinished Current song is in update audios? " + isCurSongUpdate);

        if (!isCurSongUpdate) {
            return;
        }

        // Only a sync that touched the current song id goes on to compare it with the now-playing
        // song.
        BackgroundTaskUtils.submitToCorePool(() -> refreshSongIfChanged());
    }

    /** 为滚动布局设置安全区域 */
    private void applyScrollViewSafeInsets() {

        View scrollViewLayout = ViewUtils.findView(this,
                R.id.scrollview_layout);

        setSafeInsets(scrollViewLayout);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            AppLogger.error(TAG, "initData intent is null!!!");
            finish();
            return;
        }

        Bundle extraData = intent.getBundleExtra("song_lyric_bundle");
        if (extraData == null) {
            AppLogger.error(TAG, "initData bundle is null!!!");
            finish();
            return;
        }

        try {
            // A wrong type or a malformed parcel is logged and leaves songBean null, which the
            // check below turns into finish.
            songBean = (SongBean) BundleUtils.getParcelable(extraData, "songbean");
        } catch (ClassCastException | BadParcelableException e) {
            AppLogger.errorWithThrowable(TAG, "SongLyricInfoActivity", e);
        }

        if (songBean == null) {
            AppLogger.error(TAG, "initData songbean is null!!!");
            finish();
        }
    }
}
