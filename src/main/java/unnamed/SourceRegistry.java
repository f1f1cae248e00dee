/*
 * Process-wide singleton that maps an owner key to a generated tag and its SeekableDataSource.
 * register stores or replaces the entry for a key and returns the tag, built from the source's
 * class name and hashCode. findSource searches by that tag, not by the key, with a linear scan
 * over the entries. FfmpegPlayer unregisters its key on release and reset.
 */
package unnamed;

import androidx.core.util.Pair;

import com.android.common.components.security.SeekableDataSource;
import com.huawei.music.common.core.utils.ObjectUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class SourceRegistry {
    private static final SourceRegistry instance = new SourceRegistry();
    private final ConcurrentHashMap<String, Pair<String, SeekableDataSource>> entries =
            new ConcurrentHashMap();

    private SourceRegistry(){
    }

    public static SourceRegistry getInstance() {
        return instance;
    }

    // Looks a data source up by the tag returned from register.
    public SeekableDataSource findSource(String key) {
        SeekableDataSource dataSource = null;
        for (Pair<String, SeekableDataSource> pair : entries.values()) {
            if (ObjectUtils.equalsSafe(pair.first, key)) {
                dataSource = pair.second;
                break;
            }
        }
        return dataSource;
    }

    public String register(String key, SeekableDataSource dataSource) {
        if (null == key || null == dataSource) {
            // A null key or source stores nothing and returns null.
            return null;
        }

        String tag = dataSource.getClass().getSimpleName() + "_" + dataSource.hashCode();
        entries.put(key, Pair.create(tag, dataSource));
        return tag;
    }

    public void unregister(String key) {
        if (null == key) {
            return;
        }
        entries.remove(key);
    }
}
