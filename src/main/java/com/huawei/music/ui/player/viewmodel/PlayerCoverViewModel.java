/*
 * View model for player cover images, holding a CoverData with two CoverInfo live data values
 * whose comparison is based on cover ids. The constructor builds one CoverData, and getViewData
 * returns that object. createViewData goes through newViewData, which returns null here, so the
 * cover data comes from the constructor rather than from that hook.
 */
package com.huawei.music.ui.player.viewmodel;

import android.text.TextUtils;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import unnamed.BundleConsumer;

public class PlayerCoverViewModel extends AbsBaseViewModel<PlayerCoverViewModel.CoverData, BundleConsumer> {

    private final CoverData coverData;

    protected PlayerCoverViewModel() {
        coverData = new CoverData();
    }

    @Override
    protected CoverData createViewData() {
        return newViewData();
    }

    @Override
    protected void reload() {

    }

    /**
     * Returns the instance built in the constructor, not the result of createViewData.
     */
    @Override
    public CoverData getViewData() {
        return getCoverData();
    }

    protected CoverData newViewData() {
        return null;
    }

    public CoverData getCoverData() {
        return coverData;
    }

    public static class CoverLimitChangeLiveData extends LimitChangeLiveData<CoverInfo> {
        @Override
        protected boolean isSameValue(CoverInfo newValue) {
            // Delegates to isChangedFrom, which compares the current value with the new one
            // through CoverInfo.isSameCover.
            return isChangedFrom((CoverInfo) newValue);
        }

        protected boolean isChangedFrom(CoverInfo newInfo) {
            return CoverInfo.isSameCover(getValue(), newInfo);
        }
    }

    public static class CoverData extends AbsBaseViewData {

        private LimitChangeLiveData<CoverInfo> coverLiveData = new CoverLimitChangeLiveData();
        private LimitChangeLiveData<CoverInfo> secondCoverLiveData
                = new CoverLimitChangeLiveData();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("PlayerCoverViewModel");
        }
    }

    public static class CoverInfo {

        private String coverId;

        /**
         * Returns false when either info is null or the second id is empty, so an empty incoming
         * id never matches. For example, ids "a" and "a" match, while "a" against "" does not.
         * Otherwise the ids are compared with bothEmptyOrEqual.
         */
        public static boolean isSameCover(CoverInfo firstInfo, CoverInfo secondInfo) {
            if (firstInfo == null || secondInfo == null) {
                return false;
            }
            if (TextUtils.isEmpty(secondInfo.getCoverId())) {
                return false;
            }

            return StringUtils.bothEmptyOrEqual(firstInfo.getCoverId(),
                    secondInfo.getCoverId());
        }

        public String getCoverId() {
            return coverId;
        }
    }
}
