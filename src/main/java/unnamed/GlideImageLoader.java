/*
 * Wraps Glide for two uses: blocking bitmap fetches that wait on submit().get() and return null on
 * an empty URL or any failure, and asynchronous loads into an ImageView. The options builders give
 * RequestOptions with full disk caching, and where a view is passed they reuse its current bitmap
 * as the placeholder. Every loadImage* overload ends in loadImageFull. That method skips loads for
 * a dead activity and compares the view's URL tag to skip repeat loads. It adds a file-time
 * signature for local paths and wraps the caller's listener so callbacks run on the main thread
 * and the view's tags are reset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.concurrent.ExecutionException;

/**
 * 图像
 *
 */
public class GlideImageLoader {
    /**
     * 加载图像
     *
     * @param url 图像地址
     * @return Bitmap
     */
    public static Bitmap loadBitmap(final String url) {
        // Zero sizes and isNet false, so the memory-cache setting is left at Glide's default.
        return loadBitmapSized(url, 0, 0, false);
    }

    /**
     * Blocks the calling thread until Glide decodes or fails; an empty URL returns null before any
     * request is made.
     */
    public static Bitmap loadRoundedBitmap(String url, int radius, int requestedWidth, int requestedHeight) {
        if (StringUtils.isEmptyChars(url)) {
            return null;
        }
        try {
            // URLs starting with "http" (so "https" too) skip the memory cache; other models may
            // be served from it. The size goes to submit rather than override.
            return Glide.with(AppContextHolder.getContext()).asBitmap()
                .load(url).apply(new RequestOptions().transform(new RoundedCorners(radius))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(url.startsWith("http")))
                .submit(requestedWidth, requestedHeight).get();
        } catch (InterruptedException e) {
            AppLogger.errorWithError("GlideHelper", e);
        } catch (ExecutionException e2) {
            AppLogger.errorWithError("GlideHelper", e2);
        }
        return null;
    }

    /**
     * 加载图像
     *
     * @param url 图像地址
     * @param requestedWidth 请求的宽度
     * @param requestedHeight 请求的高度
     * @param isNet 是否是链接
     * @return Bitmap
     */
    public static Bitmap loadBitmapSized(final String url, final int requestedWidth, final int requestedHeight, final boolean isNet) {
        if (StringUtils.isEmptyChars(url)) {
            return null;
        }

        try {
            RequestOptions options = new RequestOptions()
                .override(requestedWidth, requestedHeight)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The memory-cache skip applies only when isNet is true and the URL starts with
            // "http"; otherwise the default is kept.
            if (isNet) {
                options = options.skipMemoryCache(url.startsWith("http"));
            }
            return Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .apply(options)
                .load(url)
                .submit()
                .get();
        } catch (InterruptedException e) {
            AppLogger.errorWithError("GlideHelper", e);
        } catch (ExecutionException e) {
            AppLogger.errorWithError("GlideHelper", e);
        }

        return null;
    }

