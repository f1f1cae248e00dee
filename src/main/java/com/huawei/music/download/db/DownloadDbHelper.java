/*
 * Owns one database session, opened when the lazy singleton is first created, and builds the audio
 * id key that marks a downloaded file.
 */
package com.huawei.music.download.db;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.LazyHolder;

/**
 * Download class: db helper
 *
 */
public class DownloadDbHelper
{
    /**
     * 单例
     */
    public static final LazyHolder<DownloadDbHelper> INSTANCE_FACTORY = new LazyHolder<DownloadDbHelper>()
    {
        @Override
        protected DownloadDbHelper createValue()
        {
            return new DownloadDbHelper();
        }
    };
    
    private final DownloadDaoSession session;
    
    private DownloadDbHelper()
    {
        DownloadDbManager mgr = new DownloadDbManager();
        // Opening happens in the constructor, so the first INSTANCE_FACTORY access pays the cost
        // of opening or upgrading the database.
        this.session = mgr.getDaoSession();
    }
    
    /**
     * 构建AudioId
     * 
     * @param contentId
     *            内容Id
     * @param fileType
     *            音质
     * @return AudioId，用于标识下载的唯一File
     */
    public static String buildAudioId(String contentId, String fileType)
    {
        // Null parts are logged and replaced with empty strings, so the result is never null; for
        // example "123" and "flac" give "123_flac", and "123" with a null fileType gives "123_".
        if (contentId == null)
        {
            AppLogger.warn("DownloadDbHelper", "buildAudioId: contentId is Null!");
            contentId = "";
        }
        if (fileType == null)
        {
            AppLogger.warn("DownloadDbHelper", "buildAudioId: quality is Null!");
            fileType = "";
        }
        return contentId + "_" + fileType;
    }
}
