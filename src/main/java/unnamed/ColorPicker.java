package unnamed;

import android.graphics.Bitmap;

/**
 * Implementations may return without calling the callback, so callers must not wait on it.
 */
public interface ColorPicker {
    /**
     * 取色
     *
     * @param key 取色key值
     * @param cb 回调
     */
    void pickColor(String key, Bitmap bitmap, Bitmap cacheBitmap, ColorPickCallback<PlayerColorBean> cb);

    /**
     * 加载默认颜色
     */
    void loadDefaultColor(PlayerColorState playerColorState, ResultCallback<PlayerColorBean> cb);
}
