package com.huawei.music.playback;

import java.io.File;
import java.util.List;

import unnamed.RenderFileEntry;
import unnamed.SeparationCacheEntry;

/**
 * ICacheApi
 *
 */
public interface IOnlineSongCacheApi {
    /**
     * findFile
     *
     * @param cacheKey key
     * @return File
     */
    File findFile(String cacheKey);

    /**
     * 清理文件
     */
    void deletePair();

    /**
     * tryFindCacheFile
     *
     * @param id id
     * @param type type
     * @param isExclusiveQuality isExclusiveQuality
     * @param quality quality
     * @return File
     */
    File tryFindCacheFile(String id, int type, boolean isExclusiveQuality, String quality);

    /**
     * findRenderFile
     *
     * @param cacheKey cacheKey
     * @return RenderFileEntry
     */
    RenderFileEntry findRenderFile(String cacheKey);
    /**
     * tryFindRenderCacheFile
     *
     * @param cacheKey cacheKey
     * @param type     type
     * @param isExclusiveQuality isExclusiveQuality
     * @return RenderFileEntry
     */
    RenderFileEntry tryFindRenderCacheFile(String cacheKey,int type,boolean isExclusiveQuality);

    /**
     * findSeparationFile
     *
     * @param cacheKey cacheKey
     * @return List
     */
    List<SeparationCacheEntry> findSeparationFile(String cacheKey);

    /**
     * tryFindSeparationCacheFile
     *
     * @param cacheKey key
     * @param type type
     * @param isExclusiveQuality isExclusiveQuality
     * @return List
     */
    List<SeparationCacheEntry> tryFindSeparationCacheFile(String cacheKey, int type,boolean isExclusiveQuality);

    /**
     * deletePair
     *
     * @param cacheKey key
     */
    void deletePair(String cacheKey);


}
