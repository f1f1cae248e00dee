package unnamed;

import com.android.mediacenter.data.bean.SongBean;

import java.util.List;

/**
 * One folder of local songs: its display name, its path, a sort key and whether it is shown
 * (special: shown in the library, not a hidden folder).
 */
public interface FolderInfo {
    List<SongBean> getSongs();

    void setSpecial(boolean special);

    String getName();

    String getPath();

    String getKey();

    boolean isSpecial();
}
