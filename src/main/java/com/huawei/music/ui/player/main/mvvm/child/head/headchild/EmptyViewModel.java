/*
 * Supplies a minimal view model whose view data carries a color LiveData. CloseMVVMFragment writes
 * the player's border color into it and observes it to tint its close button. reload does nothing,
 * and createViewData delegates to newViewData so that a subclass can supply its own data.
 */
package com.huawei.music.ui.player.main.mvvm.child.head.headchild;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import unnamed.BundleConsumer;

public class EmptyViewModel extends AbsBaseViewModel<EmptyViewModel.BaseViewData, BundleConsumer> {

    @Override
    protected void reload() {
    }

    @Override
    protected BaseViewData createViewData() {
        return newViewData();
    }

    protected BaseViewData newViewData() {
        return new BaseViewData();
    }

    public static class BaseViewData extends AbsBaseViewData {
        private final LimitChangeLiveData<Boolean> enabledLiveData = new LimitChangeLiveData<>();
        /**
         * Declared as MutableLiveData so that callers of getColorLiveData can call setValue, as
         * CloseMVVMFragment.setColor does.
         */
        private final MutableLiveData<Integer> colorLiveData = new LimitChangeLiveData<>();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("EmptyViewModel");
        }

        public MutableLiveData<Integer> getColorLiveData() {
            return colorLiveData;
        }
    }
}
