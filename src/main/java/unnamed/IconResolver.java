/*
 * Maps a few fixed menu keys to drawable resource ids. getIconRes looks a key up, and getIcon
 * loads the drawable for that id.
 */
package unnamed;

import com.huawei.music.local.library.R;
import android.graphics.drawable.Drawable;

import com.huawei.music.common.core.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地音乐菜单图标资源解析器
 */
public class IconResolver {

    private static final Map<String, Integer> iconMap;

    static {
        iconMap = new HashMap<>();
        iconMap.put("select_all_checked", R.drawable.ic_select_all_filled);
        iconMap.put("select_all_unchecked", R.drawable.ic_select_all);
        iconMap.put("delete", R.drawable.ic_music_delete);
    }

    public static int getIconRes(String menuId) {
        Integer result = iconMap.get(menuId);
        // A key that is unknown or null yields 0 rather than failing while unboxing a missing
        // entry.
        return result == null ? 0 : result;
    }

    public static Drawable getIcon(String menuId) {
        int iconRes = getIconRes(menuId);
        return ResUtils.getDrawableCompat(iconRes);
    }

}
