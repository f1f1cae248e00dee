/*
 * Copies values between the playback cache entity and two outside bean types, with static methods
 * and no state. toInfo fills a SongInfoBean from an OnlineSongCachePair, and fromInfo builds an
 * OnlineSongCachePair from an OnlineCacheInfo. They treat null input differently: toInfo returns
 * an empty bean, while fromInfo returns null.
 */
package com.huawei.music.playback.db;

import unnamed.OnlineCacheInfo;
import unnamed.SongInfoBean;

class OnlineSongCacheConverter {

    /**
     * Each pair value goes to the one bean setter written beside it, so moving a getter to a
     * different setter changes what readers of the bean see; the pair's id is not carried over.
     */
    public static SongInfoBean toInfo(OnlineSongCachePair pair) {
        SongInfoBean bean = new SongInfoBean();
        // A null pair still yields a fresh, unfilled bean, so callers of toInfo never receive
        // null.
        if (pair == null) {
            return bean;
        }
        bean.setPositions(pair.getBitrates());
        bean.setSubtitle(pair.getMd5());
        bean.setSongUrl(pair.getSecretKey());
        bean.setImageUrl(pair.getCopyrightType());
        bean.setLyricUrl(pair.getEncryptIv());
        bean.setSourceUrl(pair.getFilePath());
        bean.setDescription(pair.getType());
        bean.setTags(pair.getBackupUrls());
        bean.setQuality(pair.getLastModified());
        bean.setArtist(pair.getOnlineId());
        bean.setRemark(pair.getCacheFileName());
        bean.setType(pair.getQuality());
        bean.setName(pair.getPlayListId());
        bean.setVersion(pair.getListenCount());
        bean.setFileUrl(pair.getLocalPath());
        bean.setLabel(pair.getChecksum());
        bean.setFileFormat(pair.getFileType());
        bean.setBitrate(pair.getVisitControl());
        bean.setAlbum(pair.getUrl());
        bean.setCoverUrl(pair.getEncryptType());
        return bean;
    }

    /**
     * Copies the fields one by one and never sets id, so the returned pair has a null key. The
     * lists from the info's bitrates and backup URL getters are stored as they are, not copied.
     */
    public static OnlineSongCachePair fromInfo(OnlineCacheInfo info) {
        if (info == null) {
            return null;
        }
        OnlineSongCachePair pair = new OnlineSongCachePair();
        pair.setPlayListId(info.getPlayListId());
        pair.setOnlineId(info.getOnlineId());
        pair.setUrl(info.getUrl());
        pair.setFilePath(info.getFilePath());
        pair.setLastModified(info.getLastModified());
        pair.setFileType(info.getFileType());
        pair.setVisitControl(info.getVisitControl());
        pair.setType(info.getType());
        pair.setEncryptType(info.getEncryptType());
        pair.setListenCount(info.getListenCount());
        pair.setEncryptIv(info.getEncryptIv());
        pair.setCopyrightType(info.getCopyrightType());
        pair.setSecretKey(info.getSecretKey());
        pair.setLocalPath(info.getLocalPath());
        pair.setCacheFileName(info.getCacheFileName());
        pair.setQuality(info.getQuality());
        pair.setBitrates(info.getBitrates());
        pair.setBackupUrls(info.getBackupUrls());
        pair.setMd5(info.getMd5());
        pair.setChecksum(info.getChecksum());
        return pair;
    }
}
