/*
 * Runs the screen that scans the device for local songs and shows the progress and result. The
 * start button checks storage permission, then startScanSongs sets the status to "processing",
 * starts an icon orbit animation and runs the scan on a background pool. FragmentScanCallback
 * forwards progress to the view data and forwards the result to scanResult, which posts a delayed
 * message that processMessage hands to the view model. The filter-time description is rebuilt on
 * each resume, and its filter label is a clickable span that opens the filter settings. The save
 * hook writes a status string under "scan_status_key", ignoreLoadData reads it back, and loadData
 * applies it or falls back to "init".
 */
package com.huawei.music.local.library.fragment;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.music.callback.ScanCallback;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.framework.ui.UiMarker;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LayoutScanLocalSongsMvvmBinding;
import com.huawei.music.local.library.viewData.ScanLocalOperateViewData;
import com.huawei.music.local.library.viewmodel.ScanLocalOperateViewModel;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;
import com.huawei.music.ui.ThrottledClickListener;

import unnamed.EmptyParams;
import unnamed.WeakMessageHandler;
import unnamed.IntentSpan;
import unnamed.LinkTextUtils;
import unnamed.MessageHandler;
import unnamed.PermissionDialogHelper;
import unnamed.ScanResultData;
import unnamed.ScreenUtils;
import unnamed.SpanClickListener;
import unnamed.SpanMovementMethod;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;
import java.lang.ref.WeakReference;

/**
 * scan local operate UI
 */
