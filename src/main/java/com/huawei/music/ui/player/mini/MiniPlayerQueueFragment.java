/*
 * Hosts the mini player's play-queue button and the queue dialog it opens. The fragment registers
 * with the media controller in onCreate and unregisters in onDestroy. That registration is what
 * calls onPlayInfoChanged, which keeps an opened dialog's song list current and, on an empty
 * queue, dismisses it and closes a MediaPlayBackActivity host. The icon sits in a ViewStub that
 * initPlaylistView inflates and then gives a click listener, drawable, visibility and brand-color
 * tint.
 */
package com.huawei.music.ui.player.mini;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.dialog.PlaylistDialog;
import com.huawei.music.ui.player.MediaPlayBackActivity;
import com.huawei.music.ui.player.common.base.BaseSkinConfigFragment;

import java.util.List;

import unnamed.ImageViews;
import unnamed.PlayAtUiHelper;
import unnamed.ViewUtils;

/**
 * miniplayer 的底部操作栏
 *
 */
public class MiniPlayerQueueFragment extends BaseSkinConfigFragment {
    /**
     * Inflated once and reused on later onCreateView calls, so the inflated stub and icon survive
     * view recreation.
     */
    private View rootView = null;
    private ImageView playlistIcon;
    // 播放界面播放队列弹框
    private PlaylistDialog playlistDialog;
    /**
     * Cached in onCreate; while it is null, applyIconTint returns early.
     */
    private Activity activity;

    @Override
    protected boolean shouldSkipCallbacks() {
        return true;
    }

    /**
     * 点击事件
     */
    private final View.OnClickListener playlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPlaylistDialog();
        }
    };

    /**
     * 初始化播放列表图标
     */
    public void initPlaylistView() {
        AppLogger.info("MiniPlayerQueueFragment", "initPlaylistFragment hidePlayList");
        // The stub is inflated only when PlayAtUiHelper.isStubInflated returns true. Otherwise any
        // icon already found is kept, and only its visibility and tint are refreshed.
        ViewStub viewStub = ViewUtils.findViewById(rootView, R.id.miniplayer_media_playlist);
        if (PlayAtUiHelper.isStubInflated(viewStub)) {
            View inflateView = viewStub.inflate();
            playlistIcon = ViewUtils.findViewById(inflateView, R.id.iv_media_playlist);
            if (playlistIcon != null) {
                playlistIcon.setOnClickListener(playlistClickListener);
            }
            applyPlaylistIcon();
        }
        updateIconVisibility();
        applyIconTint();
    }

    private void applyIconTint() {
        if (activity == null) {
            AppLogger.info("MiniPlayerQueueFragment", "mActivity == null or isWebView");
            return;
        }

        // Before initPlaylistView runs, the icon is null, so the call from onCreateView on first
        // creation only logs.
        if (playlistIcon == null) {
            AppLogger.warn("MiniPlayerQueueFragment", "playingListView is null");
            return;
        }
        int color = ResUtils.getColorValue(R.color.common_brand_theme_color);
        playlistIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregisterCallback in onDestroy.
        mediaController.registerCallback(this);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.miniplayer_playlist, container, false);
        }
        if (activity != null) {
            applyIconTint();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaController.unregisterCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void applyPlaylistIcon() {
        if (playlistIcon != null) {
            ImageViews.setImageResourceSafe(playlistIcon, R.drawable.icon_bottom_play_bar_playlist_normal);
        }
    }

    // 根据条件判断播放列表图标的显隐
    private void updateIconVisibility() {
        // The flag is true when the play service is not connected, playback is one-shot, or the
        // playing list is empty. The icon is shown only when none of these holds.
        boolean iconVisible = !IPlayServiceHelper.inst().getMediaControl().isConnected()
                ||  IPlayServiceHelper.inst().getMediaControl().isOneShot()
                ||  IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty();
        if (playlistIcon != null) {
            ViewUtils.setVisible(playlistIcon, !iconVisible);
        }
    }

    private void showPlaylistDialog() {
        // 获取当前播放队列的信息
        if (playlistDialog == null) {
            playlistDialog = new PlaylistDialog();
        }
        // The dialog is reused, but its songs are reloaded from the controller's queue on every
        // tap before it is shown.
        if (mediaController != null) {
            playlistDialog.setData(mediaController.getQueue());
        }
        if (!PlayAtUiHelper.isActivityFinishing(getActivity())) {
            playlistDialog.show(getChildFragmentManager(), PlaylistDialog.class.getName());
        }
    }

    @Override
    public void onPlayInfoChanged(PlayInfoBean playInfo) {
        super.onPlayInfoChanged(playInfo);
        List<SongBean> queue = mediaController.getQueue();
        // There is nothing to refresh until the dialog has been opened once.
        if (playlistDialog == null) {
            return;
        }
        playlistDialog.setData(queue);

        if (ArrayUtils.isEmpty(queue)) {
            // The dialog is dismissed only while it is attached to a fragment manager. The
            // activity is finished only when it is a MediaPlayBackActivity.
            if (playlistDialog.getFragmentManager() != null) {
                playlistDialog.dismissAllowingStateLoss();
            }

            if (getActivity() instanceof MediaPlayBackActivity) {
                getActivity().finish();
            }
        }
    }
}
