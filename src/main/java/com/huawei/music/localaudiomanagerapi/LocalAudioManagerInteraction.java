/*
 * Declares the operations the local audio manager component exposes: media store synchronization,
 * queries for displayable songs by album, folder or artist, hiding, deleting and re-showing
 * audios, folder operations, and file scans. Calls ending in Sync return their lists directly. The
 * others return an RxJava Single that delivers the result or error when subscribed.
 */
package com.huawei.music.localaudiomanagerapi;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.callback.ScanCallback;
import com.huawei.music.common.core.utils.INoProguard;

import io.reactivex.Single;

import java.util.List;

import unnamed.DeleteResult;
import unnamed.FolderInfo;

/**
 * Interaction of LocalAudioManager Component
 */
public interface LocalAudioManagerInteraction extends INoProguard {

    /**
     * Update the database of media store.
     */
    void synchronizeMediaStore();

    /**
     * Get the musics from the media store synchronously.
     */
    List<SongBean> getMusicsFromMediaStoreSync();

    /**
     * Get the displayable audios synchronously.
     */
    List<SongBean> getDisplayableAudiosSync();

    int getFilterTime();

    void setFilterTime(int mFilterTime);

    Single<Boolean> hideAudios(List<SongBean> backupAudios, int fromType);

    Single<Boolean> deleteAudio(SongBean songBean);

    /**
     * Bulk deletion reports a DeleteResult rather than the single Boolean that deleteAudio gives.
     */
    Single<DeleteResult> deleteAudios(List<SongBean> songBeans);

    Single<Boolean> displayHiddenAudios(int toType);

    Single<Boolean> operateFolders(List<FolderInfo> folderInfos);

    SongBean getAudioByFileUrl(String fileUrl);

    Single<List<SongBean>> getDisplayableAudios();

    Single<List<SongBean>> getDisplayableAudiosByAlbumName(String albumName);

    Single<Integer> getDisplayableAudiosCount();

    Single<List<SongBean>> getDisplayableAudiosByFolderPath(String folderPath);

    Single<List<SongBean>> getDisplayableAudiosByArtistName(String artistName);

    Single<List<FolderInfo>> getFolders(boolean isContainClassify);

    void startScan(ScanCallback scanCallback);

    void cancelScan();
}