    /**
     * 请求参数
     *
     * @param targetWidth 宽
     * @param targetHeight 高
     * @param placeHolderResId  占位符id
     * @param errorResId  错误id
     * @return 请求参数
     */
    public static RequestOptions createOptions(int targetWidth, int targetHeight, int placeHolderResId, int errorResId) {
        // dontAnimate stops Glide's default transition; errorResId 0 is what
        // loadImageWithPlaceholder passes.
        return new RequestOptions()
            .dontAnimate()
            .placeholder(placeHolderResId)
            .override(targetWidth, targetHeight)
            .error(errorResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 创建占位符
     *
     * @param imageView 图像组件
     * @param url 图像url
     * @param placeHolderResId 占位符id
     * @param maxRoundedMid 最大弧度
     * @return 请求参数
     */
    public static RequestOptions createPlaceholderOptions(ImageView imageView, Object url, int placeHolderResId, int maxRoundedMid) {
        // Placeholder choice: a BitmapDrawable already in the view is rewrapped so the old image
        // stays visible while loading; otherwise a non-zero placeHolderResId is loaded; otherwise
        // the view's current drawable, possibly null, is used.
        Drawable imageViewDrawable = imageView.getDrawable();
        Drawable placeholderDrawable = imageViewDrawable;
        if (imageViewDrawable instanceof BitmapDrawable) {
            // Use the bitmap of original imageview
            placeholderDrawable = new BitmapDrawable(
                AppContextHolder.getContext()
                    .getResources(),
                ((BitmapDrawable) imageViewDrawable).getBitmap());
        } else if (placeHolderResId != 0) {
            // Use the drawable provided by placeHolderResId
            placeholderDrawable = ResUtils.getDrawableCompat(placeHolderResId);
        }

        // placeHolderResId is also the error image, and corners are rounded with maxRoundedMid as
        // the radius.
        RequestOptions options = new RequestOptions()
            .dontAnimate()
            .override(0, 0)
            .placeholder(placeholderDrawable)
            .error(placeHolderResId)
            .transform(new RoundedCorners(maxRoundedMid))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false);

        return options;
    }

    /**
     * 请求参数
     *
     * @param imageView 原图像组件
     * @param url 图像路径或Uri
     * @param placeHolderResId  占位符id
     * @param transformation 转换器
     * @return 请求参数
     */
    public static RequestOptions createTransformOptions(ImageView imageView, Object url, int placeHolderResId,
        BitmapTransformation transformation) {
        // Unlike createPlaceholderOptions there is no resource fallback: a non-bitmap drawable, or
        // null, becomes the placeholder directly.
        Drawable imageViewDrawable = imageView.getDrawable();
        Drawable placeholderDrawable = null;
        if (imageViewDrawable instanceof BitmapDrawable) {
            // Use the bitmap of original imageview
            placeholderDrawable = new BitmapDrawable(
                AppContextHolder.getContext().getResources(),
                ((BitmapDrawable) imageViewDrawable).getBitmap());
        } else {
            placeholderDrawable = imageViewDrawable;
        }

        // Only a String model starting with "http" skips the memory cache; Uri or other model
        // types keep it.
        boolean isNetwork = false;
        if (url instanceof String) {
            isNetwork = ((String) url).startsWith("http");
        }

        return new RequestOptions()
            .override(0, 0)
            .placeholder(placeholderDrawable)
            .error(placeHolderResId)
            .transform(transformation)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(isNetwork);
    }

    /**
     * 清除图像内存缓存
     */
    public static void clearMemoryCache() {
        Glide.get(AppContextHolder.getContext()).clearMemory();
    }

    /**
     * 加载图像
     *
     * @param context 上下文
     * @param url 图像路径或Uri
     * @param imageView 图像组件
     * @param opts 图像参数
     * @param listener 加载监听
     */
    public static void loadImage(Context context, Object url, ImageView imageView, RequestOptions opts,
        RequestListener<Bitmap> listener) {
        // Chain of defaults: loadImage passes decodePreferArgb8888 false, and loadImageWithFormat
        // passes isFullWidth false.
        loadImageWithFormat(context, url, imageView, opts, listener, false);
    }

    /**
     * 加载图像
     *
     * @param context 上下文
     * @param url 图像路径或Uri
     * @param imageView 图像组件
     * @param opts 图像参数
     * @param listener 加载监听
     * @param decodePreferArgb8888  解码
     */
    public static void loadImageWithFormat(Context context, Object url, ImageView imageView, RequestOptions opts,
        RequestListener<Bitmap> listener, boolean decodePreferArgb8888) {
        loadImageFull(context, url, imageView, opts, listener, decodePreferArgb8888, false);
    }

    /**
     * 加载图像
     *
     * @param context 上下文
     * @param url 图像路径或Uri
     * @param imageView 图像组件
     * @param opts 图像参数
     * @param listener 加载监听
     * @param decodePreferArgb8888  解码
     * @param isFullWidth 全宽度
     */
    public static void loadImageFull(Context context, Object url, ImageView imageView, RequestOptions opts,
        RequestListener<Bitmap> listener, boolean decodePreferArgb8888, boolean isFullWidth) {
        // A destroyed or finishing activity gets no load, because Glide refuses to start requests
        // for a destroyed activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                AppLogger.info("GlideHelper", "activity finish, cancel load image");
                return;
            }
        }

        if (imageView == null) {
            return;
        }

