package com.huawei.music.localaudiomanager;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.callback.ScanCallback;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.component.api.AbstractComponent;
import com.huawei.music.localaudiomanager.utils.FilterTimeUtils;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import io.reactivex.o;

import java.util.List;

import unnamed.ComponentContext;
import unnamed.DeleteResult;
import unnamed.FolderInfo;
import unnamed.MusicScanHelper;

/**
 * Holds no state beyond the log tag. Every method forwards unchanged to the LocalAudioDataStore or
 * MusicScanHelper singleton, so nulls, empty lists and out-of-range values reach those classes
 * unchecked, and behaviour changes belong there.
 */
public class LocalAudioManagerInteractionImpl extends AbstractComponent implements
        LocalAudioManagerInteraction {
    private static final String TAG = "LocalAudioManagerInteractionImpl";

    @Override
    public void onInit(ComponentContext componentContext) {
        // Base component initialisation runs before the log line; dropping the super call would
        // skip it.
        super.onInit(componentContext);
        AppLogger.info(TAG, "onInit.");
    }

    @Override
    public int getFilterTime() {
        return FilterTimeUtils.getFilterTime();
    }

    /**
     * The filter time is stored in FilterTimeUtils rather than in this instance, so a value set
     * here is what every later getFilterTime call returns.
     */
    @Override
    public void setFilterTime(int filterTime) {
        FilterTimeUtils.setFilterTime(filterTime);
    }

    @Override
    public o<List<SongBean>> getDisplayableAudios() {
        return LocalAudioDataStore.getInstance().getDisplayableAudios();
    }

    /**
     * Returns the list directly on the calling thread instead of wrapped like
     * getDisplayableAudios.
     */
    @Override
    public List<SongBean> getDisplayableAudiosSync() {
        return LocalAudioDataStore.getInstance().getDisplayableAudiosSync();
    }

    @Override
    public o<List<SongBean>> getDisplayableAudiosByArtistName(String artistName) {
        return LocalAudioDataStore.getInstance().getDisplayableAudiosByArtistName(artistName);
    }

    @Override
    public o<List<SongBean>> getDisplayableAudiosByAlbumName(String albumName) {
        return LocalAudioDataStore.getInstance().getDisplayableAudiosByAlbumName(albumName);
    }

    @Override
    public o<Integer> getDisplayableAudiosCount() {
        return LocalAudioDataStore.getInstance().getDisplayableAudiosCount();
    }

    @Override
    public SongBean getAudioByFileUrl(String fileUrl) {
        return LocalAudioDataStore.getInstance().getAudioByFileUrl(fileUrl);
    }

    @Override
    public o<List<SongBean>> getDisplayableAudiosByFolderPath(String folderPath) {
        return LocalAudioDataStore.getInstance().getDisplayableAudiosByFolderPath(folderPath);
    }

    @Override
    public o<List<FolderInfo>> getFolders(boolean includeShown) {
        return LocalAudioDataStore.getInstance().getFolders(includeShown);
    }

    @Override
    public o<Boolean> operateFolders(List<FolderInfo> folderInfos) {
        return LocalAudioDataStore.getInstance().operateFolders(folderInfos);
    }

    @Override
    public o<Boolean> hideAudios(List<SongBean> songBeans, int reason) {
        return LocalAudioDataStore.getInstance().hideAudios(songBeans, reason);
    }

    @Override
    public o<Boolean> displayHiddenAudios(int reason) {
        return LocalAudioDataStore.getInstance().displayHiddenAudios(reason);
    }

    /**
     * Starting and cancelling both go through the same MusicScanHelper instance, so cancelScan
     * reaches the scan started here.
     */
    @Override
    public void startScan(ScanCallback listener) {
        MusicScanHelper.getInstance().startScan(listener);
    }

    @Override
    public o<Boolean> deleteAudio(SongBean songBean) {
        return LocalAudioDataStore.getInstance().deleteAudio(songBean);
    }

    @Override
    public o<DeleteResult> deleteAudios(List<SongBean> songBeans) {
        return LocalAudioDataStore.getInstance().deleteAudios(songBeans);
    }

    @Override
    public void cancelScan() {
        MusicScanHelper.getInstance().cancelScan();
    }

    @Override
    public List<SongBean> getMusicsFromMediaStoreSync() {
        return LocalAudioDataStore.getInstance().getMusicsFromMediaStoreSync();
    }

    @Override
    public void synchronizeMediaStore() {
        LocalAudioDataStore.getInstance().synchronizeMediaStore();
    }

}
