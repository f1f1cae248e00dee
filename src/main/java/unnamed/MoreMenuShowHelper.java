/*
 * Builds the per-song "more" dialog for local music and publishes it. showMoreMenu creates dialog
 * items through the library's DialogItemFactory in a fixed order: play next, song info, the extras
 * from addExtraItems, then delete. MenuFlags gates each of these groups. The items are wrapped in
 * a BaseDialogModel, which is posted to the dialog event of the ItemEventSource. That provider is
 * kept in a field shared with getDialogProvider.
 */
package unnamed;

import com.huawei.music.local.library.R;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.data.bean.SongInfoDialogItemBean;
import com.huawei.music.local.library.LocalLibrary;
import com.huawei.music.local.library.model.bean.DialogItemFactory;
import com.huawei.music.ui.components.dialog.BaseDialogModel;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuShowHelper {
    private ItemEventSource dialogProvider;

    public MoreMenuShowHelper() {
    }

    /**
     * Creates an ItemEventHolder only when no provider is held. showMoreMenu stores its argument
     * first, so this fallback appears only when null was passed.
     */
    private ItemEventSource getDialogProvider() {
        if (this.dialogProvider == null) {
            this.dialogProvider = new ItemEventHolder();
        }

        return this.dialogProvider;
    }

    public void showMoreMenu(ItemBean itemBean, ItemEventSource dialogProvider, List<SongBean> songs) {
        AppLogger.info("LocalMoreMenuShowHelper", "createDialogItemBean");
        // A null item only logs a warning, and no dialog is posted.
        if (itemBean == null) {
            AppLogger.warn("LocalMoreMenuShowHelper", "createDialogItemBean itemBean == null!");
        } else {
            this.dialogProvider = dialogProvider;
            DialogItemFactory itemFactory = LocalLibrary.getInstance().getDialogItemFactory();
            ArrayList dialogItems = new ArrayList();
            SongBean songBean;
            if (itemBean instanceof SongBean) {
                songBean = (SongBean) itemBean;
            } else {
                // Actions that need a SongBean get either the item itself or a SongBean built from
                // it. The song-info action still receives the original ItemBean.
                songBean = new SongBean(itemBean);
            }

            // A new MenuFlags starts with every flag true and has no setters, so this class adds
            // all four groups. A subclass can change the extras through addExtraItems.
            MoreMenuShowHelper.MenuFlags menuFlags = new MoreMenuShowHelper.MenuFlags();
            if (menuFlags.getShowPrimary()) {
                dialogItems.add(itemFactory.createDialogItem(SongMenuItem.PLAY_NEXT, new AddNextPlayAction(songBean)));
            }

            if (menuFlags.getShowInfo()) {
                // The title is the element of R.array.dialog_titles at the song-info title index.
                // This call goes through getDialogProvider, so a null provider passed in is
                // replaced here before the post below.
                SongInfoDialogItemBean songInfoItem = new SongInfoDialogItemBean(SongMenuItem.LOCAL_SONG_INFO.getId(), ArrayUtils.getElement(ResUtils.getStringArrayResource(R.array.dialog_titles), SongMenuItem.LOCAL_SONG_INFO.getTitleIndex()), new LocalSongInfoAction(itemBean, this.getDialogProvider()));
                songInfoItem.setHasExtraSongInfo(itemBean.getSongReviseOrRestoreInfo().isHasExInfo());
                // Online info is shown only when getShowOnlineInfo returns exactly 1; any other
                // value, such as 0 or 2, leaves it off.
                songInfoItem.setShowOnlineInfo(itemBean.getSongReviseOrRestoreInfo().getShowOnlineInfo() == 1);
                dialogItems.add(songInfoItem);
            }

            this.addExtraItems(itemFactory, dialogItems, songBean, menuFlags);
            if (menuFlags.getShowShare()) {
                // Delete is appended last, and it depends on the showShare flag.
                dialogItems.add(itemFactory.createDialogItem(SongMenuItem.DELETE, new DeleteLocalSongAction(songBean)));
            }

            BaseDialogModel dialogModel = new BaseDialogModel();
            dialogModel.setTitle(itemBean.getSongName());
            dialogModel.setCancelable(true);
            dialogModel.setItemBean(itemBean);
            dialogModel.setList(dialogItems);
            dialogModel.setNeedShowDialog(true);
            // The model carries the song name as its title, the original item and the item list.
            // It is posted to the provider's dialog event rather than shown directly.
            this.dialogProvider.getDialogEvent().postValue(dialogModel);
        }
    }

    /**
     * Hook for items placed between song info and delete. This version appends the hide entry when
     * showExtra is set, and subclasses can override it.
     */
    protected void addExtraItems(DialogItemFactory itemFactory, List<DialogItemBean> dialogItems, SongBean songBean, MoreMenuShowHelper.MenuFlags menuFlags) {
        if (menuFlags.getShowExtra()) {
            dialogItems.add(itemFactory.createDialogItem(SongMenuItem.HIDE_ITEM, new HideLocalSongsAction(songBean)));
        }

    }

    /**
     * Visibility switches for the menu groups. All of them default to true and nothing in this
     * class changes them.
     */
    public static class MenuFlags {
        private boolean showPrimary = true;
        private boolean showInfo = true;
        private boolean showExtra = true;
        private boolean showShare = true;

        public MenuFlags() {
        }

        public boolean getShowPrimary() {
            return this.showPrimary;
        }


        public boolean getShowInfo() {
            return this.showInfo;
        }

        public boolean getShowExtra() {
            return this.showExtra;
        }


        public boolean getShowShare() {
            return this.showShare;
        }
    }
}