        // With no URL, the options' signature becomes the model; with neither, nothing is loaded.
        if (url == null) {
            if (opts == null) {
                return;
            }

            url = opts.getSignature();
        }

        if (url instanceof String) {
            String urlStr = (String) url;
            // Local paths are compared against the tag as path plus file modification time. The
            // ObjectKey signature then makes Glide's cache key change whenever the file is
            // rewritten.
            if (isLocalPath(urlStr)) {
                if (isSameImageUrl(imageView, urlStr + FileUtils.getFileLastModified(url.toString()))) {
                    return;
                }

                opts = opts.signature(new ObjectKey(FileUtils.getFileLastModified(urlStr)));
            } else {
                // A remote URL is skipped only when the view already shows a drawable and its URL
                // tag equals this string.
                if (isSameImageUrl(imageView, urlStr)) {
                    return;
                }
            }
        }
        // The model is recorded before the request starts so later calls can compare against it; a
        // failed load clears it again.
        imageView.setTag(R.id.tag_image_url, url);

        if (context == null) {
            context = AppContextHolder.getContext();
        }

        // Applied after the local-path signature, so both settings end up in the same options.
        if (decodePreferArgb8888) {
            opts = opts.format(DecodeFormat.PREFER_ARGB_8888);
        }

        // Runs on the main thread through MainThreadRequestListener. It forwards to the caller's
        // listener and then drops any Request left in the view's plain tag. Returning false lets
        // Glide still deliver the result or error drawable to the ImageView.
        RequestListener<Bitmap> requestListener = new MainThreadRequestListener<Bitmap>() {
            @Override
            public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                boolean isFirstResource) {
                if (listener != null) {
                    listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
                clearLoadingTag(imageView);

                return false;
            }

            @Override
            public boolean handleLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed(e, model, target, isFirstResource);
                }
                clearLoadingTag(imageView);
                // Clearing the URL tag on failure stops the next call with the same URL from being
                // treated as already loaded.
                imageView.setTag(R.id.tag_image_url, null);

                return false;
            }
        };

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
            .asBitmap()
            .load(url);

        // Cross-fade is added only for full-width loads; createOptions' dontAnimate applies when
        // those options are passed.
        if (isFullWidth) {
            requestBuilder = requestBuilder.transition(BitmapTransitionOptions.withCrossFade());
        }

        requestBuilder.apply(opts)
            .listener(requestListener)
            .into(imageView);
    }

    /**
     * 加载图像
     *
     * @param url 图像路径或Uri
     * @param imageView 图像组件
     * @param opts 图像参数
     * @param listener 加载监听
     */
    public static void loadImageWithOptions(Object url, ImageView imageView, RequestOptions opts,
        RequestListener<Bitmap> listener) {
        // Uses the application context, so the activity-state check in loadImageFull never
        // triggers from here.
        loadImage(AppContextHolder.getContext(), url, imageView, opts, listener);
    }

    /**
     * 加载图像
     *
     * @param url 图像路径或Uri
     * @param imageView 图像组件
     * @param placeholder 占位符资源id
     */
    public static void loadImageWithPlaceholder(Object url, ImageView imageView, int placeholder) {
        // No error image and no listener; the placeholder resource is the only fallback shown.
        loadImageWithOptions(url, imageView, createOptions(0, 0, placeholder, 0), null);
    }

    /**
     * Both a drawable on the view and an equal String tag are required, so an empty view always
     * reloads.
     */
    private static boolean isSameImageUrl(ImageView imageView, String url) {
        Drawable originDrawable = imageView.getDrawable();
        return originDrawable != null
            && imageView.getTag(R.id.tag_image_url) instanceof String
            && StringUtils.equalsSafe(url, (String) imageView.getTag(R.id.tag_image_url));
    }

    /**
     * Touches only the view's plain tag and only when it holds a Glide Request; the keyed URL tag
     * is handled separately.
     */
    private static void clearLoadingTag(View view) {
        if (view != null && view.getTag() instanceof Request) {
            view.setTag(null);
        }
    }

    /**
     * Absolute file paths and the app's own scheme prefix count as local; everything else is
     * treated as remote.
     */
    private static boolean isLocalPath(String url) {
        return url.startsWith("/") || url.startsWith("HwMusic:");
    }
}
