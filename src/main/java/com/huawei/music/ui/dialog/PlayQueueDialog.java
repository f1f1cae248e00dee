/*
 * Play-queue list shown as a child page: it inflates one content view, wires a RecyclerView
 * through PlayerQueueAdapter wrapped in HeaderFooterAdapter, and fills it from the media
 * controller's queue. On each view creation it runs initClearView, initData, initPlayModeFragment
 * and observePlayMode in that order, reusing the content view unless the ViewRemovalGuard reports
 * it untagged. PlayQueueController callbacks come back through the onItem* methods, which push a
 * play status for a row into the adapter. The title shows the play-mode name and song count. It is
 * refreshed from setData and from later play-mode changes, with playModeReady suppressing the
 * first observed value.
 */
package com.huawei.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.adpater.DelayProvider;
import com.huawei.music.ui.adpater.HeaderFooterAdapter;
import com.huawei.music.ui.components.dialog.DismissCallback;
import com.huawei.music.ui.dialog.base.PlayQueueBaseDialog;
import com.huawei.music.ui.player.main.palymode.PlayModeFragment;

import java.util.List;

import unnamed.FragmentUtils;
import unnamed.MessageHandler;
import unnamed.PlayModeDataCenter;
import unnamed.PlayModeUtils;
import unnamed.PlayQueueCallback;
import unnamed.PlayQueueController;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

/**
 * 播放列表弹窗
 *
 */
