/*
 * Dialog confirming that the whole play queue will be cleared. It names its content layout and
 * allows dismissal by touching outside. In onContentViewCreated it fills the message text and a
 * cancel button on the inflated view.
 */
package com.huawei.music.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.components.dialog.CustomBaseDialog;

import unnamed.ViewUtils;

/**
 * 播放队列清空提示框
 *
 */
public class QueueClearHintDialog extends CustomBaseDialog {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_content;
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    public static QueueClearHintDialog newInstance() {
        return new QueueClearHintDialog();
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        TextView textDesc = (TextView) ViewUtils.findView(contentView, R.id.dialog_content);
        textDesc.setText(ResUtils.getStringSafe(R.string.clear_all_the_playlist));
        // The cancel button gets no listener of its own, and no confirm button is set in this
        // class.
        setNegativeButton(ResUtils.getStringSafe(R.string.cancel), null);
    }
}
