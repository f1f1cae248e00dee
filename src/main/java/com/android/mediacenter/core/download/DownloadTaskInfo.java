package com.android.mediacenter.core.download;

import com.android.mediacenter.data.bean.ItemBean;

import java.util.Map;

/**
 * 下载任务信息，用于创建下载任务
 */
public interface DownloadTaskInfo {

    /**
     * 下载Item唯一标志，用于标识Item，根据该属性来去重
     *
     * @return 下载任务ID
     */
    String getId();

    /**
     * 获取下载URL
     *
     * @return 下载url
     */
    String getUrl();

    /**
     * 是否加密存储
     *
     * @return true，加密存储；否则为明文存储
     */
    boolean isEncrypted();

    /**
     * 获取加密类型，只有在isEncrypted返回true时有效
     *
     * @return 加密类型
     */
    EncryptType getEncryptType();

    /**
     * 获取创建任务任务时传输的附加数据
     *
     * @return 附加数据
     */
    Map<String, String> getExtras();

    /**
     * The bean this task is built from. Deduplication goes by getId, so two tasks with one id
     * count as one even if their beans differ.
     */
    ItemBean getItem();
}
