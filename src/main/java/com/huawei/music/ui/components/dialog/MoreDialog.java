/*
 * Shows a list of DialogItemBean entries in a RecyclerView with a cancel button, using its own
 * base and content layouts. Callers pass the items with setDialogItems before the content is
 * inflated. onContentInflated then hands them to a DialogAdapter, wires the cancel button and
 * collapses an empty title row. refreshItems re-notifies the adapter after the list changes.
 */
package com.huawei.music.ui.components.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.dialog.adapter.DialogAdapter;
import com.huawei.music.widget.customui.HwButtonEx;

import java.util.List;

public class MoreDialog extends com.huawei.music.ui.components.CustomBaseDialog implements View.OnClickListener {
    /**
     * Passed to the adapter when it is built; nothing here assigns it, so it stays false.
     */
    private boolean hasFooter = false;
    private ItemBean itemBean;
    /**
     * Handed to the adapter only in onContentInflated; a later setDialogItems call only replaces
     * this field and does not reach the adapter.
     */
    private List<DialogItemBean> listDatas;
    private DialogAdapter mAdapter;
    private LinearLayout mLytTitle;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_songmore;
    }

    @Override
    public boolean isContentButtonHidden() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_more_base_layout;
    }

    @Override
    protected void onContentInflated(View rootView) {
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.song_more_recyclerview);
        HwButtonEx btnCancel = (HwButtonEx) rootView.findViewById(R.id.btn_cancel);
        this.mAdapter = new DialogAdapter(getContext(), this, this, this.hasFooter);
        this.mAdapter.setItems(this.listDatas);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(this.mAdapter);
        this.mAdapter.notifyDataSetChanged();
        btnCancel.setOnClickListener(this);
        this.mLytTitle = (LinearLayout) getRootView().findViewById(R.id.dialog_title_all);
        // With an empty title, the title row's minimum height drops to 0 so the row does not
        // reserve space.
        if (StringUtils.isEmptyChars(this.titleView.getText())) {
            this.mLytTitle.setMinimumHeight(0);
        }
        // setAccessibilityDelegate needs API level 14 or later.
        if (Build.VERSION.SDK_INT >= 14) {
            // Suppress the window-state-changed announcement (event type 32)
            rootView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    if (eventType != 32) {
                        super.sendAccessibilityEvent(host, eventType);
                    }
                }
            });
        }
    }

    public void setItemBean(ItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public void setDialogItems(List<DialogItemBean> listDatas) {
        this.listDatas = listDatas;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is handled; it dismisses the underlying Dialog directly rather
        // than through the fragment's dismiss methods.
        if (view.getId() == R.id.btn_cancel && getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Does nothing until onContentInflated has built the adapter.
     */
    public void refreshItems() {
        DialogAdapter dialogAdapter = this.mAdapter;
        if (dialogAdapter != null) {
            dialogAdapter.notifyDataSetChanged();
        }
    }
}
