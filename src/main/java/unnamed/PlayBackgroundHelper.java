/*
 * Persists the play screen background in the "cache_bg" preferences, as either a bitmap file path
 * or a solid color tied to a song ID. saveBackgroundImage builds a per-song file path and posts
 * applyBackground to a worker thread. applyBackground picks the bitmap, color or reset branch by
 * the runtime type of the object. saveCachePath and saveColor update the in-memory field and the
 * preferences together, and resetBgColor returns the color to the -1 default. The single eager
 * instance loads the last path, color and song ID when the class is first used.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;

import java.io.File;

public class PlayBackgroundHelper {
    private static final PlayBackgroundHelper instance = new PlayBackgroundHelper();

    //缓存的背景色，-1为默认
    private int cachedColor;

    /**
     * Last saved bitmap path, or the bare name "bgCache.jpeg" after a color or reset is applied;
     * an empty string when nothing was stored.
     */
    private String cachedPath;

    /**
     * Content ID of the song the cached color belongs to; null once the color is reset.
     */
    private String cachedSongId;

    private BackgroundImage backgroundInfo;

    private PlayBackgroundHelper() {
        cachedPath = loadCachePath();
        loadPreferences();
    }

    public static PlayBackgroundHelper getInstance() {
        return instance;
    }

    public void setBackgroundInfo(BackgroundImage backgroundInfo) {
        this.backgroundInfo = backgroundInfo;
    }

    //保存颜色
    private void saveColor(int color) {
        // The song ID is written in the same edit as the color, so cachedSongId must be set before
        // this is called.
        cachedColor = color;
        AppContextHolder.getContext().getSharedPreferences("cache_bg", Context.MODE_PRIVATE)
                .edit()
                .putInt("cache_color_bg", color)
                .putString("cache_color_bg_songid", cachedSongId)
                .apply();
    }

    //保存背景图或背景色
    private void applyBackground(Object object, final String path, SongBean songBean) {
        if (object instanceof Bitmap) {
            // A bitmap background replaces any cached color, so the color is reset first.
            resetBgColor();
            // The same path means this song's bitmap was already written, so the file is not saved
            // again.
            if (cachedPath != null && cachedPath.equals(path)) {
                AppLogger.info("PlayBackgroundHelper", "has saved return");
            } else {
                // The previous file goes to deleteFileOnExit before the new path is recorded. The
                // path is stored before the bitmap is written at quality 100.
                FileUtils.deleteFileOnExit(cachedPath);
                AppLogger.info("PlayBackgroundHelper", "set Bitmap ");
                saveCachePath(path);
                FileUtils.saveBitmap((Bitmap) object, path, null, 100);
            }
        } else if (object instanceof Integer) {
            if (songBean == null) {
                AppLogger.info("PlayBackgroundHelper", "songBean is null");
                return;
            }
            // A color background points the path back to the bare default name, so any later
            // bitmap path differs from it and gets written.
            saveCachePath("bgCache.jpeg");
            Integer bg = (Integer) object;
            AppLogger.info("PlayBackgroundHelper",
                    "setBgColorCache integer = " + Integer.toHexString(bg));
            cachedSongId = songBean.getContentID();
            saveColor(bg);
        } else {
            AppLogger.info("PlayBackgroundHelper", "unsupport need reset");
            saveCachePath("bgCache.jpeg");
            resetBgColor();
        }
    }

    //保存播放界面背景缓存地址
    private void saveCachePath(String path) {
        cachedPath = path;
        AppContextHolder.getContext().getSharedPreferences("cache_bg", Context.MODE_PRIVATE)
                .edit()
                .putString("cache_path_bg", cachedPath).apply();
    }

    //load缓存地址
    private String loadCachePath() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("cache_bg", Context.MODE_PRIVATE);
        return sp.getString("cache_path_bg", "");
    }

    //构造存储路径
    private String buildBackgroundPath(String contentID) {
        String cacheDir = AppContextHolder.getContext().getFilesDir().getPath();
        // Example: content ID "123" gives <filesDir>/123bgCache.jpeg, one file per song.
        return cacheDir + File.separator + contentID + "bgCache.jpeg";
    }

    private void loadPreferences() {
        SharedPreferences sp = SharedPrefs.getPreferences("cache_bg");
        // -1 is the default and means no cached color.
        cachedColor = sp.getInt("cache_color_bg", -1);
        cachedSongId = sp.getString("cache_color_bg_songid", null);
    }

    private void resetBgColor() {
        AppLogger.info("PlayBackgroundHelper", "resetBgColor");
        // The ID is cleared before saveColor(-1) so the stored ID is cleared with the color. When
        // the color is already -1, the early return clears only the in-memory ID.
        cachedSongId = null;
        if (cachedColor == -1) {
            AppLogger.info("PlayBackgroundHelper", "color has default");
            return;
        }
        saveColor(-1);
    }

    public void saveBackgroundImage(Object object, SongBean songBean) {
        // Null input is reset, and valid input applied, on the one worker thread in call order.
        if (object == null || songBean == null) {
            AppLogger.info("PlayBackgroundHelper", "error data--");
            BackgroundTaskUtils.postToWorker(() -> applyBackground(null, null, null));
            return;
        }

        // The path is built on the caller's thread before posting, so the worker receives a fixed
        // value.
        final String path = buildBackgroundPath(songBean.getContentID());

        AppLogger.debug("PlayBackgroundHelper", "savePlayBackGroundImg -- path = " + path);

        final Object mObject = object;
        final SongBean mSongBean = songBean;
        BackgroundTaskUtils.postToWorker(() -> applyBackground(mObject, path, mSongBean));
    }

}
