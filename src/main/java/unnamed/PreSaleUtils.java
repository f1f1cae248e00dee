/*
 * Removes pre-sale songs from a song list: filterPreSale copies the list, uses isPreSale to pick
 * the entries to drop, and returns the copy. If anything throws, it returns the untouched input
 * instead.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 预售工具类
 */
public final class PreSaleUtils
{
    private static final String TAG = "PreSaleUtils";

    /**
     * 预售歌曲过滤
     *
     * @param songBeans songBeans
     * @return songBeans
     */
    public static List<SongBean> filterPreSale(List<SongBean> songBeans)
    {
        // Input that ArrayUtils reports as empty is returned unchanged, without a copy.
        if (ArrayUtils.isEmpty(songBeans))
        {
            return songBeans;
        }
        try
        {
            // The copy holds the same SongBean objects, so the path reset below also changes the
            // caller's songs, while removal affects only the copy.
            CopyOnWriteArrayList<SongBean> cowList = new CopyOnWriteArrayList<>(songBeans);
            boolean hasPreSaleSongs = false;
            List<SongBean> removeList = new ArrayList<>();
            int originLen = ArrayUtils.size(cowList);
            for (SongBean song : cowList)
            {
                if (isPreSale(song))
                {
                    removeList.add(song);
                    hasPreSaleSongs = true;
                }
                // Every song, pre-sale or not, gets its playing local path set to an empty string.
                song.setPlayingLocalPath("");
            }
            if (hasPreSaleSongs)
            {
                // Removal runs once after the loop. removeAll matches by equals, so a song equal
                // to a removed one is dropped too.
                cowList.removeAll(removeList);
                AppLogger.info(TAG, "filterPreSale songBeans: " + originLen
                    + " removeList: " + ArrayUtils.size(removeList));
            }
            return cowList;
        }
        catch (Exception e)
        {
            // On any exception the original list comes back, so pre-sale songs remain and some
            // paths may already be cleared.
            AppLogger.error(TAG, "filterPreSale error");
            return songBeans;
        }
    }

    /**
     * 判断是否是预售歌曲
     *
     * @param songBean songBean
     * @return boolean
     */
    public static boolean isPreSale(SongBean songBean)
    {
        if (songBean == null)
        {
            return false;
        }
        ContentSimpleInfo simpleInfo = songBean.getContentSimpleInfo();
        if (simpleInfo == null)
        {
            return false;
        }
        // Only the exact, case-sensitive status "presale" counts; a null song or a null info
        // counts as not pre-sale.
        if ("presale".equals(simpleInfo.getExtendInfos().getDigitalSubStatus()))
        {
            return true;
        }
        return false;
    }

}
