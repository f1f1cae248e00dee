package com.huawei.music.localaudiomanagerapi;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.callback.ScanCallback;
import com.huawei.music.common.core.utils.INoProguard;

import io.reactivex.o;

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

    /**
     * Hidden audios are brought back through displayHiddenAudios; fromType and toType are passed
     * through unchanged here.
     */
    o<Boolean> hideAudios(List<SongBean> backupAudios, int fromType);

    o<Boolean> deleteAudio(SongBean songBean);

    o<DeleteResult> deleteAudios(List<SongBean> songBeans);

    o<Boolean> displayHiddenAudios(int toType);

    o<Boolean> operateFolders(List<FolderInfo> folderInfos);

    SongBean getAudioByFileUrl(String fileUrl);

    o<List<SongBean>> getDisplayableAudios();

    o<List<SongBean>> getDisplayableAudiosByAlbumName(String albumName);

    o<Integer> getDisplayableAudiosCount();

    o<List<SongBean>> getDisplayableAudiosByFolderPath(String folderPath);

    o<List<SongBean>> getDisplayableAudiosByArtistName(String artistName);

    /**
     * isContainClassify is passed through as given to select the folder listing.
     */
    o<List<FolderInfo>> getFolders(boolean isContainClassify);

    /**
     * Results arrive through scanCallback rather than a return value; cancelScan takes no
     * argument.
     */
    void startScan(ScanCallback scanCallback);

    void cancelScan();
}
