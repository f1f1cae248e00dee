/*
 * Glide listener that always runs its handle* hooks on the main thread. A callback already on the
 * main thread calls the hook directly and returns its result. Any other thread posts the hook to a
 * main-looper Handler and returns false at once, so Glide treats the event as unhandled and
 * updates the target itself. Subclasses override the handle* methods; the defaults return false.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * 图像请求监听
 *
 */
public class MainThreadRequestListener<R> implements com.bumptech.glide.request.RequestListener<R> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<R> target,
        boolean isFirstResource) {
        // The hook's return value reaches Glide only on this branch; a posted hook's result is
        // discarded.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return handleLoadFailed(e, model, target, isFirstResource);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleLoadFailed(e, model, target, isFirstResource);
                }
            });

            return false;
        }
    }

    @Override
    public final boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
        boolean isFirstResource) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return handleResourceReady(resource, model, target, dataSource, isFirstResource);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleResourceReady(resource, model, target, dataSource, isFirstResource);
                }
            });

            return false;
        }
    }

    public boolean handleLoadFailed(GlideException e, Object model, Target<R> target,
        boolean isFirstResource) {
        return false;
    }

    public boolean handleResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
        boolean isFirstResource) {
        return false;
    }
}
