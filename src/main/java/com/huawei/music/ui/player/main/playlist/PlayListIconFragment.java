/*
 * Shows the playlist icon on the player screen and opens the play-queue dialog when the icon is
 * tapped. A tap goes to PlayQueueClickHandler, which asks PlayListIconViewModel to post a
 * PlayInfoBean. The observer registered here then shows the dialog and writes null back to clear
 * the request. The activity-scoped MediaPlayerViewMode is attached in onCreate before the
 * observers are registered. The observers that keep an open dialog's song list current, dismiss it
 * on an empty queue and tint the icon depend on that player view model.
 */
package com.huawei.music.ui.player.main.playlist;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.PlaylistIconLayoutBinding;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.dialog.PlaylistDialog;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import java.util.Collection;

import unnamed.BundleConsumer;
import unnamed.PlayAtUiHelper;

/**
 * 播放列表的icon View
 *
 */
public class PlayListIconFragment extends BaseMvvmFragment {
    private static final String TAG = "PlayListIconFragment";
    /**
     * One handler instance is passed to the binding in bindLayout, so taps on the layout go
     * through its throttling.
     */
    private PlayQueueClickHandler clickHandler = new PlayQueueClickHandler();
    /**
     * Created on the first queue request and kept afterwards, so later taps reuse it and the
     * play-queue observer can refresh or dismiss it.
     */
    private PlaylistDialog playlistDialog;

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        // The bundle is ignored and an empty callback object is returned; subclasses can change
        // this through createEmptyParam.
        return createEmptyParam(bundle);
    }

    protected EmptyBundleCallback createEmptyParam(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.playlist_icon_layout;
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindLayout((PlaylistIconLayoutBinding) binding, (PlayListIconViewModel) viewModel);
    }

    /**
     * A missing binding or view model leaves the layout unbound. Setting the lifecycle owner lets
     * LiveData bound in the layout refresh while the fragment is active.
     */
    protected void bindLayout(PlaylistIconLayoutBinding binding, PlayListIconViewModel viewModel) {
        AppLogger.info(TAG, "setBinding");
        if (binding != null && viewModel != null) {
            binding.setLifecycleOwner(this);
            binding.setViewData((PlayListIconViewModel.MyAbsBaseViewData) viewModel.getViewData());
            binding.setFragment(clickHandler);
        }
    }

    @Override
    protected Class<PlayListIconViewModel> getViewModelClass() {
        return PlayListIconViewModel.class;
    }

    @Override
    protected void initViews() {
        AppLogger.info(TAG, "initView");
        if (getViewModel() != null) {
            ((PlayListIconViewModel) getViewModel()).updateViewState();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLogger.info(TAG, "onCreate");
        createViewModel();
        // 创建MediaPlayerViewMode
        if (getActivity() != null) {
            AppLogger.info(TAG, "bind media player viewModel");
            // 构造全局ViewModel，使用Activity作用范围
            ((PlayListIconViewModel) getViewModel())
                    .setPlayerViewMode(new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class));
        }
        // The order matters because setPlayerViewMode runs just above. Without an attached
        // activity there is no player view model, so the icon-color and play-queue observers are
        // skipped and only the queue-request observer is registered.
        observeIconColor();
        observeQueueRequest();
        observePlayQueue();
    }

    private void observePlayQueue() {
        if (getViewModel() != null && ((PlayListIconViewModel) getViewModel()).getPlayerViewMode() != null) {
            ((PlayListIconViewModel) getViewModel()).getPlayerViewMode()
                    .getViewData().getPlayInfo().observe(this, new Observer<PlayInfoBean>() {
                @Override
                public void onChanged(PlayInfoBean playInfoBean) {
                    if (playInfoBean == null) {
                        return;
                    }
                    // Only a resumed dialog gets the new songs; a dialog that exists but is not
                    // resumed keeps its old list.
                    if (playlistDialog != null && playlistDialog.isResumed()) {
                        AppLogger.info(TAG, "playQueueChange");
                        playlistDialog.setData(playInfoBean.getSongs());
                    }

                    // An empty queue closes the dialog in any state. The state-loss variant avoids
                    // the exception that a normal dismiss raises after the activity has saved its
                    // state.
                    if (ArrayUtils.isEmpty((Collection<?>) playInfoBean.getSongs()) && playlistDialog != null) {
                        playlistDialog.dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    private void showPlayQueue(PlayInfoBean playInfoBean) {
        AppLogger.info(TAG, "showPlayQueue");
        if (playlistDialog == null) {
            playlistDialog = new PlaylistDialog();
        }
        // The dialog is shown only while the activity is not finishing. Resetting the request to
        // null afterwards leaves no bean for the observer to act on again.
        if (!PlayAtUiHelper.isActivityFinishing(getActivity())) {
            playlistDialog.show(getChildFragmentManager(), PlaylistDialog.class.getName());
        }
        ((PlayListIconViewModel) getViewModel()).getPlayInfoLiveData().setValue(null);
    }

    private void observeQueueRequest() {
        if (getViewModel() == null) {
            return;
        }
        ((PlayListIconViewModel) getViewModel()).getPlayInfoLiveData().observe(this, new Observer<PlayInfoBean>() {
            @Override
            public void onChanged(PlayInfoBean playInfoBean) {
                // Null is the cleared state written by showPlayQueue, not a request.
                if (playInfoBean == null) {
                    return;
                }
                showPlayQueue(playInfoBean);
                if (getViewModel() != null) {
                    ((PlayListIconViewModel) getViewModel()).updateViewState();
                }
            }
        });
    }

    private void observeIconColor() {
        if (getViewModel() != null && ((PlayListIconViewModel) getViewModel()).getPlayerViewMode() != null) {
            ((PlayListIconViewModel) getViewModel()).getPlayerViewMode()
                    .getViewData().getSubtitleColor().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer color) {
                    // SRC_IN keeps the icon's alpha shape and paints every visible pixel in the
                    // player's subtitle color. A null color, or a binding that does not exist yet,
                    // is skipped.
                    if (color != null && getBinding() != null) {
                        ((PlaylistIconLayoutBinding) getBinding()).iconView
                                .setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
            });
        }
    }

    /**
     * 点击事件处理
     */
    public class PlayQueueClickHandler extends ThrottledClickListener {
        /**
         * 点击跳转响应
         * @param parent View
         */
        @Override
        public void onViewReady(final View parent) {
            // A null view is ignored; otherwise the view model builds and posts a fresh snapshot
            // of the queue.
            super.onViewReady(parent);
            if (parent == null) {
                return;
            }
            if (getViewModel() != null) {
                ((PlayListIconViewModel) getViewModel()).postPlayQueue();
            }
        }
    }
}
