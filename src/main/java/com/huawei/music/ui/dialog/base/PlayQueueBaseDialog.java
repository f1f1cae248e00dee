package com.huawei.music.ui.dialog.base;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.ui.components.BaseDialog;
import com.huawei.music.ui.components.dialog.DismissCallback;

import java.util.List;

/**
 * 播放列表基类
 *
 */
public abstract class PlayQueueBaseDialog extends BaseDialog {
    /**
     * 设置播放队列
     *
     * @param songs 播放队列
     */
    public abstract void setData(List<SongBean> songs);

    /**
     * 设置对话框关闭监听器
     *
     * @param callback 监听器
     */
    public abstract void setParentDismissCallback(DismissCallback callback);
}
