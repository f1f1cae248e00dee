/*
 * Implements the local audio manager API as a component by passing each call to a shared
 * singleton. Song queries, folder listing, hiding, deletion and media-store sync go to the
 * LocalAudioDataStore instance. Scan start and cancel go to the MusicScanHelper instance, and the
 * filter time goes to FilterTimeUtils. The class keeps no state beyond its log tag, so all shared
 * state lives in those helpers. Asynchronous methods return the store's RxJava Single unchanged,
 * while the Sync-suffixed methods return their result on the calling thread.
 */
package com.huawei.music.localaudiomanager;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.callback.ScanCallback;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.component.api.AbstractComponent;
import com.huawei.music.localaudiomanager.utils.FilterTimeUtils;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import io.reactivex.Single;

import java.util.List;

import unnamed.ComponentContext;
import unnamed.DeleteResult;
import unnamed.FolderInfo;
import unnamed.MusicScanHelper;

public class LocalAudioManagerInteractionImpl extends AbstractComponent implements
        LocalAudioManagerInteraction {
    private static final String TAG = "LocalAudioManagerInteractionImpl";

    @Override
    public void onInit(ComponentContext componentContext) {
        // The base component setup runs first, so the log entry appears only after super.onInit
        // has returned.
        super.onInit(componentContext);
        AppLogger.info(TAG, "onInit.");
    }

    @Override
    public int getFilterTime() {
        return FilterTimeUtils.getFilterTime();
    }

    @Override
    public void setFilterTime(int filterTime) {
        // No field here holds the value; getFilterTime reads whatever FilterTimeUtils last stored.
        FilterTimeUtils.setFilterTime(filterTime);
    }

    @Override
    public Single<List<SongBean>> getDisplayableAudios() {
        return LocalAudioDataStore.getInstance().getAllSongsRx();
    }

    @Override
    public List<SongBean> getDisplayableAudiosSync() {
        // Unlike getDisplayableAudios, this returns getAllSongs directly, so the caller waits
        // until the store answers.
        return LocalAudioDataStore.getInstance().getAllSongs();
    }

    @Override
    public Single<List<SongBean>> getDisplayableAudiosByArtistName(String artistName) {
        return LocalAudioDataStore.getInstance().getSongsBySinger(artistName);
    }

    @Override
    public Single<List<SongBean>> getDisplayableAudiosByAlbumName(String albumName) {
        return LocalAudioDataStore.getInstance().getSongsByAlbum(albumName);
    }

    @Override
    public Single<Integer> getDisplayableAudiosCount() {
        return LocalAudioDataStore.getInstance().countSongsRx();
    }

    @Override
    public SongBean getAudioByFileUrl(String fileUrl) {
        return LocalAudioDataStore.getInstance().getSongByFileUrl(fileUrl);
    }

    @Override
    public Single<List<SongBean>> getDisplayableAudiosByFolderPath(String folderPath) {
        return LocalAudioDataStore.getInstance().getSongsByPath(folderPath);
    }

    @Override
    public Single<List<FolderInfo>> getFolders(boolean includeShown) {
        return LocalAudioDataStore.getInstance().loadFoldersAsync(includeShown);
    }

    @Override
    public Single<Boolean> operateFolders(List<FolderInfo> folderInfos) {
        return LocalAudioDataStore.getInstance().operateFoldersAsync(folderInfos);
    }

    @Override
    public Single<Boolean> hideAudios(List<SongBean> songBeans, int reason) {
        // The reason code is passed unchanged to setFlagsAsync; displayHiddenAudios passes its
        // reason the same way to applyFlagAsync.
        return LocalAudioDataStore.getInstance().setFlagsAsync(songBeans, reason);
    }

    @Override
    public Single<Boolean> displayHiddenAudios(int reason) {
        return LocalAudioDataStore.getInstance().applyFlagAsync(reason);
    }

    @Override
    public void startScan(ScanCallback listener) {
        // cancelScan goes to this same helper instance, so a cancel from any caller reaches the
        // scan started here.
        MusicScanHelper.getInstance().startScan(listener);
    }

    @Override
    public Single<Boolean> deleteAudio(SongBean songBean) {
        return LocalAudioDataStore.getInstance().deleteAudioAsync(songBean);
    }

    @Override
    public Single<DeleteResult> deleteAudios(List<SongBean> songBeans) {
        // The bulk delete reports a DeleteResult, while deleteAudio reports only a Boolean.
        return LocalAudioDataStore.getInstance().deleteAudiosAsync(songBeans);
    }

    @Override
    public void cancelScan() {
        MusicScanHelper.getInstance().cancelScan();
    }

    @Override
    public List<SongBean> getMusicsFromMediaStoreSync() {
        // This calls getLocalSongs, a different store call from the getAllSongs used by
        // getDisplayableAudiosSync.
        return LocalAudioDataStore.getInstance().getLocalSongs();
    }

    @Override
    public void synchronizeMediaStore() {
        LocalAudioDataStore.getInstance().synchronizeMediaStore();
    }

}
