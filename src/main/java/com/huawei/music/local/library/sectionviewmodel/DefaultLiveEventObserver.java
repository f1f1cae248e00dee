/*
 * Two LiveData observers that turn emitted values into UI actions. DialogEventObserver takes a
 * DialogInfo and shows or refreshes a MoreDialog hosted by its fragment, keeping one dialog
 * instance across emissions. JumpSongInfoObserver takes an ItemBean and opens song info for it
 * from its activity. Both cast the raw Object in onChanged, so the observed LiveData must emit the
 * matching type.
 */
package com.huawei.music.local.library.sectionviewmodel;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.ui.components.dialog.DialogInfo;
import com.huawei.music.ui.components.dialog.MoreDialog;

import unnamed.ActivityHelper;
import unnamed.SongInfoNavigator;

/**
 * 更多弹框事件监听
 */
public class DefaultLiveEventObserver {
    public static class DialogEventObserver implements Observer {
        private Fragment fragment;

        /**
         * Holds the last dialog built, so that an emission with needShowDialog false updates the
         * dialog already on screen instead of opening another one.
         */
        private MoreDialog moreDialog;

        public DialogEventObserver(Fragment fragment) {
            this.fragment = fragment;
        }

        public void showMoreDialog(DialogInfo dialogInfo) {
            if (dialogInfo == null) {
                AppLogger.warn("DefaultLiveEventObserver", "getMoreDialogEvent.dialogModel is null.");
                return;
            }
            // a new dialog is created when none exists yet or when it has to be shown again
            if (moreDialog == null || dialogInfo.needShowDialog()) {
                moreDialog = new MoreDialog();
            }
            moreDialog.setDialogItems(dialogInfo.getData());
            moreDialog.setTitleText(dialogInfo.getTitle());
            moreDialog.setItemBean(dialogInfo.getItemBean());
            moreDialog.setCancelable(dialogInfo.cancelable());
            // Example: a first emission with needShowDialog true builds and shows a dialog. A
            // second emission with false rewrites the title and items of that same instance and
            // only calls refreshItems.
            if (dialogInfo.needShowDialog()) {
                moreDialog.show(fragment.getFragmentManager(), "");
            } else {
                moreDialog.refreshItems();
            }
            ActivityHelper.refreshActivity(ActivityLifecycleManager.INSTANCE.getTopActivity());
        }

        @Override
        public void onChanged(Object o) {
            // The cast is unchecked, so a value of another type throws ClassCastException. Null
            // passes the cast and is logged and ignored by showMoreDialog.
            showMoreDialog((DialogInfo) o);
        }
    }

    public static class JumpSongInfoObserver implements Observer {

        private Activity activity;

        public JumpSongInfoObserver(Activity activity) {
            this.activity = activity;
        }

        public void jumpToSongInfo(ItemBean itemBean) {
            if (itemBean == null) {
                return;
            }
            // The item is wrapped in a new SongBean, because the navigator takes a SongBean rather
            // than the raw ItemBean.
            SongBean songBean = new SongBean(itemBean);
            SongInfoNavigator.openSongInfo(activity, songBean);
        }


        @Override
        public void onChanged(Object o) {
            jumpToSongInfo((ItemBean) o);
        }
    }
}
