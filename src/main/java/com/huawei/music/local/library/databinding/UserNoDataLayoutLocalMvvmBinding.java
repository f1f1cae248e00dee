/*
 * Abstract data-binding holder for an empty-state layout. It keeps the six views passed to its
 * constructor and declares setters for the ListViewConfig content and the ViewCallback, which a
 * subclass implements.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.customui.ExceptionLayout;
import com.huawei.music.widget.customui.HwHalfScreenButton;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.ListViewConfig;

public abstract class UserNoDataLayoutLocalMvvmBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;

    public final Space middleSpace;

    public final Space topSpace;

    public final HwTextViewEx messageText;

    public final HwHalfScreenButton actionButton;

    public final ExceptionLayout exceptionLayout;

    protected ListViewConfig data;

    protected ViewCallback uiState;

    /**
     * Argument order differs from field order, so a subclass must pass the button, image, middle
     * space, exception layout, top space and then the text view. The last parameter, tvEmptyLock,
     * is stored as messageText.
     */
    protected UserNoDataLayoutLocalMvvmBinding(
        Object obj, View root, int i,
        HwHalfScreenButton actionButton,
        AppCompatImageView imageView, Space middleSpace,
        ExceptionLayout exceptionLayout,
        Space topSpace, HwTextViewEx tvEmptyLock) {
        super(obj, root, i);
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.middleSpace = middleSpace;
        this.exceptionLayout = exceptionLayout;
        this.topSpace = topSpace;
        this.messageText = tvEmptyLock;
    }

    /**
     * 设置ui状态
     *
     * @param uiState ui状态接口
     */
    public abstract void setUiState(ViewCallback uiState);

    /**
     * 设置空白提示的内容
     *
     * @param listViewConfig 绑定数据
     */
    public abstract void setData(ListViewConfig listViewConfig);

}
