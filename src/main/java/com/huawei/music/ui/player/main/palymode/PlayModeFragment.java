/*
 * Shows a play-mode icon button whose image, mirroring, tint and accessibility announcement follow
 * the current play mode. onCreate takes the activity-scoped MediaPlayerViewMode and watches its
 * subtitle colour; initViews hands it to PlayModeViewModel, initializes that with the
 * bundle-derived PlayModeParam, applies the mode read from the media control and then observes the
 * view model's play-mode LiveData. Each new mode passes through onPlayModeChanged, which skips
 * repeats, swaps the drawable, updates mirroring, refreshes the song-changed flag, starts the
 * async update and schedules a delayed accessibility focus through the weak message handler.
 * Clicks go through the throttled ModeClickHandler to switchPlayMode, whose result comes back
 * through the same LiveData, and the play-queue variant uses a fixed colour instead of the
 * subtitle colour.
 */
package com.huawei.music.ui.player.main.palymode;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.PlayModeLayoutBinding;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.WeakMessageHandler;
import unnamed.BundleConsumer;
import unnamed.MessageHandler;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 * 播放模式按钮
 *
 */
public class PlayModeFragment extends BaseMvvmFragment implements MessageHandler {
    private static final String TAG = "PlayModeFragment";

    private Activity activity;

    /**
     * A single listener instance is handed to the binding, so its throttling state is shared by
     * every click on the layout.
     */
    private ModeClickHandler clickHandler = new ModeClickHandler();

    private MediaPlayerViewMode playerViewMode;

    /**
     * Created in the constructor so it exists before any view; messages it receives are routed to
     * processMessage.
     */
    private Handler handler;

    /**
     * Last mode applied to the icon; the -1 start value lets the first real mode through the
     * repeat check in onPlayModeChanged.
     */
    private Integer currentPlayMode = -1;

    /**
     * True until the first setPlayModeButtonDesc call, which therefore neither blocks nor
     * re-announces the icon.
     */
    private boolean isFirstUpdate = true;

    public PlayModeFragment() {
        handler = new WeakMessageHandler(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Overridable hook: createParam delegates here so a subclass can supply its own PlayModeParam.
     */
    protected PlayModeParam createPlayModeParam(Bundle bundle) {
        return new PlayModeParam(bundle);
    }

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        return createPlayModeParam(bundle);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.play_mode_layout;
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindViews((PlayModeLayoutBinding) binding, (PlayModeViewModel) viewModel);
    }

    /**
     * Setting the lifecycle owner lets LiveData used in the layout expressions refresh the views.
     */
    protected void bindViews(PlayModeLayoutBinding binding, PlayModeViewModel viewModel) {
        if (binding != null) {
            binding.setViewModel(viewModel);

            binding.setPlayModeListener(clickHandler);
            binding.setLifecycleOwner(this);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected Class<PlayModeViewModel> getViewModelClass() {
        return PlayModeViewModel.class;
    }

    @Override
    protected void initViews() {
        // Returning here registers no observer, so the icon will not follow later mode changes.
        if (null == getViewModel()) {
            AppLogger.info(TAG, "viewModel is null");
            return;
        }
        AppLogger.info(TAG, "initViews");
        ((PlayModeViewModel) getViewModel()).setPlayerViewMode(playerViewMode);
        ((PlayModeViewModel) getViewModel()).initialize(this, (PlayModeParam) getParam());
        // Applies the service's current mode at once so the icon is right before any LiveData
        // emission; it also sets currentPlayMode, so an equal later emission is ignored.
        onPlayModeChanged(IPlayServiceHelper.inst().getMediaControl().getPlayMode());
        // Runs after onPlayModeChanged, which tints only the non-queue variant and may return
        // early, so the play-queue colour is always applied here.
        bindColor();

        ((PlayModeViewModel) getViewModel()).getPlayModeLiveData().removeObservers(this);
        ((PlayModeViewModel) getViewModel()).getPlayModeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer playMode) {
                PlayModeFragment.this.onPlayModeChanged(playMode);
            }
        });
    }

