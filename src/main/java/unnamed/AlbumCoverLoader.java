/*
 * Loads album cover art for a song into an ImageView through Glide, and decodes two bundled
 * fallback bitmaps. Each public show or load entry point checks the view and song, builds request
 * options from the song's file URI, and passes them to loadImage. loadImage wraps the caller's
 * optional listener in a MainThreadRequestListener that forwards success and failure. It then
 * calls loadNotRetryCacheImage, which cancels any Runnable posted under the view's
 * tag_image_runnable tag before it starts the Glide load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;

public class AlbumCoverLoader {
    public static Bitmap getDefaultCover() {
        return ResUtils.decodeBitmapResource(R.drawable.ic_default_music_cover_big);
    }

    /**
     * The view and song are checked here and again in showAlbumImageDefault. No listener is
     * attached, so the caller gets no load result.
     */
    public static void loadAlbumImage(ImageView view, SongBean bean) {
        AppLogger.debug("AlbumCoverLoadUtils", "loadAlbumImage:  ");
        if (view == null || bean == null) {
            AppLogger.info("AlbumCoverLoadUtils", "showAlbumImage...the view and bean must not is null");
            return;
        }
        showAlbumImageDefault(view, bean);
    }

    /**
     * Uses transform options with placeholder 0 and a NoOpTransform instead of the placeholder
     * options used by the other entry points. The listener may be null, because loadImage checks
     * it before forwarding.
     */
    public static void showShadeImage(ImageView view, SongBean bean, RequestListener<Bitmap> listener) {
        AppLogger.debug("AlbumCoverLoadUtils", "showShade...");
        if (view == null || bean == null) {
            AppLogger.debug("AlbumCoverLoadUtils", "showShade...the view and bean must not is null");
            return;
        }
        loadImage(bean, view, null, GlideImageLoader.createTransformOptions(view, MusicFileUris.getFileUri(bean), 0, new NoOpTransform()), listener);
    }

    /**
     * Does the same as showAlbumImageDefault, but with placeholder 0, the uiplus_dimen_1 dimension
     * and a caller-supplied listener.
     */
    public static void showAlbumImage(ImageView view, SongBean bean, MainThreadRequestListener listener) {
        AppLogger.debug("AlbumCoverLoadUtils", "showAlbumImage:  ");
        if (view == null || bean == null) {
            AppLogger.info("AlbumCoverLoadUtils", "showAlbumImage...the view and bean must not is null");
        } else {
            loadImage(bean, view, null, GlideImageLoader.createPlaceholderOptions(view, MusicFileUris.getFileUri(bean), 0, ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_1)), listener);
        }
    }

    /**
     * Each callback returns false after it forwards. In Glide's RequestListener contract, false
     * lets Glide still update the target itself: it sets the bitmap on success or the error
     * drawable on failure.
     */
    private static void loadImage(ItemBean data, final ImageView imageView, com.bumptech.glide.request.RequestOptions overlayLayer, com.bumptech.glide.request.RequestOptions bottomLayer, final RequestListener<Bitmap> listener) {
        AppLogger.debug("AlbumCoverLoadUtils", "loadImage...");
        if (data != null && imageView != null) {
            // The URI is computed again from data here. The callers built their options from the
            // same song, so the load and its options refer to the same file.
            String uri = MusicFileUris.getFileUri(data);
            AppLogger.debug("AlbumCoverLoadUtils", "loadImage...the url is local ::" + uri);
            loadNotRetryCacheImage(uri, imageView, bottomLayer, new MainThreadRequestListener() {
                public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    AppLogger.debug("AlbumCoverLoadUtils", "loadImage...success");
                    RequestListener requestListener = listener;
                    if (requestListener != null) {
                        requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                    return false;
                }

                @Override
                public boolean handleLoadFailed(GlideException e, Object model, Target target, boolean isMemoryCache) {
                    AppLogger.debug("AlbumCoverLoadUtils", "loadImage...failed");
                    RequestListener requestListener = listener;
                    if (requestListener != null) {
                        requestListener.onLoadFailed(e, model, target, isMemoryCache);
                    }
                    return false;
                }

                @Override
                public boolean handleResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Casts the untyped resource to Bitmap before it is forwarded. A resource that
                    // is not a Bitmap would throw ClassCastException at this point.
                    return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                }
            });
            return;
        }
        AppLogger.info("AlbumCoverLoadUtils", "loadImage...the view and bean must not is null");
    }

    public static void loadNotRetryCacheImage(Object imagePath, ImageView imageView, com.bumptech.glide.request.RequestOptions requestOptions, RequestListener<Bitmap> requestListener) {
        AppLogger.debug("AlbumCoverLoadUtils", "loadNotRetryCacheImage...");
        if (imageView == null || imagePath == null) {
            AppLogger.info("AlbumCoverLoadUtils", "loadNotRetryCacheImage...url is null");
            return;
        }
        // A Runnable still pending under this tag would otherwise run after the new load has
        // started. It is removed only while the view has a Handler, which means it is attached.
        // When the view is detached, the tag and its Runnable are left as they are.
        Object tag = imageView.getTag(R.id.tag_image_runnable);
        if (tag instanceof Runnable) {
            Runnable runnable = (Runnable) tag;
            if (imageView.getHandler() != null) {
                AppLogger.debug("AlbumCoverLoadUtils", "loadNotRetryCacheImage...remove runnable");
                imageView.getHandler().removeCallbacks(runnable);
            }
        }
        GlideImageLoader.loadImageWithOptions(imagePath, imageView, requestOptions, requestListener);
    }

    public static Bitmap getPortraitDefaultBg() {
        return ResUtils.decodeBitmapResource(R.drawable.portrait_player_default_bg);
    }

    public static void showAlbumImageDefault(ImageView view, SongBean bean) {
        AppLogger.debug("AlbumCoverLoadUtils", "showAlbumImage:  ");
        if (view == null || bean == null) {
            AppLogger.info("AlbumCoverLoadUtils", "showAlbumImage...the view and bean must not is null");
        } else {
            loadImage(bean, view, null, GlideImageLoader.createPlaceholderOptions(view, MusicFileUris.getFileUri(bean), getMiniPlayerPlaceholder(), ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_8)), null);
        }
    }

    /**
     * Chosen again on every call: the minibar logo when the playing list is empty, otherwise the
     * mini default cover.
     */
    private static int getMiniPlayerPlaceholder() {
        return IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty() ? R.drawable.ic_minibar_music_logo : R.drawable.ic_default_music_cover_mini;
    }

    /**
     * Despite its name, this goes through showShadeImage with a null listener, so it uses the
     * transform options and not the placeholder options.
     */
    public static void loadAlbumImageNoListener(ImageView view, SongBean bean) {
        showShadeImage(view, bean, null);
    }
}
