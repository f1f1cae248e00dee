package com.huawei.music.download;

import com.huawei.music.common.core.utils.INoProguard;

import unnamed.DownloadNotificationManager;

/**
 * 应用层提供给下载模块的业务接口
 */
public interface AppBusiness extends INoProguard
{
    /**
     * 文件下载通知管理器
     * @return 返回通知管理器
     */
    DownloadNotificationManager getDownloadNotificationMgr();
}
