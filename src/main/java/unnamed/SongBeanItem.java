/*
 * Adapts a SongBean to SongItem by forwarding each getter to the wrapped song. Numeric IDs are
 * converted with String.valueOf, and album and singer prefixes are looked up through
 * PackagePrefixCache.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;

/**
 * 适配 SongBean 数据到 {@link SongItemInfo}。
 *
 */
public class SongBeanItem extends SongItem {
    private SongBean song;

    public SongBeanItem(SongBean song) {
        this.song = song;
    }

    @Override
    public String getSourceType() {
        // Every instance reports the fixed source type "104".
        return "104";
    }

    @Override
    public String getId() {
        // A null song makes each forwarding getter throw, except getSourceType, getExtraInfo and
        // getItemBean.
        return String.valueOf(song.getId());
    }

    @Override
    public String getTitle() {
        return song.getTitle();
    }

    @Override
    public String getAlbumId() {
        return String.valueOf(song.getAlbumID());
    }

    @Override
    public String getAlbum() {
        return song.getAlbum();
    }

    @Override
    public String getArtistId() {
        return String.valueOf(song.getArtistID());
    }

    @Override
    public String getSinger() {
        return song.getSinger();
    }

    @Override
    public String getFilePath() {
        return song.getFilesUrl();
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public ItemBean getItemBean() {
        return song;
    }

    @Override
    public String getPinyinName() {
        return song.getPingyinName();
    }

    @Override
    public String getAlbumPrefix() {
        // The prefix is looked up from the album name; getSingerPrefix does the same lookup for
        // the singer name.
        return PackagePrefixCache.getPackagePrefix(song.getAlbum());
    }

    @Override
    public String getSingerPrefix() {
        return PackagePrefixCache.getPackagePrefix(song.getSinger());
    }
}
