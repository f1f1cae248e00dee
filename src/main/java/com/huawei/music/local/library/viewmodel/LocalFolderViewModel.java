/*
 * Lists local music folders. createDataSource asks LocalAudioManagerInteraction for folders,
 * mapColumnsToItems turns each FolderInfo into an ItemBean carrying its songs, and the base class
 * wraps these into rows. Before the base onDataLoaded runs, rows for the default ringtone
 * directory are moved to the front. Clicking a row opens the folder's song detail page with a play
 * list id of -2001 and a filePath, which LocalFolderDetailViewModel.createSongSource uses for its
 * folder-path query.
 */
package com.huawei.music.local.library.viewmodel;

import android.os.Bundle;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import unnamed.FolderInfo;
import unnamed.RouterHolder;
import unnamed.SafeLiveDataHolder;
import unnamed.SongDetailViewModel;
import unnamed.MusicStorageUtils;

/**
 * 说明：本地文件夹列表
 * 类名：LocalFolderViewModel
 */
public class LocalFolderViewModel extends LocalCatalogListViewModel {
    private static final String TAG = "LocalFolderViewModel";

    /**
     * When this is null, createDataSource emits an empty list, which the base class shows as the
     * error state.
     */
    private final LocalAudioManagerInteraction audioInteraction;

    /**
     * Constructor
     */
    public LocalFolderViewModel() {
        super();
        AppLogger.info(TAG, "LocalFolderViewModel: ");
        audioInteraction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
    }

    private void openLocalSongsDetails(String title, String filesUrl) {
        AppLogger.debug(TAG, "jumpLocalSongsDetails: filePath = " + filesUrl + " titleName = " + title);
        // The "-2001" column and -2001 play list id match getCatalogColumnId and the folder branch
        // of LocalFolderDetailViewModel.createSongSource; filePath carries the folder path for
        // that query.
        Bundle bundle = new Bundle();
        bundle.putString("title_name", title);
        bundle.putString("columnId", "-2001");
        bundle.putString("category_type", "33");
        bundle.putLong("play_list_id", -2001L);
        bundle.putString("filePath", filesUrl);
        RouterHolder.getRouter().withPath("/base/activity/miniplayer")
                .withExtra("fragmentBundle", bundle)
                .withExtra("fragmentUrl", "/library/fragment/local/local_songs_details")
                .navigate();
    }

    private List<SafeLiveDataHolder> moveRingtonesToTop(List<SafeLiveDataHolder> itemDatas) {
        // Matching rows are collected first, then removed and re-inserted at index 0, so both
        // groups keep their relative order: [A, R1, B, R2] becomes [R1, R2, A, B]. The given list
        // is changed in place and returned.
        int size = ArrayUtils.size(itemDatas);

        List<SafeLiveDataHolder> ringtones = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SafeLiveDataHolder safeLiveDataHolder = ArrayUtils.getItem(itemDatas, i);
            if (safeLiveDataHolder instanceof SongDetailViewModel) {
                SongDetailViewModel model = (SongDetailViewModel) safeLiveDataHolder;
                // PathUtils.SEPARATOR is appended to the folder path before isDefaultRingtoneDir
                // checks it; playItem checks the same form.
                if (MusicStorageUtils.isDefaultRingtoneDir(model.getFilesUrl() + PathUtils.SEPARATOR)) {
                    ringtones.add(model);
                }
            }
        }

        if (!ArrayUtils.isEmpty(ringtones)) {
            itemDatas.removeAll(ringtones);
            itemDatas.addAll(0, ringtones);
        }

        return itemDatas;
    }

    @Override
    public void onDataLoaded(List<SafeLiveDataHolder> itemDatas) {
        // Reordering happens before super, so itemDatas and the view data both hold the reordered
        // list and click positions line up with it.
        super.onDataLoaded(moveRingtonesToTop(itemDatas));
    }


    @Override
    protected List<ItemBean> mapColumnsToItems(List<FolderInfo> columns) {
        AppLogger.info(TAG, "iColumnBean2ItemBean: size = "
                + ArrayUtils.size(columns));
        // Null FolderInfo entries are skipped; each remaining one gives a bean with its name,
        // path, key and a copy of its song list as child items, which collectItems later flattens.
        List<ItemBean> beans = new ArrayList<>(columns.size());
        for (FolderInfo iColumnBean : columns) {
            if (iColumnBean == null) {
                continue;
            }
            ItemBean itemBean = new ItemBean();
            List<ItemBean> items = new ArrayList<>();
            items.addAll(iColumnBean.getSongs());
            itemBean.setTitle(iColumnBean.getName());
            itemBean.setFilesUrl(iColumnBean.getPath());
            itemBean.setPingyinName(iColumnBean.getKey());
            itemBean.setItems(items);
            beans.add(itemBean);
        }
        return beans;
    }

    @Override
    protected void onItemCountChanged(int count) {
        // The count both selects the plural form and fills its placeholder.
        String content = ResUtils.getQuantityStringSafe(R.plurals.local_catalog_folder_count, count, count);
        ((LocalBaseViewData) getViewData()).setTitleText(content);
    }

    @Override
    protected void playItem(int position) {
        AppLogger.info(TAG, "singleItemClick: ");
        // Positions at or past the end of itemDatas are ignored.
        if (ArrayUtils.size(this.itemDatas) > position) {
            SafeLiveDataHolder model = this.itemDatas.get(position);
            if (model instanceof SongDetailViewModel) {
                SongDetailViewModel itemBean = (SongDetailViewModel) model;
                String titleName = itemBean.getDisplayTitle();
                String filesUrl = itemBean.getFilesUrl();
                // Ringtone folders only add a log line here; every folder row, ringtone or not,
                // opens the detail page.
                if (MusicStorageUtils.isDefaultRingtoneDir(filesUrl + PathUtils.SEPARATOR)) {
                    AppLogger.info(TAG, "onItemClick: ringtone.");
                }
                AppLogger.info(TAG, "onItemClick: other folder.");
                openLocalSongsDetails(titleName, filesUrl);
            }
        }
    }

    @Override
    public String getCatalogTag() {
        return "My_Local_Folder";
    }

    @Override
    protected Single createDataSource() {
        if (audioInteraction != null) {
            return audioInteraction.getFolders(true);
        }
        // The empty list emitted here reaches onDataLoaded as an empty result, which shows the
        // error state.
        AppLogger.info(TAG, "getLocalCatalogDataSingle: assetsInteraction is null");
        return Single.just(new ArrayList<>());
    }

    @Override
    protected String getCatalogColumnId() {
        // The same id also turns on the loading bar in initFromArgs.
        return String.valueOf(-2001L);
    }

}
