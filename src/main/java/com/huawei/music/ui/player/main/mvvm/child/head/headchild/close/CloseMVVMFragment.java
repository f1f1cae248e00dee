/*
 * Shows the player's close button and closes the player on a click or on certain local broadcasts.
 * In onCreate it reads the "oneshot" extra, gets the activity-scoped MediaPlayerViewMode, and
 * copies its border color into EmptyViewModel's colorLiveData. bindModel observes colorLiveData
 * and tints closeButton with SRC_IN, so the player's border color flows through two LiveData
 * objects to the icon. Both paths end in closeFragment, which finishes a MediaPlayBackActivity or
 * otherwise sends a local "slideUpPanel_collapsed" broadcast. The receiver is registered with this
 * fragment as owner and the ON_DESTROY event.
 */
package com.huawei.music.ui.player.main.mvvm.child.head.headchild.close;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.CloseMvvmLayoutBinding;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.MediaPlayBackActivity;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.EmptyViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppContextHolder;
import unnamed.BundleConsumer;
import unnamed.PlayAtUiHelper;

/**
 * 关闭按钮Fragment
 *
 */
public class CloseMVVMFragment extends BaseMvvmFragment {
    private static final String TAG = "CloseMVVMFragment";
    private MediaPlayerViewMode playerViewMode;
    private Activity activity;
    /**
     * Set from the launching intent. On a playback-complete broadcast it is OR-ed with the play
     * service's own one-shot flag.
     */
    private boolean oneShot = false;

    @Override
    protected int getContentViewLayout() {
        return R.layout.close_mvvm_layout;
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindModel((CloseMvvmLayoutBinding) binding, (EmptyViewModel) viewModel);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            // Defaults to false when the launching intent has no "oneshot" extra.
            oneShot = new SafeIntent(activity.getIntent()).getBooleanExtra("oneshot", false);
            // The provider is keyed on the activity, so this returns the MediaPlayerViewMode
            // instance shared by other fragments of the same activity.
            playerViewMode = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
            observePlayerData();
        }
        // Runs even when no activity is attached, so broadcasts are still received; closeFragment
        // then does nothing because activity is null.
        registerReceiver();
    }

    protected void bindModel(CloseMvvmLayoutBinding dataBinding, EmptyViewModel viewModel) {
        // Either argument being null leaves the layout without a lifecycle owner, a click handler
        // or a color observer.
        if (dataBinding == null || viewModel == null) {
            return;
        }
        dataBinding.setLifecycleOwner(this);
        // The layout's viewModel variable receives the click handler, not the EmptyViewModel.
        dataBinding.setViewModel(new CloseClickListener());
        ((EmptyViewModel.BaseViewData) viewModel.getViewData()).getColorLiveData().observe(this,
            new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    onColorChanged(integer);
                }

                public void onColorChanged(Integer color) {
                    // Color updates can arrive after the view is gone, when getBinding() returns
                    // null.
                    if (color == null || getBinding() == null) {
                        return;
                    }
                    ((CloseMvvmLayoutBinding) getBinding()).closeButton
                        .setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
                }
            });
    }

    protected EmptyBundleCallback buildViewParam(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        return buildViewParam(bundle);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Acts only on the view with id close_img_btn; the throttling is done by
     * ThrottledClickListener.
     */
    public class CloseClickListener extends ThrottledClickListener {

        @Override
        public void onThrottledClick(View view) {
            if (view == null || getViewModel() == null) {
                AppLogger.error(TAG, "view or viewModel is null");
                return;
            }
            if (view.getId() == R.id.close_img_btn) {
                AppLogger.info(TAG, "close_img_btn click");
                // true marks a user click; inside closeFragment the flag is only logged.
                closeFragment(true);
            }
        }
    }

    private void observePlayerData() {
        if (playerViewMode != null) {
            MediaPlayerViewMode.PlayerViewData viewData =
                playerViewMode.getViewData();
            // Seeds the tint with the current border color, so the button is colored before the
            // first change arrives.
            setColor(ObjectUtils.unboxInt(viewData.getBorderColor().getValue()));
            viewData.getBorderColor().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    onColorChanged(integer);
                }

                public void onColorChanged(Integer color) {
                    // Null values are dropped, so a cleared border color keeps the last tint.
                    if (color != null) {

                        setColor(ObjectUtils.unboxInt(color));
                    }
                }
            });
        }
    }

    private void setColor(Integer color) {
        // Without a view model there is no colorLiveData to write to, so the color is discarded.
        if (getViewModel() == null) {
            return;
        }
        if (color != null) {
            ((EmptyViewModel.BaseViewData) ((EmptyViewModel) getViewModel()).getViewData()).getColorLiveData()
                .setValue(color);
        }
    }

    private void closeFragment(boolean isManualClick) {
        AppLogger.info(TAG, "click: " + isManualClick);
        if (activity != null) {
            // Inside the player activity, closing finishes it. In any other host, the player is a
            // panel, which is collapsed by a local broadcast.
            if (activity instanceof MediaPlayBackActivity) {
                AppLogger.info(TAG, "finishFragmentByState activity finish");
                PlayAtUiHelper.prepareActivity(activity);
                activity.finish();
            } else {
                SafeBroadcastSender.newBuilder("slideUpPanel_collapsed")
                    .buildLocalWithContext(activity).send();
            }
        }
    }

    /**
     * 监听播放结束与关闭播放的广播，满足条件时关闭页面
     */
    private final MusicBroadcastReceiver playCompleteReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Decides whether to close. For closeplayback, isSFinish stays true. For
            // playbackcomplete, it is true only if either one-shot flag is set: with oneShot false
            // and the service also reporting false, the page stays open. Any other action sets it
            // false.
            String action = intent.getAction();
            AppLogger.debug(TAG, "mPlayCompleteReceiver action = " + action);
            AppLogger.info(TAG, "isOneShot = " + oneShot);
            boolean isSFinish = true;
            if ("com.android.mediacenter.playbackcomplete".equals(action)) {
                isSFinish = oneShot || IPlayServiceHelper.inst().getMediaControl().isOneShot();
            } else if (!"com.android.mediacenter.closeplayback".equals(action)) {
                isSFinish = false;
            }
            if (isSFinish) {
                closeFragment(false);
            }
        }
    };

    /**
     * Listens for both actions on the local channel, using the application context, until this
     * fragment reaches ON_DESTROY.
     */
    private void registerReceiver() {
        SafeReceiverRegister.newBuilder()
            .addAction("com.android.mediacenter.closeplayback")
            .addAction("com.android.mediacenter.playbackcomplete")
            .setEvent(Lifecycle.Event.ON_DESTROY)
            .registerLocalWithOwner(AppContextHolder.getContext(), playCompleteReceiver, this);
    }
}
