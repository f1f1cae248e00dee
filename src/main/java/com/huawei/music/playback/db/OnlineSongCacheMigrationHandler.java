/*
 * Converts a list of cached online-song records into OnlineSongCachePair rows and writes them with
 * insert-or-replace through the static daoSession, which must be assigned before handleMigrate
 * runs.
 */
package com.huawei.music.playback.db;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.CollectionUtils;
import com.huawei.music.framework.core.migration.MigrationHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnlineCacheInfo;

/**
 * 将音乐信息转换为OnlineSongCachePair并保存
 */
public class OnlineSongCacheMigrationHandler implements MigrationHandler<List<OnlineCacheInfo>> {

    /**
     * Static and package-visible, so every handler instance shares it; while it is null each
     * migration returns false.
     */
    static PlaybackDaoSession daoSession;

    private static final String TAG = "OnlineSongCacheMigrationHandler";

    @Override
    public boolean handleMigrate(List<OnlineCacheInfo> musicInfos) {
        if (CollectionUtils.isEmpty(musicInfos)) {
            return false;
        }
        if (daoSession == null) {
            Logger.error(TAG, "handleMigrate: daoSession is null.");
            return false;
        }

        List<OnlineSongCachePair> onlineSongCacheInfos = new ArrayList<>();
        for (OnlineCacheInfo musicInfo : musicInfos) {
            OnlineSongCachePair onlineSongCacheInfo = OnlineSongCacheConverter.fromInfo(musicInfo);
            if (onlineSongCacheInfo != null) {
                onlineSongCacheInfos.add(onlineSongCacheInfo);
            }
        }

        OnlineSongCachePair.OnlineSongCachePairQuery query = new OnlineSongCachePair.OnlineSongCachePairQuery(daoSession);
        // This runs even when the converter rejected every record, so an empty list is passed on
        // and true is still returned.
        query.insertOrReplaceInTx(onlineSongCacheInfos);
        return true;
    }

}
