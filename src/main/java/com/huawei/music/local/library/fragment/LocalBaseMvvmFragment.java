/*
 * Base for the local-library list fragments, linking selection-mode menu actions, long-press
 * handling and local broadcast refreshes to a LocalBaseViewModel whose view data holds the
 * showEmptyView and showCheckbox flags. onCreateView registers two receivers. When a refresh
 * broadcast arrives while either flag is set, the refresh is held in pendingUpdate and run later
 * by the showEmptyView observer that initViews installs, once that flag turns false. Subclasses
 * supply getRecyclerView and may opt into landscape padding through needsRecyclerPadding, which is
 * reapplied on resume and on configuration change. ItemListener is the shared click handler that
 * subclasses extend for their own views.
 */
package com.huawei.music.local.library.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.base.activity.MusicBaseActivity;
import com.huawei.music.base.activity.component.BackPressStack.BackPressListener;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.base.UserAssetsActivityEnum;
import com.huawei.music.local.library.sectionviewmodel.DefaultLiveEventObserver;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.local.library.viewmodel.LocalBaseViewModel;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppContextHolder;
import unnamed.ActivityHelper;
import unnamed.HideLocalSongsAction;
import unnamed.ImmersiveUtils;
import unnamed.MultiWindowUtils;
import unnamed.BundleConsumer;
import unnamed.ScreenReaderHelper;
import unnamed.ScreenUtils;
import unnamed.SafeLiveDataHolder;
import unnamed.SongDeleteHelper;

/**
 * Base local fragment
 */
