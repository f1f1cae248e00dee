/*
 * Base for list view data whose items are SafeLiveDataHolder, leaving the view state type open.
 */
package com.huawei.music.local.library.viewData;

import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

import unnamed.SafeLiveDataHolder;

public abstract class SongViewData<VS extends ViewStateTracker> extends AbsBaseViewData<VS, SafeLiveDataHolder> {

}
