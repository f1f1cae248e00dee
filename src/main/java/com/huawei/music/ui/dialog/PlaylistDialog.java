/*
 * Bottom dialog that hosts a ViewPager whose single page is the play-queue fragment, created
 * lazily and reused across shows. On view creation it reloads the saved play info from shared
 * preferences, rebuilds the page list when needed, and registers a layout listener on the activity
 * content view that recomputes the window size. The window height comes from computeDialogHeight
 * on start and on each reported change. The child is given a dismiss callback that closes this
 * dialog, so selecting a song closes both. show is guarded by isShown, which onDestroyView clears,
 * so it is not shown twice.
 */
package com.huawei.music.ui.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.playback.queue.QueueStorage;
import com.google.gson.Gson;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.components.BaseDialog;
import com.huawei.music.ui.components.dialog.DismissCallback;
import com.huawei.music.ui.dialog.base.PlayQueueBaseDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLayoutChangeListener;
import unnamed.AppContextHolder;
import unnamed.ImageUtils;
import unnamed.MessageHandler;
import unnamed.MultiWindowUtils;
import unnamed.ScreenUtils;

/**
 * 播放列表对话框
 *
 */
public class PlaylistDialog extends BaseDialog implements MessageHandler {

    private static final String TAG = "PlaylistDialog";
    private ViewPager viewPager;
    private View rootView;
    private FragmentsPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    private PlayQueueBaseDialog playQueueDialog;
    private PlayInfoBean playInfo;
    /**
     * Set before the show transaction and cleared on failure or when the view is destroyed, so
     * repeated show calls in between are ignored.
     */
    private boolean isShown = false;
    private ViewRemovalGuard viewHelper = new ViewRemovalGuard();

    private IMediaController mediaController = IPlayServiceHelper.inst().getMediaControl();

    /**
     * Loads the stored queue songs that are attached to the play info read in onCreateView.
     */
    private QueueStorage songParser = new QueueStorage();
    private View contentRootView;

