/*
 * Implements IOnlineSongCacheApi by forwarding each call unchanged to the OnlineSongCacheManager
 * singleton, fetched again on every call. Lookups of cached song files, render files and
 * separation files, and deletion of cache entries, therefore all share that manager's state.
 * Return values, including null or empty results, come straight from the manager.
 */
package com.huawei.music.playback.impl;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.IOnlineSongCacheApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;

import java.io.File;
import java.util.List;

import unnamed.RenderFileEntry;
import unnamed.SeparationCacheEntry;

/**
 * 在线歌曲缓存相关工具
 */
public class OnlineSongCacheImpl implements IOnlineSongCacheApi {
    public OnlineSongCacheImpl() {
        // Logs on each construction, so every new instance shows up in the log.
        AppLogger.info("OnlineSongCacheImpl", "init. ");
    }

    @Override
    public void deletePair(String songId) {
        // Removes the cache entry for a single song id through the manager's run-cache deletion.
        OnlineSongCacheManager.getInstance().deleteRunCacheFile(songId);
    }

    @Override
    public void deletePair() {
        // The no-argument overload clears the whole pair table rather than one entry.
        OnlineSongCacheManager.getInstance().clearPairTable();
    }

    @Override
    public File findFile(String songId) {
        return OnlineSongCacheManager.getInstance().findCacheFile(songId);
    }

    @Override
    public File tryFindCacheFile(String memberId, int quality, boolean hr, String songId) {
        // Unlike findFile, this lookup is keyed on member id, quality and the hr flag as well as
        // the song id.
        return OnlineSongCacheManager.getInstance().tryFindCacheFile(memberId, quality, hr, songId);
    }

    @Override
    public RenderFileEntry findRenderFile(String songId) {
        return OnlineSongCacheManager.getInstance().findRenderCacheFile(songId);
    }

    @Override
    public RenderFileEntry tryFindRenderCacheFile(String memberId, int quality, boolean hr) {
        // No song id here: the render lookup is keyed only by member id, quality and hr.
        return OnlineSongCacheManager.getInstance().tryFindRenderCacheFile(memberId, quality, hr);
    }

    @Override
    public List<SeparationCacheEntry> findSeparationFile(String songId) {
        return OnlineSongCacheManager.getInstance().findSeparationCacheFiles(songId);
    }

    @Override
    public List<SeparationCacheEntry> tryFindSeparationCacheFile(String memberId, int separationType,
                                                                 boolean fullSeparation) {
        // Separation lookups can yield several entries for one song, hence the list result.
        return OnlineSongCacheManager.getInstance()
                .tryFindSeparationCacheFile(memberId, separationType, fullSeparation);
    }
}