    private void onPlayModeChanged(Integer playMode) {
        // -1 is treated the same as no mode, matching the start value of currentPlayMode.
        if (null == playMode || playMode == -1) {
            AppLogger.warn(TAG, "integer is null");
            return;
        }

        // For example, if the LiveData emits 2 twice, the second call stops here, so no second
        // async update or accessibility announcement is started.
        if (ObjectUtils.equalsSafe(playMode, currentPlayMode)) {
            return;
        }
        currentPlayMode = playMode;

        AppLogger.info(TAG, "onChanged:  " + playMode);
        // getPlayModeDrawable gives null for a mode outside 0 to 3, and that null is passed on as
        // the icon.
        ViewUtils.setIconDrawable(((PlayModeLayoutBinding) getBinding()).playModeIcon, getPlayModeDrawable(playMode));
        updateButtonState();
        refreshPlayingListState();//更新播放列表
        ((PlayModeViewModel) getViewModel()).updatePlayModeAsync(playMode);
        setPlayModeButtonDesc(playMode);
        // A new icon is tinted again with the current subtitle colour; the play-queue variant
        // keeps the colour set in bindColor.
        if (!((PlayModeViewModel) getViewModel()).isPlayQueue()) {
            LiveData<Integer> subtitleColor = null;
            if (null != playerViewMode) {
                subtitleColor = playerViewMode.getViewData().getSubtitleColor();
            }
            if (null != subtitleColor) {
                setButtonColor(subtitleColor.getValue());
            }
        }
    }

    private void updateButtonState() {
        // 单曲循环模式或 RTL 语言下不做镜像处理
        if (IPlayServiceHelper.inst().getMediaControl().getPlayMode() != 3 && !LanguageUtils.isRtl()) {
            LanguageUtils.mirrorViewForRtl(((PlayModeLayoutBinding) getBinding()).playModeIcon);
        } else {
            LanguageUtils.resetMirror(((PlayModeLayoutBinding) getBinding()).playModeIcon);
        }
    }

