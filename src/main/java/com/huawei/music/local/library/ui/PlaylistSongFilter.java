/*
 * Decides whether a catalog row is the one currently playing, used by the play-state controller to
 * mark rows. Online catalogs never match. For local ones the controller's current playlist id,
 * turned into a string, is tested against the catalog id with StringUtils.emptyArgOrEqual (for
 * example, id 5 gives "5"). When that test passes, a SongItemViewModel with an item is matched by
 * comparing files with the playing song; any other catalog counts as a match.
 */
package com.huawei.music.local.library.ui;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.StringUtils;

import unnamed.CatalogItem;
import unnamed.PlayStateController;
import unnamed.SongItemViewModel;

public class PlaylistSongFilter extends PlayStateController {

    @Override
    protected boolean matchesSong(CatalogItem catalog, SongBean playItem) {
        // A missing catalog or playing song never matches.
        if (playItem == null || catalog == null) {
            return false;
        }
        boolean matches = false;
        // check the catalog
        if (!catalog.isOnlineCatalog()) {
            long currentCatalogId = mediaController.getCurrentPlaylistId();
            String catalogId = catalog.getCatalogId();
            if (StringUtils.emptyArgOrEqual(currentCatalogId + "", catalogId)) {
                ItemBean item = null;
                if (catalog instanceof SongItemViewModel) {
                    item = ((SongItemViewModel) catalog).getItem();
                }
                if (item != null) {
                    matches = isSameFile(item, playItem);
                } else {
                    // Catalogs that carry no item match on the playlist id alone.
                    matches = true;
                }
            }
        }
        return matches;
    }
}
