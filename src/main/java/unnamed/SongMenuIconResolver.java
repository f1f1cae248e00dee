package unnamed;

import com.huawei.music.local.musicbase.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Drawable ids of the song menu and subtitle icons, from musicbase's resources, by name.
 */
public class SongMenuIconResolver {
    private static final Map<String, Integer> iconIds = new HashMap<>();

    static {
        iconIds.put("delete", R.drawable.ic_music_delete);
        iconIds.put("play_next", R.drawable.ic_music_next_play);
        iconIds.put("localsonginfo", R.drawable.ic_error_tips);
        iconIds.put("hide_item", R.drawable.ic_hide_cloud_music);
    }
    
    /**
     * Unknown or null names give 0 rather than a drawable id, so callers must check for 0.
     */
    public static int getIconId(String iconName) {
        final Integer iconId = iconIds.get(iconName);
        return iconId != null ? iconId : 0;
    }
}
