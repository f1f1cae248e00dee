/*
 * Folder entry built from database song entries. It keeps the path and name, takes its key from
 * PackagePrefixCache for the name, and unwraps each SongEntry into its SongBean. special starts
 * from HiddenFolderUtils.isFolderVisible(path) and setSpecial can override it later.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.localaudiomanager.db.SongEntry;
import com.huawei.music.localaudiomanager.utils.HiddenFolderUtils;

import java.util.ArrayList;
import java.util.List;

public final class SongGroup implements FolderInfo {
    private String key;
    private String name;
    private String path;
    private boolean special;
    private List<SongBean> songs;

    public SongGroup(String path, String name, List<SongEntry> list) {
        this.name = name;
        this.path = path;
        this.key = PackagePrefixCache.getPackagePrefix(name);
        // Presized to the entry count; a null list or a null entry throws here.
        this.songs = new ArrayList(list.size());
        for (SongEntry record : list) {
            this.songs.add(record.getSong());
        }
        this.special = HiddenFolderUtils.isFolderVisible(path);
    }

    @Override // unnamed.FolderInfo
    public List<SongBean> getSongs() {
        // Returns the live list, so changes made by callers change this group.
        return this.songs;
    }

    @Override // unnamed.FolderInfo
    public void setSpecial(boolean special) {
        this.special = special;
    }

    @Override // unnamed.FolderInfo
    public String getName() {
        return this.name;
    }

    @Override // unnamed.FolderInfo
    public String getPath() {
        return this.path;
    }

    @Override // unnamed.FolderInfo
    public String getKey() {
        return this.key;
    }

    @Override // unnamed.FolderInfo
    public boolean isSpecial() {
        return this.special;
    }
}