    /**
     * 在折叠屏展开状态下 调整左边距
     * @param isMargin 是否处于多窗口模式
     */
    private void adjustLeftMargin(boolean isMargin) {
        // Only devices reported as special unfold devices have their margin changed.
        if (null != getBinding() && ScreenUtils.isSpecialUnfoldDevice()) {
            ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(((PlayModeLayoutBinding) getBinding()).playModeIcon);
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) layoutParams;
                // For example, a 40 px margin becomes 20 on entering multi-window and 40 on
                // leaving; an odd value such as 41 halves to 20 and doubles to 40.
                marginParams.leftMargin = isMargin ? marginParams.leftMargin / 2 : marginParams.leftMargin * 2;
            }
        }
    }

    /**
     * Modes 0 to 3 map to the order, shuffle, loop and loop-one drawables; any other value is
     * logged and yields null.
     */
    private Drawable getPlayModeDrawable(int playMode) {
        int id = 0;
        switch (playMode) {
            case 0:
                id = R.drawable.menu_order_normal;
                break;
            case 1:
                id = R.drawable.menu_shuffle_normal;
                break;
            case 2:
                id = R.drawable.menu_loop_normal;
                break;
            case 3:
                id = R.drawable.menu_loop_one_normal;
                break;
            default:
                AppLogger.error(TAG, "not find drawable");
                return null;
        }
        return ResUtils.getDrawableCompat(id);
    }

    /**
     * 更新播放模式按钮的无障碍描述
     *
     * @param playMode 当前播放模式
     */
    public void setPlayModeButtonDesc(int playMode) {
        // Clearing the description while the icon is hidden from accessibility, then restoring it
        // 200 ms later with a focus event, makes the accessibility service read the icon again.
        if (!isFirstUpdate && null != getViewModel() && !((PlayModeViewModel) getViewModel()).isPlayQueue()) {
            // 先屏蔽无障碍，稍后再恢复并播报
            ((PlayModeLayoutBinding) getBinding()).playModeIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        ((PlayModeLayoutBinding) getBinding()).playModeIcon.setContentDescription(null);
        if (!isFirstUpdate && null != getViewModel() && !((PlayModeViewModel) getViewModel()).isPlayQueue()) {
            // The handler is set in the constructor, so the immediate call is only a fallback.
            if (null != handler) {
                handler.sendEmptyMessageDelayed(2, 200);
            } else {
                sendAccessibilityUpdate();
            }
        }
        // Cleared on every call, so only the very first update skips the announcement.
        isFirstUpdate = false;
        AppLogger.info(TAG, "setPlayModeButtonDesc, " + "playMode=" + playMode + ", playModeStr:" + null);
    }

    private void sendAccessibilityUpdate() {
        // The message arrives up to 200 ms after it was sent, when the view may already be gone.
        if (null != getBinding()) {
            ((PlayModeLayoutBinding) getBinding()).playModeIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            ((PlayModeLayoutBinding) getBinding()).playModeIcon.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Override
    public void processMessage(Message msg) {
        if (null == msg) {
            AppLogger.error(TAG, "msg is null");
            return;
        }

        int what = msg.what;
        // 2 is the only message code this fragment sends, from setPlayModeButtonDesc.
        if (2 == what) {
            sendAccessibilityUpdate();
        }
    }

    /**
     * 播放模式按钮点击事件
     */
    public class ModeClickHandler extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View view) {
            // Clicks before the view model exists are logged and dropped.
            if (view == null || null == PlayModeFragment.this.getViewModel()) {
                AppLogger.error(TAG, "view or viewModel is null");
                return;
            }
            int id = view.getId();
            // switchPlayMode publishes the new mode, which comes back through the observer to
            // onPlayModeChanged.
            if (id == R.id.play_mode) {
                ((PlayModeViewModel) PlayModeFragment.this.getViewModel()).switchPlayMode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "onCreate");
        // Without an activity no colour observer is set and playerViewMode stays null, so both
        // bindColor and onPlayModeChanged skip the subtitle tint.
        if (getActivity() != null) {
            playerViewMode = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
            // The subtitle colour is used here as the button tint colour.
            playerViewMode.getViewData().getSubtitleColor().observe(this, new ModeColorObserver());
        } else {
            AppLogger.info(TAG, "The current player does not need to observe button color");
        }
    }

    private void setButtonColor(Integer btnColor) {
        // A colour LiveData with no value yet gives null here, and the tint is left as it is.
        if (null == btnColor || null == getBinding()) {
            AppLogger.info(TAG, "integer is null");
            return;
        }
        ((PlayModeLayoutBinding) getBinding()).playModeIcon.setColorFilter(btnColor, PorterDuff.Mode.SRC_IN);
    }

    private class ModeColorObserver implements Observer<Integer> {
        @Override
        public void onChanged(Integer integer) {
            if (null == integer) {
                AppLogger.info(TAG, "Btn color is null");
                return;
            }
            // The play-queue variant ignores subtitle colour changes and keeps its fixed colour.
            if (getViewModel() != null && !((PlayModeViewModel) getViewModel()).isPlayQueue()) {
                setButtonColor(integer);
            }
        }
    }

    private void bindColor() {
        AppLogger.info(TAG, "bindColorUpdate");
        // The play-queue variant always gets the fixed queue icon colour, whatever the subtitle
        // colour is.
        if (((PlayModeViewModel) getViewModel()).isPlayQueue()) {
            setButtonColor(ResUtils.getColorValue(R.color.media_play_queue_icon_color));
            return;
        }

        if (null == playerViewMode) {
            return;
        }

        LiveData<Integer> subtitleColor = playerViewMode.getViewData().getSubtitleColor();

        if (null == subtitleColor) {
            return;
        }
        AppLogger.info(TAG, "setcolor");
        setButtonColor(subtitleColor.getValue());
    }

    private void refreshPlayingListState() {
        boolean isPlayingListEmpty = IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty();
        AppLogger.info(TAG, "isPlayingListEmpty == " + isPlayingListEmpty);
        // The flag is true whenever the playing list has items, and false for an empty list.
        boolean songChange = !isPlayingListEmpty;
        ((PlayModeViewModel) getViewModel()).getSongChangedFlag().setValue(songChange);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Passes the new multi-window state on so the icon margin is halved or doubled.
        adjustLeftMargin(isInMultiWindowMode);
    }
}