public class PlayQueueDialog extends PlayQueueBaseDialog implements PlayQueueCallback, View.OnClickListener,
        DelayProvider, MessageHandler {
    private static final String TAG = "PlayQueueDialog";
    private PlayerQueueAdapter queueAdapter;
    private TextView titleView;
    private View contentView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Captured once when the fragment object is built; onClick and initData do nothing while it is
     * null.
     */
    private IMediaController mediaController = IPlayServiceHelper.inst().getMediaControl();
    private HeaderFooterAdapter headerFooterAdapter;
    /**
     * Shared with the adapter in initData, so row taps, row removals and the clear-all
     * confirmation all go through this one controller, whose callback is this dialog.
     */
    private PlayQueueController playQueueManager = new PlayQueueController();
    private int playMode;
    /**
     * False until the play-mode observer has delivered its first value for the current view;
     * onDestroyView sets it back to false.
     */
    private boolean playModeReady = false;
    /**
     * Marks the inflated content view so onCreateView can tell whether the cached view can be
     * reused or must be inflated again.
     */
    private ViewRemovalGuard viewHelper = new ViewRemovalGuard();
    /**
     * Parent dismiss callback, handed on to the adapter so a row tap can close the enclosing
     * dialog.
     */
    private DismissCallback dismissListener;

    /**
     * Delay reported to HeaderFooterAdapter, which receives this dialog as its DelayProvider; zero
     * means no delay.
     */
    @Override
    public int getDelay() {
        return 0;
    }

    /**
     * Re-run on every onCreateView, so the listener and visibility are set again even on a reused
     * content view; nothing is wired if the icon is missing from the layout.
     */
    private void initClearView(View view) {
        AppLogger.info(TAG, "initClearView");
        ImageView clearView = (ImageView) ViewUtils.findView(view,
                R.id.image_clear_all_playlist);
        if (clearView != null) {
            clearView.setOnClickListener(this);
            ViewUtils.setVisible(clearView, true);
        }
    }

    /**
     * Nothing is cleared until the user confirms; the positive button is the only path to
     * clearPlaylist here.
     */
    private void showClearQueueDialog() {
        QueueClearHintDialog mQueueClearHintDialog = QueueClearHintDialog.newInstance();
        mQueueClearHintDialog.setPositiveButton(ResUtils.getStringSafe(
                R.string.dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                playQueueManager.clearPlaylist();
            }
        });

        mQueueClearHintDialog.showInActivity(getActivity());
    }

    /**
     * Clicks are ignored when there is no media controller, even on the clear icon, so the
     * confirmation never opens without a playback service.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            AppLogger.warn(TAG, "view is null");
            return;
        }
        if (mediaController == null) {
            AppLogger.info(TAG, "mediaController is null");
            return;
        }

        if (v.getId() == R.id.image_clear_all_playlist) {
            showClearQueueDialog();
        }
    }

    private int getLayoutId() {
        return R.layout.dialog_play_queue;
    }

    /**
     * Runs only when the content view is newly inflated. The adapter is created only when onAttach
     * has supplied a context.
     */
    private void initView(View v) {
        AppLogger.info(TAG, "initView");
        titleView = (TextView) ViewUtils.findView(v, R.id.text_playqueue_title);
        recyclerView = (RecyclerView) ViewUtils.findView(v, R.id.recyclerView_playqueue);
        // Lets the pool for view type 0 keep up to 40 recycled rows instead of RecyclerView's
        // small default, which helps long queues scroll.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 40);
        if (context != null) {
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            queueAdapter = new PlayerQueueAdapter(context);
        }
        // The queue adapter is wrapped, and the wrapper is what the RecyclerView sees.
        headerFooterAdapter = new HeaderFooterAdapter(queueAdapter, this);
        queueAdapter.setActivity(getActivity());
        queueAdapter.setDismissListener(dismissListener);
        recyclerView.setAdapter(headerFooterAdapter);
        // Without an item animator, the notifyItemChanged calls from status updates rebind rows in
        // place without change animations.
        recyclerView.setItemAnimator(null);

        // This is the dialog's own dismiss hook, distinct from the dismissListener field. It
        // resets the guard on the current view when the dialog closes.
        setDismissListener(new DismissCallback() {
            @Override
            public void onDismiss() {
                viewHelper.reset(getView());
                AppLogger.info(TAG, "onDismiss");
            }
        });
    }

    /**
     * Skips silently if there is no adapter or controller. Otherwise it registers this dialog as
     * the controller callback before loading the queue, so status callbacks reach it.
     */
    private void initData() {
        if (queueAdapter == null || mediaController == null) {
            return;
        }
        AppLogger.info(TAG, "initData");
        List<SongBean> queue = mediaController.getQueue();
        playQueueManager.setCallback(this);
        queueAdapter.setQueueManager(playQueueManager);
        setData(queue);
    }

    /**
     * An empty queue leaves the title unchanged. Otherwise the count picks the plural form; for 12
     * songs, the songtotal plural with 12 is inserted with the mode name into player_mode_tip.
     */
    private void updatePlayModeTip(int playMode, List<SongBean> queue) {
        if (ArrayUtils.isEmpty(queue) || titleView == null || queueAdapter == null) {
            return;
        }
        int count = queue.size();
        String songTotalStr = ResUtils.getQuantityStringSafe(R.plurals.songtotal, count, count);
        String playModeStr = PlayModeUtils.getPlayModeName(playMode);

        try {
            // Formatting failures are caught and logged, and the title keeps its previous text.
            String constStr = ResUtils.getFormattedString(R.string.player_mode_tip,
                    playModeStr, songTotalStr);
            // 播放模式为3时标题仅显示模式名称
            TextViewUtils.setText(titleView,
                    3 != playMode ? constStr : playModeStr);
        } catch (Exception e) {
            AppLogger.error(TAG, "onError：" + e);
        }
    }

    /**
     * Reads the song count from the controller's queue rather than the adapter's data.
     */
    private void updatePlayMode(int playMode) {
        AppLogger.info(TAG, "updateCurPlayMode------>playMode = " + playMode);
        if (queueAdapter == null) {
            return;
        }
        updatePlayModeTip(playMode, playQueueManager.getQueue());
    }

    // 根据正在播放的对象位置进行scroll
    private void scrollToCurrentPosition() {
        // Scrolls only when the controller's queue position is a valid index into the adapter's
        // list. For example, position 7 in a 5-song list, or no adapter, leaves the scroll where
        // it is.
        if (mediaController == null) {
            return;
        }
        PlayerQueueAdapter playerAdapter = queueAdapter;
        List songs = playerAdapter == null ? null : playerAdapter.getData();
        int index = mediaController.getQueuePosition();
        if (!ArrayUtils.isValidIndex(songs, index)) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Bound to the view lifecycle, so observation ends with each view and restarts on the next
     * onCreateView.
     */
    private void observePlayMode() {
        PlayModeDataCenter.getInstance().getPlayModeData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    AppLogger.info(TAG, "integer is null");
                    return;
                }
                AppLogger.info(TAG, "mPlayMode:  " + playMode);
                // The mode is always stored. The title is only refreshed from the second value on,
                // because setData has just written the title during onCreateView.
                playMode = integer;
                // 更新模式显示
                if (playModeReady) {
                    updatePlayMode(integer);
                }
                playModeReady = true;
            }
        });
    }

    /**
     * Empties the container first, so a reused content view does not keep views from an earlier
     * PlayModeFragment. The fragment is then switched in through the child fragment manager.
     */
    private void initPlayModeFragment() {
        AppLogger.info(TAG, "Init play mode");
        Bundle args = new Bundle();
        args.putBoolean("play_queue", true);
        View pLayModeButtonView = ViewUtils.findView(contentView,
                R.id.playmode_imagebutton_container);
        if (pLayModeButtonView instanceof ViewGroup) {
            ((ViewGroup) pLayModeButtonView).removeAllViews();
        }
        PlayModeFragment fragment = (PlayModeFragment) FragmentUtils.switchFragmentByName(
                getChildFragmentManager(),
                R.id.playmode_imagebutton_container,
                PlayModeFragment.class.getName(),
                false);
        if (fragment != null) {
            // The "play_queue" flag goes on the fragment returned by the switch. A null result
            // means no arguments are set.
            fragment.setArguments(args);
        }
    }

    /**
     * Also called by PlaylistDialog before any view exists. In that case queueAdapter is null,
     * updatePlayMode returns early, and the scroll is skipped because there is no adapter data.
     */
    @Override
    public void setData(List<SongBean> queue) {
        AppLogger.info(TAG, "setData::" + ArrayUtils.size(queue));
        if (queueAdapter != null) {
            queueAdapter.setData(queue);
            queueAdapter.setPlaylistId(mediaController.getCurrentPlaylistId());
            queueAdapter.setDismissListener(dismissListener);
        }
        // Read from a fresh controller lookup rather than the cached field, then used to refresh
        // the title and scroll to the playing song.
        playMode = IPlayServiceHelper.inst().getMediaControl().getPlayMode();
        updatePlayMode(playMode);
        AppLogger.info(TAG, "isSupportPage: " + false);
        AppLogger.info(TAG, "scrollToPosition");
        scrollToCurrentPosition();
    }

    /**
     * Only stores the callback. It reaches the adapter on the next initView or setData.
     */
    @Override
    public void setParentDismissCallback(DismissCallback listener) {
        dismissListener = listener;
    }

    /**
     * 播放位置状态更新为准备中
     *
     * @param index 播放位置
     */
    @Override
    public void onItemPrevious(int index) {
        // Marks the row at index as preparing; the adapter refreshes the old and new rows as
        // needed.
        if (queueAdapter != null) {
            queueAdapter.setPlayStatus(index, PlayerQueueAdapter.PREPARING);
        }
    }

    /**
     * 正在播放
     *
     * @param index 播放位置
     */
    @Override
    public void onItemPlayed(int index) {
        if (queueAdapter != null) {
            queueAdapter.setPlayStatus(index, PlayerQueueAdapter.PLAYING);
        }
    }

    /**
     * Marks the row at index as stopped or paused.
     */
    @Override
    public void onItemStopped(int index) {
        if (queueAdapter != null) {
            queueAdapter.setPlayStatus(index, PlayerQueueAdapter.STOPPED);
        }
    }

    /**
     * 播放位置状态更新为初始状态
     *
     * @param index 播放位置
     */
    @Override
    public void onItemChanged(int index) {
        if (queueAdapter != null) {
            queueAdapter.setPlayStatus(index, PlayerQueueAdapter.INIT);
        }
    }

    /**
     * The context is kept for initView, which builds the layout manager and adapter only when it
     * is set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A dialog restored from saved state is closed right away instead of being rebuilt with
        // stale content.
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.PlayQueueDialog_Theme_NoBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimations);
        }
        // The first creation, or a view the guard reports as untagged, inflates afresh and runs
        // initView. Otherwise the cached view and its adapter are reused.
        if (contentView == null || viewHelper.isUntagged(contentView)) {
            viewHelper.reset(getView());
            contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),
                    null);
            viewHelper.setTagged(contentView);
            initView(contentView);
        }

        // These four steps run on every creation, reused view or not, so the data, play-mode
        // fragment and observer are refreshed each time the dialog opens.
        initClearView(contentView);
        initData();
        initPlayModeFragment();
        observePlayMode();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.info(TAG, "onDestroyView");
        // Re-arms the first-value skip for the next view's play-mode observer.
        playModeReady = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Messages are accepted and ignored.
     */
    @Override
    public void processMessage(Message msg) {
    }
}
