/*
 * Holds two boolean LiveData flags, visible and hidden, for the radio button layout's binding. The
 * constructor sets visible to true and hidden to the inverse of ScreenUtils.isSpecialUnfoldDevice.
 * MediaRadioButtonFragment later overwrites hidden whenever the player's no-songs flag changes.
 */
package com.huawei.music.ui.player.main.mvvm.child.radiobutton;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

import unnamed.ScreenUtils;
import unnamed.BundleConsumer;

/**
 * MediaRadioButtonViewModel
 *
 */
public class MediaRadioButtonViewModel extends AbsBaseViewModel<MediaRadioButtonViewModel.ButtonViewData, BundleConsumer> {
    public MediaRadioButtonViewModel() {
        // Hidden starts true on devices other than the special unfold ones and false on those. The
        // view data is already in use inside the constructor, so it must exist by the time the
        // base constructor returns.
        getViewData().getHidden().setValue(!ScreenUtils.isSpecialUnfoldDevice());
        getViewData().getVisible().setValue(true);
    }

    @Override
    protected void reload() {
    }

    @Override
    protected ButtonViewData createViewData() {
        return newViewData();
    }

    /**
     * Hook for subclasses that need a different ButtonViewData; createViewData delegates to it.
     */
    protected ButtonViewData newViewData() {
        return new ButtonViewData();
    }

    public static class ButtonViewData extends AbsBaseViewData {
        private final MutableLiveData<Boolean> visible = new LimitChangeLiveData<>();

        private final MutableLiveData<Boolean> hidden = new LimitChangeLiveData<>();


        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("MediaRadioButtonViewModel");
        }

        public MutableLiveData<Boolean> getVisible() {
            return visible;
        }

        public MutableLiveData<Boolean> getHidden() {
            return hidden;
        }
    }
}