public abstract class LocalBaseMvvmFragment<B extends ViewDataBinding, VM extends LocalBaseViewModel, P extends BundleConsumer>
    extends ListAnimMvvmBaseFragment<B, VM, P> implements ImmersiveUtils.PaddingAware {
    /**
     * Actions accepted by localReceiver; registerReceivers subscribes to the same two strings, so
     * both places must change together.
     */
    private final String[] refreshActions = new String[] {"com.android.mediacenter.TILTER_TIME_CHANGED",
        "com.android.mediacenter.DATA_SYNC_FINISHED"};

    /**
     * Set when a refresh broadcast arrives while showEmptyView or showCheckbox is true, and
     * cleared by the initViews observer, which then runs a single refreshData; several deferred
     * broadcasts collapse into that one refresh.
     */
    private boolean pendingUpdate;

    /**
     * On back press, leave the select mode if it is active
     */
    protected BackPressListener backPressListener = new BackPressListener() {
        @Override
        public boolean onBackPress() {
            // The back press is consumed only while showEmptyView currently holds true, and the
            // selection mode is then switched off; returning false leaves the press to other
            // listeners or the activity.
            if (getViewModel().getViewData().getShowEmptyView().currentValue()) {
                getViewModel().onSelectModeChanged(false);
                return true;
            }
            return false;
        }
    };

    /**
     * Bind back press
     */
    protected void bindActivityListener() {
        // Called from the long-press and select-songs paths so the listener is in place once
        // selection starts; only a MusicBaseActivity host receives it.
        FragmentActivity activity = getActivity();
        if (activity instanceof MusicBaseActivity) {
            ((MusicBaseActivity) activity).addComponentListener(backPressListener);
        }
    }

    /**
     * Refreshes on either refreshActions broadcast, but only while neither showEmptyView nor
     * showCheckbox is set; otherwise the refresh is deferred through pendingUpdate.
     */
    private MusicBroadcastReceiver localReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // A broadcast reaching a detached fragment is dropped, not deferred, so pendingUpdate
            // stays unchanged.
            if (isDetached()) {
                AppLogger.warn(getLogTag(), "mLocalReceiver.Fragment is isDetached = true");
                return;
            }
            String action = intent.getAction();
            AppLogger.debug(getLogTag(), "mLocalReceiver.onReceive action = " + action);
            if (ArrayUtils.contains(refreshActions, action) && getViewModel() != null) {
                if (!getViewModel().getViewData().getShowEmptyView().currentValue() && !getViewModel().getViewData()
                    .getShowCheckbox().currentValue()) {
                    getViewModel().refreshData();
                    LocalBaseMvvmFragment.this.setBackFocused();
                } else {
                    pendingUpdate = true;
                }
            }
        }
    };

    /**
     * Same defer-or-refresh rule as localReceiver, for the local audio update action only.
     */
    private MusicBroadcastReceiver updateReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (isDetached()) {
                AppLogger.warn(getLogTag(), "mReceiver.Fragment is isDetached = true");
                return;
            }
            String action = intent.getAction();
            AppLogger.debug(getLogTag(), "mReceiver.onReceive action = " + action);
            if ("com.android.mediacenter.local_audio_update".equals(action) && getViewModel() != null) {
                if (!getViewModel().getViewData().getShowEmptyView().currentValue() && !getViewModel().getViewData()
                    .getShowCheckbox().currentValue()) {
                    // refreshAfterAudioUpdate refreshes the data, then calls the onSelectionReset
                    // hook, then setBackFocused.
                    LocalBaseMvvmFragment.this.refreshAfterAudioUpdate();
                } else {
                    pendingUpdate = true;
                }
            }
        }
    };

    /**
     * The last deleteSongs argument is true when the selection covers the whole list: 12 selected
     * of 12 items gives true, 11 of 12 gives false. Selection mode is switched off after the call.
     */
    protected void deleteSelectedSongs() {
        List<SongBean> delListItem = toSongBeans(getViewModel().getViewData().getSelectedItems());
        SongDeleteHelper.getInstance().deleteSongs(ActivityLifecycleManager.getTopActivity(), delListItem, false, null,
            null, delListItem.size() >= getViewModel().getViewData().getSize());
        getViewModel().onSelectModeChanged(false);
    }

    /**
     * Empty by default; subclasses override it to react to the refresh that follows an audio
     * update.
     */
    protected void onSelectionReset() {
    }

    private void refreshAfterAudioUpdate() {
        getViewModel().refreshData();
        LocalBaseMvvmFragment.this.onSelectionReset();
        setBackFocused();
    }

    /**
     * Only shows the action bar back button, and only when a screen reader is enabled and the host
     * is a BaseActivity; without an activity it logs and returns.
     */
    private void setBackFocused() {
        if (getActivity() == null) {
            AppLogger.info("LocalBaseMvvmFragment", "setBackFouced getActivity == null");
            return;
        }
        boolean isEnable = ScreenReaderHelper.isEnabled();
        AppLogger.info("LocalBaseMvvmFragment", "setBackFouced: isEnable = " + isEnable);
        if (getActivity() instanceof BaseActivity && isEnable) {
            ((BaseActivity) getActivity()).setActionBarBackVisible(true);
        }
    }

    /**
     * Hands the selected songs to HideLocalSongsAction and then leaves selection mode, as
     * deleteSelectedSongs does.
     */
    private void hideSelectedSongs() {
        Set<SafeLiveDataHolder> set = getViewModel().getViewData().getSelectedItems();
        AppLogger.info("LocalBaseMvvmFragment", "hideSongs size = " + ArrayUtils.size(set));
        new HideLocalSongsAction(toSongBeans(set)).onSelected();
        getViewModel().onSelectModeChanged(false);
    }

    /**
     * Each holder is converted through the view model and only SongBean results are kept; other
     * item types are dropped, and an empty set gives an empty list.
     */
    private List<SongBean> toSongBeans(Set<SafeLiveDataHolder> items) {
        List<SongBean> list = new ArrayList<>();
        for (SafeLiveDataHolder holder : items) {
            ItemBean bean = getViewModel().toItemBean(holder);
            if (bean instanceof SongBean) {
                list.add((SongBean) bean);
            }
        }
        return list;
    }

    /**
     * Installed after the view model accepts a long press, so the rest of that gesture neither
     * scrolls nor clicks the list; nothing is set when getRecyclerView returns null.
     */
    private void installTouchHandler() {
        if (getRecyclerView() != null) {
            // Swallows every touch on the list until the first ACTION_UP or ACTION_CANCEL. It then replaces itself
            // with a listener that never consumes, so the block lasts only for the rest of the
            // current gesture.
            getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
                private boolean consumeTouch(View view, MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        getRecyclerView().setOnTouchListener((touchedView, motionEvent) -> consumeTouch(touchedView, motionEvent));
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        }
    }

    /**
     * Both receivers are registered with the application context and this fragment as owner.
     */
    private void registerReceivers() {
        SafeReceiverRegister.ReceiverRegisterBuilder builder = SafeReceiverRegister.newBuilder();
        builder.addAction("com.android.mediacenter.TILTER_TIME_CHANGED");
        builder.addAction("com.android.mediacenter.DATA_SYNC_FINISHED");
        builder.registerLocalWithOwner(AppContextHolder.getContext(), localReceiver, this);
        SafeReceiverRegister.newBuilder()
            .addAction("com.android.mediacenter.local_audio_update")
            .registerLocalWithOwner(
                AppContextHolder.getContext(),
                updateReceiver,
                LocalBaseMvvmFragment.this);
    }

    /**
     * Dialog events are observed with a DialogEventObserver built on this fragment, and
     * selected-item events with a JumpSongInfoObserver built on the host activity; both follow
     * this fragment's lifecycle.
     */
    private void observeLiveEvents() {
        getViewModel().getDataChangeNotifier().getDialogEvent().observe(this,
            new DefaultLiveEventObserver.DialogEventObserver(this));

        getViewModel().getDataChangeNotifier().getSelectedItemEvent()
            .observe(this, new DefaultLiveEventObserver.JumpSongInfoObserver(getActivity()));
    }

    @Override
    protected UserAssetsActivityEnum getUserAssetsType() {
        return UserAssetsActivityEnum.LOCAL_SONGS;
    }

    /**
     * Release binding resource
     *
     * @param binding binding to be release
     */
    protected final void releaseBinding(ViewDataBinding binding) {
        // Clearing the lifecycle owner before unbind stops LiveData-backed expressions from
        // observing through this fragment; a null binding, such as a header that was never
        // inflated, is ignored.
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(null);
        binding.unbind();
    }

    @Override
    protected void initViews() {
        observeLiveEvents();
        // The action bar is updated on every change, but a deferred refresh runs only when the
        // value is false while pendingUpdate is set; unboxBoolean turns the boxed value into a
        // primitive for that test.
        getViewModel().getViewData().getShowEmptyView().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                LocalBaseMvvmFragment.this.updateActionBarState(show, false);

                if (!ObjectUtils.unboxBoolean(show) && pendingUpdate) {
                    pendingUpdate = false;
                    getViewModel().refreshData();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Receivers are registered only after the base class has built the view, once per
        // onCreateView call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.registerReceivers();
        return view;
    }

    /**
     * Returns false by default, so updateRecyclerPadding does nothing unless a subclass overrides
     * this.
     */
    protected boolean needsRecyclerPadding() {
        return false;
    }

    private void updateRecyclerPadding() {
        AppLogger.info(getLogTag(), "addRecycleViewPadPadding:");
        if (needsRecyclerPadding()) {
            ScreenUtils.setLandscapePadding(MultiWindowUtils.isInMultiWindowMode(getActivity()), getRecyclerView());
        }
    }

    @Override
    protected void onConfigChanged() {
        super.onConfigChanged();
        AppLogger.info(getLogTag(), "onConfigChanged: ");
        updateRecyclerPadding();
    }

    /**
     * Turning the animation on hides the checkboxes; in every case showEmptyView is reset to
     * false, which also lets the initViews observer run any deferred refresh.
     */
    @Override
    protected void onListAnimChanged(boolean currentStatus) {
        if (currentStatus) {
            getViewModel().getViewData().setShowCheckbox(false);
        }
        getViewModel().getViewData().setShowEmptyView(false);
    }

    @Override
    public boolean ignoreLoadData(Bundle bundle) {
        return false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        AppLogger.info(getLogTag(), "onMultiWindowModeChanged: ");
        super.onMultiWindowModeChanged(inMultiWindow);
        // Tests the activity's current multi-window state rather than the inMultiWindow argument.
        if (MultiWindowUtils.isInMultiWindowMode(getActivity())) {
            ScreenUtils.setMultiWindowDisplayInfo(getActivity());
        }
    }

    @Override
    public void onPaddingChanged(int[] padding) {
        ImmersiveUtils.applyNavPadding(getBinding().getRoot(), padding);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.info(getLogTag(), "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Padding is recomputed on every resume as well as in onConfigChanged.
        updateRecyclerPadding();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public abstract View getRecyclerView();

    /**
     * Handles row taps, long presses, selection-menu items and the head back button; subclasses
     * extend it and call super so these cases still run.
     */
    public class ItemListener extends ThrottledClickListener {
        @Override
        public void onViewStateChanged(View v, int state) {
            super.onViewStateChanged(v, state);
            ActivityHelper.hideSoftInput(getActivity());
            getViewModel().onItemClick(v, state, false);
            // After the view model handles the tap, the action bar is refreshed only while
            // showEmptyView is true.
            if (getViewModel() != null && getViewModel().getViewData().getShowEmptyView().currentValue()) {
                updateActionBarState(true, false);
            }
        }

        @Override
        public boolean onViewEvent(View v, SafeLiveDataHolder state) {
            // The back-press listener is attached on every long press, before the view model
            // decides; if it accepts, the rest of the gesture is blocked and the event is
            // consumed.
            bindActivityListener();
            if (getViewModel().onItemLongClick(v, state)) {
                installTouchHandler();
                return true;
            }
            return super.onViewEvent(v, state);
        }

        @Override
        public void onThrottledSecondary(View v, int eventId, int state) {
            super.onThrottledSecondary(v, eventId, state);
            // Select-all also refreshes the action bar; the hide and delete paths act on the
            // current selection and then leave selection mode.
            if (eventId == R.id.menu_select_all) {
                getViewModel().onSelectAllChanged();
                updateActionBarState(true, false);
            } else if (eventId == R.id.add_to_next) {
                getViewModel().addCheckedToNextPlay();
            } else if (eventId == R.id.menu_hide) {
                hideSelectedSongs();
            } else if (eventId == R.id.menu_delete) {
                deleteSelectedSongs();
            }
        }

        @Override
        public void onThrottledClick(View v) {
            // Only the head back button is handled here; subclasses handle their own ids after
            // calling super.
            if (v.getId() == R.id.head_left_btn) {
                onBackPressed();
            }
        }
    }
}