public class ScanLocalOperateMvvmFragment
        extends BaseMvvmFragment<LayoutScanLocalSongsMvvmBinding, ScanLocalOperateViewModel,
        EmptyParams>
        implements ScanCallback, UiMarker, MessageHandler, SpanClickListener {
    private static final String TAG = "ScanLocalOperateMvvmFragment";

    /**
     * Message code that processMessage checks for to recognise the delayed scan-finished message;
     * other codes are ignored.
     */
    private static final int SCAN_FINISHED_MSG = 1001;
    /**
     * Bundle keys shared by scanResult(int, int), which writes the counts, and processMessage,
     * which reads them back.
     */
    private static final String SCAN_COUNT = "scan_count";

    private static final String NEW_SCAN_COUNT = "new_scan_count";
    /**
     * Reusable two-slot buffer that getPosTan fills with the x and y of the icon on every
     * animation frame, so frames do not allocate.
     */
    private float[] mCurrentPosition = new float[2];
    private ImageView ivScanProcess;

    /**
     * Status read from saved state in ignoreLoadData; it stays null on a fresh start, so loadData
     * then uses "init".
     */
    private String saveInstanceScanStatus;

    /**
     * Carries the delayed scan-finished message back to this fragment's processMessage.
     */
    private WeakMessageHandler handler = new WeakMessageHandler(this);

    /**
     * When the storage permission is already held, the scan starts at once; otherwise
     * ScanPermissionCallback starts it only after the permission is granted.
     */
    private void checkPermissionAndScan() {
        if (PermissionHelper.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            startScanSongs();
        } else {
            PermissionDialogHelper.requestPermissions(getActivity(),
                    new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new ScanPermissionCallback());
        }
    }

    /**
     * Returns 0 when the local audio component is not available, which shows as no filter and an
     * unchecked box.
     */
    private int getHandScanFilterTime() {
        LocalAudioManagerInteraction localAudioManagerInteraction
                = LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (localAudioManagerInteraction != null) {
            return localAudioManagerInteraction.getFilterTime();
        }
        return 0;
    }

    /**
     * Syncs the checkbox and description with the stored filter time, e.g. 60000 gives 60 seconds
     * and a checked box, while 0 unchecks it; if the plural lookup throws, the text is left empty.
     */
    private void showFilterTimeView() {
        // Integer division truncates, so 1500 becomes 1 and anything under 1000 becomes 0.
        int scanFilterTimeSecond = getHandScanFilterTime() / 1000;
        getViewModel().getViewData().setCount(scanFilterTimeSecond);
        getBinding().selectAllCheckBox.setChecked(scanFilterTimeSecond > 0);
        String scanFilterString = ResUtils.getStringSafe(R.string.scan_song_filter);
        String description = "";
        try {
            description =
                    ResUtils.getQuantityStringChecked(R.plurals.scan_filter_time_desc_two,
                            scanFilterTimeSecond, scanFilterString, scanFilterTimeSecond);
        } catch (Exception e) {
            // keep the empty description
        }
        TextViewUtils.setText(getBinding().sizeText, description);
        // Makes the filter label inside the description clickable; a tap comes back through
        // onClickSpan, which opens the music filter.
        LinkTextUtils.linkSubstring(getBinding().sizeText, scanFilterString, new IntentSpan(null, null, this));
        // Without this movement method the span would not receive taps.
        getBinding().sizeText.setMovementMethod(SpanMovementMethod.create());
    }

    @Override
    protected void initViews() {
        AppLogger.info(TAG, "initViews: ");
        // The icon that startScanAnimation moves around its circle during a scan.
        ivScanProcess = getBinding().moreIcon;

        // The footer margin depends on orientation, so onConfigChanged applies it again.
        ScreenUtils.applyNavigationMargin(getActivity(), ScreenUtils.isLandscape(), getBinding().footerLayout);
    }

    @Override
    protected void loadData() {
        // Restores a status read by ignoreLoadData so a recreated screen keeps its state.
        if (saveInstanceScanStatus != null) {
            getViewModel().getViewData().setScanStatus(saveInstanceScanStatus);
        } else {
            getViewModel().getViewData().setScanStatus("init");
        }

    }

    @Override
    protected void onConfigChanged() {
        super.onConfigChanged();
        ScreenUtils.applyNavigationMargin(getActivity(), ScreenUtils.isLandscape(), getBinding().footerLayout);
    }

    @Override
    public void onDestroy() {
        // Marks the scan as cancelled and stops it, so a scan started here does not keep reporting
        // into a destroyed screen.
        super.onDestroy();
        // Modify UI when the Activity is destroy.
        getViewModel().getViewData().setScanStatus("cancel");
        LocalAudioManagerInteraction assetsInteraction =
                LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (assetsInteraction != null) {
            assetsInteraction.cancelScan();
        } else {
            AppLogger.error(TAG, "cancelScan assetsInteraction is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so a filter time changed in the filter settings opened from this
        // screen shows on return.
        showFilterTimeView();
        ViewUtils.updatePadding(getBinding().backIcon);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Store the scan status so it can be restored in ignoreLoadData.
        if (outState == null || getViewModel() == null || getViewModel().getViewData() == null) {
            return;
        }
        if (getViewModel().getViewData().getTitle() == null) {
            return;
        }
        // The value saved is the title's safe value, and ignoreLoadData reads it back under the
        // same key.
        BundleUtils.putString(outState, "scan_status_key", getViewModel().getViewData().getTitle().getSafeValue());
    }

    @Override
    public boolean ignoreLoadData(Bundle savedInstanceState) {
        // Only captures the saved status; returning false means loading is never skipped.
        if (savedInstanceState != null) {
            saveInstanceScanStatus = BundleUtils.getString(savedInstanceState, "scan_status_key");
        }
        return false;
    }


    @Override
    public void onClickSpan() {
        getViewModel().openMusicFilter();
    }

    @Override
    public void processMessage(Message msg) {
        // A message without a data bundle reports 0 scanned and 0 new songs.
        if (msg.what == SCAN_FINISHED_MSG) {
            Bundle dataBundle = msg.getData();
            int scanCount = 0;
            int newScanCount = 0;
            if (dataBundle != null) {
                scanCount = dataBundle.getInt(SCAN_COUNT);
                newScanCount = dataBundle.getInt(NEW_SCAN_COUNT);
            }
            getViewModel().onScanFinished(scanCount, newScanCount);
        }
    }


    @Override
    public void scanProcess(int scanCounts) {
        // Called through FragmentScanCallback with the running count of scanned files.
        getViewModel().getViewData().getScanProgress().setValue(scanCounts);
    }

    /**
     * callback after scanning is finished.
     *
     * @param count    scan the count of the file
     * @param newCount scan the count of the new file
     */
    public void scanResult(int count, int newCount) {
        // Counts travel in a bundle and reach processMessage through the handler after 200 ms.
        Message msg = Message.obtain();
        Bundle dataBundle = new Bundle();
        dataBundle.putInt(SCAN_COUNT, count);
        dataBundle.putInt(NEW_SCAN_COUNT, newCount);
        msg.setData(dataBundle);
        msg.what = SCAN_FINISHED_MSG;
        handler.sendMessageDelayed(msg, 200);
    }



    /**
     * callback after scanning is finished.
     *
     * @param resultData result data
     */
    @Override
    public void scanResult(ScanResultData resultData) {
        // A null result is reported as zero scanned and zero new songs.
        if (resultData == null) {
            scanResult(0, 0);
        } else {
            scanResult(resultData.getScanCount(), resultData.getNewScanCount());
        }
    }

    @Override
    protected void setBinding(LayoutScanLocalSongsMvvmBinding binding, ScanLocalOperateViewModel viewModel) {
        // Binds the layout to the view data and routes every bound click to one throttled
        // listener.
        binding.setViewData(viewModel.getViewData());
        binding.setUiCallback(new ScanClickListener());
    }



    /**
     * Dispatches clicks by view id; a second scan or filter change is refused with a toast while a
     * scan is running.
     */
    class ScanClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            super.onThrottledClick(v);
            AppLogger.info(TAG, "onClick: ");
            if (v.getId() == R.id.btn_start_scan) {
                if (!getViewModel().isScanProcessing()) {
                    checkPermissionAndScan();
                    ViewUtils.updatePadding(getBinding().backIcon);
                } else {
                    ToastUtils.showShortToastRes(R.string.scan_song_scanning);
                }

            } else if (v.getId() == R.id.btn_filter_settings) {
                // When isScanComplete returns true, this button leaves the screen instead of
                // opening the filter settings.
                if (getViewModel().isScanComplete()) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.onBackPressed();
                } else {
                    if (!getViewModel().isScanProcessing()) {
                        // An unchecked box clears the stored filter time to 0 before the filter
                        // settings open.
                        if (!getBinding().selectAllCheckBox.isChecked()) {
                            LocalAudioManagerInteraction assetsInteraction =
                                    LocalAudioManagerComponentHelper.getInstance().getInteraction();
                            if (assetsInteraction != null) {
                                assetsInteraction.setFilterTime(0);
                            } else {
                                AppLogger.error(TAG, "assetsInteraction is null");
                            }
                        }

                        getViewModel().openMusicFilter();
                    } else {
                        ToastUtils.showShortToastRes(R.string.scan_song_scanning);
                    }
                }

            } else if (v.getId() == R.id.ll_unsupport_file) {
                // Tapping the unsupported-files row shows the scanning prompt.
                getViewModel().showScanningPrompt();
            } else if (v.getId() == R.id.head_left_btn) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.onBackPressed();
            } else if (v.getId() == R.id.btn_cancel_scan) {
                // Cancel returns the screen to "init" before stopping the scan, and the animation
                // listener then ends the orbit on its next frame.
                getViewModel().getViewData().setScanStatus("init");
                LocalAudioManagerInteraction assetsInteraction =
                        LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (assetsInteraction != null) {
                    assetsInteraction.cancelScan();
                } else {
                    AppLogger.error(TAG, "cancelScan assetsInteraction is null");
                }
            }
        }
    }

    @Override
    protected EmptyParams createParam(Bundle arguments) {
        return new EmptyParams(arguments);
    }



    /**
     * start scan thread
     */
    public void startScanSongs() {
        // The status is set before the animation starts, because the animation listener cancels
        // both the animator and the scan on any frame where the view model reports no scan in
        // progress.
        getViewModel().getViewData().setScanStatus("processing");
        startScanAnimation(ivScanProcess);
        // Checkbox state and the text view are captured on the calling thread, so the background
        // task reads no views directly.
        final boolean filterUnchecked = !getBinding().selectAllCheckBox.isChecked();
        final View sizeTextView = getBinding().sizeText;

        BackgroundTaskUtils.submitToCorePool(new Runnable() {
            @Override
            public void run() {
                LocalAudioManagerInteraction assetsInteraction =
                        LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (assetsInteraction != null) {
                    // When the filter is unchecked, the stored time is reset to 0 and the
                    // description is rebuilt, posted back to the view's thread.
                    if (filterUnchecked) {
                        assetsInteraction.setFilterTime(0);
                        sizeTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                showFilterTimeView();
                            }
                        });
                    }
                    // The scan gets a callback that holds the fragment weakly, so a pending scan
                    // does not keep a closed screen alive.
                    assetsInteraction.startScan(new FragmentScanCallback(ScanLocalOperateMvvmFragment.this));
                } else {
                    AppLogger.error(TAG, "startScanSongs assetsInteraction is null");
                }
            }
        });
    }

    /**
     * Starts a scan without the permission check and refreshes the back icon padding, like the
     * start-button path.
     */
    private void startScan() {
        startScanSongs();
        ViewUtils.updatePadding(getBinding().backIcon);
    }

    /**
     * Forwards scan progress and results only while the fragment is still reachable; once it has
     * been collected, the calls are dropped.
     */
    private static class FragmentScanCallback implements ScanCallback {
        private WeakReference<ScanLocalOperateMvvmFragment> fragmentRef;

        public FragmentScanCallback(ScanLocalOperateMvvmFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void scanProcess(int scanCounts) {
            ScanLocalOperateMvvmFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.scanProcess(scanCounts);
            }
        }

        @Override
        public void scanResult(ScanResultData resultData) {
            ScanLocalOperateMvvmFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.scanResult(resultData);
            }
        }
    }


    /**
     * Moves the icon around a circle whose radius is half its width; a 48-pixel-wide icon gives
     * radius 24 and a path length of about 150.8, covered every 3 s and repeated without end.
     */
    private void startScanAnimation(ImageView imageView) {
        Path path = new Path();
        int rect = (imageView.getRight() - imageView.getLeft()) / 2;
        // Indicates the circle to be draw.
        path.addOval(new RectF(-rect, -rect, rect, rect), Path.Direction.CCW);
        PathMeasure pathMeasure = new PathMeasure(path, true);
        ValueAnimator va = ValueAnimator.ofFloat(0f, pathMeasure.getLength());
        va.setDuration(3000L);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.addUpdateListener(new ScanAnimationUpdateListener(pathMeasure, imageView, va, this, mCurrentPosition));
        va.start();
    }

    /**
     * Per-frame listener that holds the view and fragment weakly and ends its own animator when it
     * is no longer needed.
     */
    private static class ScanAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private PathMeasure pathMeasure;
        private WeakReference<ImageView> viewRef;
        private ValueAnimator animator;
        private WeakReference<ScanLocalOperateMvvmFragment> fragmentRef;
        private float[] position;

        public ScanAnimationUpdateListener(PathMeasure pathMeasure, ImageView view, ValueAnimator animator,
                                           ScanLocalOperateMvvmFragment fragment, float[] position) {
            this.pathMeasure = pathMeasure;
            this.viewRef = new WeakReference<>(view);
            this.animator = animator;
            this.fragmentRef = new WeakReference<>(fragment);
            this.position = position;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ScanLocalOperateMvvmFragment fragment = fragmentRef.get();
            // If the fragment is gone, the animator stops itself, since nothing remains to move.
            if (fragment == null) {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                return;
            }
            if (fragment.getViewModel().isScanProcessing()) {
                ImageView mImageView = viewRef.get();
                if (mImageView != null) {
                    // The animated value is a distance along the circle, which getPosTan converts
                    // into the x and y written to the shared position buffer.
                    float value = (Float) animation.getAnimatedValue();
                    // Get the position on the path corresponding to value.
                    pathMeasure.getPosTan(value, position, null);
                    AppLogger.debug("startScanAnimation", position);
                    // Binding change position.
                    mImageView.setTranslationX(position[0]);
                    // Y is negated, so the icon's path is the circle mirrored vertically.
                    mImageView.setTranslationY(-position[1]);
                }
            } else {
                // Once no scan is in progress, the orbit stops and any scan still running in the
                // component is cancelled.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                LocalAudioManagerInteraction assetsInteraction =
                        LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (assetsInteraction != null) {
                    assetsInteraction.cancelScan();
                } else {
                    AppLogger.error("ScanLocalOperateMvvmFragment", "cancelScan assetsInteraction is null");
                }
            }
        }
    }

    @Override
    protected Class<ScanLocalOperateViewModel> getViewModelClass() {
        return ScanLocalOperateViewModel.class;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.layout_scan_local_songs_mvvm;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * After a grant, the media store is synchronised before scanning; a denial is only logged, and
     * no scan starts.
     */
    private class ScanPermissionCallback implements PermissionHelper.PermissionCallback {
        @Override
        public void onResult(boolean permission) {
            if (permission) {
                AppLogger.info(TAG, "User grant permission!");
                LocalAudioManagerInteraction localAudioManagerInteraction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (localAudioManagerInteraction != null) {
                    localAudioManagerInteraction.synchronizeMediaStore();
                } else {
                    AppLogger.error(TAG, "LocalAudioManagerInteraction is null!");
                }
                startScanSongs();
            } else {
                AppLogger.info(TAG, "User did not grant permission!");
            }
        }
    }

}
