/*
 * Backs the tips header of the scan page. The scan state is kept as a string in the view data's
 * title: onScanFinished writes "complete" along with the finished subtitle, and isScanComplete and
 * isScanProcessing compare the title with fixed strings. The remaining methods route to the music
 * filter page or show the scanning dialog on the top activity.
 */
package com.huawei.music.local.library.viewmodel;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.scanlocalsongs.ScanningPromptDialog;
import com.huawei.music.local.library.viewData.ScanLocalOperateViewData;

import unnamed.BundleConsumer;
import unnamed.RouterHolder;

/**
 * 说明：本地扫描页面顶部Tips
 * 类名：ScanLocalOperateViewModel
 */
public class ScanLocalOperateViewModel extends AbsBaseViewModel<ScanLocalOperateViewData, BundleConsumer> {

    @Override
    protected ScanLocalOperateViewData createViewData() {
        return newViewData();
    }

    /**
     * Reloading does nothing here.
     */
    @Override
    protected void reload() {
    }

    protected ScanLocalOperateViewData newViewData() {
        return new ScanLocalOperateViewData();
    }

    /**
     * Scan state is read as a string from the title field. onScanFinished writes "complete"
     * through setScanStatus.
     */
    public boolean isScanComplete() {
        return "complete".equals(getViewData().getTitle().getSafeValue());
    }

    public boolean isScanProcessing() {
        // Compares the same title field against "processing".
        return "processing".equals(getViewData().getTitle().getSafeValue());
    }

    /**
     * 去音乐过滤页面
     */
    public void openMusicFilter() {
        RouterHolder.getRouter().withPath("/base/activity/miniplayer")
                .withExtra("fragmentUrl", "/library/fragment/music_filter_fragment")
                .navigate();
    }

    public void showScanningPrompt() {
        ScanningPromptDialog dialog = new ScanningPromptDialog();
        // The dialog is shown on whichever activity is on top at call time.
        dialog.showInActivity(ActivityLifecycleManager.INSTANCE.getTopActivity());
    }

    public void onScanFinished(int scannedSize, int exceptionFilesNumber) {
        // Marks the scan complete, turns select mode off and sets the finished subtitle.
        getViewData().setScanStatus("complete");
        String subtitle = ResUtils.getStringSafe(R.string.scan_music_finished);
        getViewData().setSelectMode(false);
        getViewData().setSubtitle(subtitle);
    }
}
