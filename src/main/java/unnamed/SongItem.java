package unnamed;

import com.android.mediacenter.data.bean.ItemBean;

/**
 * A song as local search sees it: names, their pinyin prefixes and ids. Two items are equal when
 * they stand for the same song id and file.
 */
public abstract class SongItem {
    public abstract String getSourceType();

    public abstract String getId();

    public abstract String getTitle();

    public abstract String getAlbumId();

    public abstract String getAlbum();

    public abstract String getArtistId();

    public abstract String getSinger();

    public abstract String getFilePath();

    public abstract String getExtraInfo();

    public abstract ItemBean getItemBean();

    public abstract String getPinyinName();

    public abstract String getAlbumPrefix();

    public abstract String getSingerPrefix();

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SongItem)) {
            return false;
        }
        SongItem other = (SongItem) obj;
        return String.valueOf(getId()).equals(String.valueOf(other.getId()))
                && String.valueOf(getFilePath()).equals(String.valueOf(other.getFilePath()));
    }

    @Override
    public int hashCode() {
        return String.valueOf(getId()).hashCode();
    }
}