    /**
     * Registered on the activity content view, so a change in the activity's layout re-applies the
     * dialog size.
     */
    private ActivityLayoutChangeListener multiWindowListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View view, boolean isInMultiWindow) {
            AppLogger.debug(TAG, "isMultiWindow");
            updateDialogLayout();
        }
    };

    /**
     * Creates the child at most once, so setData before showing and the pager both use the same
     * instance.
     */
    private void initPlayQueueDialog() {
        if (this.playQueueDialog != null) {
            AppLogger.info(TAG, "mPlayQueueDialog has init");
            return;
        }
        this.playQueueDialog = new PlayQueueDialog();
    }

    private int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    /**
     * Skipped when detached or the content view is missing. The listener is removed again in
     * onDestroyView.
     */
    private void addContentLayoutListener() {
        if (getActivity() == null) {
            return;
        }
        contentRootView = getActivity().findViewById(android.R.id.content);
        if (contentRootView == null) {
            return;
        }
        contentRootView.addOnLayoutChangeListener(multiWindowListener);
    }

    /**
     * 关闭一级页后关掉二级页
     **/
    private DismissCallback dismissListener = new DismissCallback() {
        // Given to the child page, which forwards it to its adapter, so a row tap closes this
        // outer dialog.
        @Override
        public void onDismiss() {
            PlaylistDialog.this.dismiss();
        }

    };

    /**
     * Needs playQueueDialog to be non-null; onCreateView calls it after the child has been
     * created.
     */
    private void setDismissCallback() {
        playQueueDialog.setParentDismissCallback(dismissListener);
    }

    /**
     * Full-width, bottom-aligned, with the computed height and cancel on outside touch; nothing
     * happens until the dialog and its window exist.
     */
    private void updateDialogLayout() {
        Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.height = computeDialogHeight();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * 计算对话框高度
     *
     * @return 计算的对话框高度
     */
    private int computeDialogHeight() {
        // 获取显示高度
        int maxHeight = ScreenUtils.getDisplayHeight() - getQueueHeightSpace();
        // Starts at the display height minus the reserved space, e.g. 2340 − 300 = 2040 px. In
        // one-third or multi-window mode it is capped by the window height, so a window converting
        // to 1200 px gives 1200.
        int dialogHeight = maxHeight;
        if (MultiWindowUtils.isOneThirdScreenMode(getActivity())) {
            // 高度为最大高度和屏幕高度两者的最小值
            dialogHeight = Math.min(dialogHeight, getMaxDialogHeight());
        }
        if (MultiWindowUtils.isInMultiWindowMode(getActivity())) {
            // 高度为最大高度和屏幕高度两者的最小值
            dialogHeight = Math.min(dialogHeight, getMaxDialogHeight());
        }
        // A non-positive or over-large result falls back to the maximum.
        if (dialogHeight <= 0 || dialogHeight > maxHeight) {
            dialogHeight = maxHeight;
        }

        // In landscape or on notch devices it is also capped at display height minus navigation
        // bar height.
        if (ScreenUtils.isLandscapeOrNotchDevice()) {
            dialogHeight = Math.min(dialogHeight,
                    ScreenUtils.getDisplayHeight() - ScreenUtils.getNavigationBarHeight());
        }

        return dialogHeight;
    }

    private int getMaxDialogHeight() {
        // screenHeightDp is the current configuration's available height in dp, converted here to
        // pixels.
        Configuration configuration = getResources().getConfiguration();
        int screenHeightDp = configuration.screenHeightDp;
        return ImageUtils.dpToPx(getActivity(), screenHeightDp);
    }

    private int getQueueHeightSpace() {
        return ResUtils.getDimensionPixelSize(R.dimen.play_queue_height_space);
    }

    /**
     * 设置播放列表歌曲
     *
     * @param songList songList
     */
    public void setData(List<SongBean> songList) {
        // Works before the dialog is shown, because the child is created on demand; the data goes
        // straight to it.
        initPlayQueueDialog();
        this.playQueueDialog.setData(songList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A restored instance closes itself instead of rebuilding from saved state.
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.PlayQueueDialog_Theme_NoBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLogger.info(TAG, "onCreateView---->" + rootView);
        // The layout is inflated only on first use, or when the guard reports the cached view as
        // untagged.
        if (rootView == null || viewHelper.isUntagged(rootView)) {
            viewHelper.reset(getView());
            rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),
                    container);
        }
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimations);
        }

        viewPager = (ViewPager) rootView.findViewById(
                R.id.playlist_viewpager);
        // Saved play info is read as JSON, and its song list is replaced by the songs loaded from
        // QueueStorage.
        String music = AppContextHolder.getContext()
                .getSharedPreferences("sp_music_utils_name", 0)
                .getString("playInfoBean", null);

        if (null != music) {
            playInfo = new Gson().fromJson(music, PlayInfoBean.class);
            playInfo.setSongs(songParser.loadSongs(new GsonUtils.GsonTypeHolder<List<SongBean>>() {
            }.getType()));
        }

        if (null != playInfo) {
            // An empty saved queue with one existing page drops the page list and adapter, forcing
            // the rebuild below.
            if (playInfo.getSongs().size() == 0 && ArrayUtils.size(fragments) == 1) {
                AppLogger.info(TAG, "clear mfragment");
                fragments.clear();
                pagerAdapter = null;
            }
        }
        if (null == pagerAdapter || ArrayUtils.size(fragments) < 1) {
            AppLogger.info(TAG, "mViewpagerAdapter == null");
            fragments = new ArrayList<Fragment>();

            initPlayQueueDialog();

            // Only the "isSupportADFromVoice" flag is passed to the child, defaulting to false.
            if (getArguments() != null) {
                Bundle args = new Bundle();
                args.putBoolean("isSupportADFromVoice",
                        getArguments().getBoolean("isSupportADFromVoice", false));
                playQueueDialog.setArguments(args);
            }
            fragments.add(playQueueDialog);
        }

        addContentLayoutListener();
        setDismissCallback();
        // A new pager adapter is made on every view creation, even over a reused page list.
        pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        AppLogger.info(TAG, "------>size+ " + fragments.size());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.info(TAG, "onDestroyView");
        if (contentRootView != null) {
            contentRootView.removeOnLayoutChangeListener(multiWindowListener);
        }
        isShown = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateDialogLayout();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void processMessage(Message msg) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        if (manager == null) {
            AppLogger.error(TAG, "manager is null");
            return;
        }

        AppLogger.info(TAG, "show:  " + isAdded() + "  isResumed:  " + isResumed() + " isShowed:  " + isShown);

        // Being resumed, added or already flagged as shown blocks a second show.
        if (isResumed() || isAdded() || isShown) {
            AppLogger.info(TAG, this + " Dialog already showed");
            return;
        }

        try {
            isShown = true;
            // Any existing transaction entry for this fragment is removed before showing. An
            // IllegalStateException, for example after state is saved, is logged and the flag
            // reset.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            isShown = false;
            AppLogger.errorWithThrowable(TAG, TAG, e);
        }
    }

    private static class FragmentsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so pages are rebuilt from the current list.
            return POSITION_NONE;
        }

    }
}
