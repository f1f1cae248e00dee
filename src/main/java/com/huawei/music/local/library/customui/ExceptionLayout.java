/*
 * Scrollable panel that shows an icon, a message and an optional action button. The three child
 * views are looked up by id once inflation finishes. The public setters then pass them to
 * ViewUtils helpers to change the image, text, visibility or click handling.
 */
package com.huawei.music.local.library.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.music.local.library.R;
import com.huawei.music.ui.customui.AutoMPChildScrollView;
import com.huawei.music.widget.customui.HwButtonEx;

import unnamed.ViewUtils;

public class ExceptionLayout extends AutoMPChildScrollView {
    /**
     * The icon, message and button fields stay null until onFinishInflate has run initViews.
     */
    protected ImageView icon;

    protected TextView messageView;

    protected HwButtonEx actionButton;

    public ExceptionLayout(Context context) {
        this(context, null);
    }

    public ExceptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExceptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses can override this to look up more views; it runs only after the superclass has
     * finished its own inflate handling.
     */
    protected void initViews() {
        icon = findViewById(R.id.image);
        messageView = findViewById(R.id.tv_msg);
        actionButton = findViewById(R.id.action_button);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setButtonClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(actionButton, listener);
    }

    public void setButtonText(String text) {
        ViewUtils.setText(actionButton, text);
    }

    public void setButtonVisible(boolean isVisible) {
        ViewUtils.setVisible(actionButton, isVisible);
    }

    /**
     * 设置状态图标的可见性。
     *
     * @param visibility 可见性
     */
    public void setIconShow(int visibility) {
        // The cast makes the call bind to the View-typed parameter of ViewUtils.setVisibility.
        ViewUtils.setVisibility((View) icon, visibility);
    }

    /**
     * 设置显示的状态图标，负值时隐藏图标
     *
     * @param resId resource id of icon
     */
    public void setStateIcon(int resId) {
        // Example: -1 hides the icon with GONE, while 0 or any positive id is set as the image and
        // the icon is made visible.
        if (resId < 0) {
            setIconShow(View.GONE);
        } else {
            ViewUtils.setImageResource(icon, resId);
            ViewUtils.setVisible(icon, true);
        }
    }

    /**
     * 设置内容
     *
     * @param message the text
     */
    public void setStateMsg(String message) {
        ViewUtils.setText(messageView, message);
    }
}
