/*
 * Shows short or long toasts by posting to the main looper. Only one toast is tracked at a time.
 * The resource-id variants skip ids of 0 or less; the text variants skip empty text. Every variant
 * ends in showToastWithDuration.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;

public final class ToastUtils {
    private static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Read and written only inside the posted Runnable, so only the main thread touches it.
     */
    private static Toast currentToast;

    /**
     * 显示短时Toast
     * @param resId resId
     */
    public static void showShortToastRes(int resId) {
        if (resId <= 0) {
            return;
        }
        // A resolved string that is empty is dropped by showShortToast.
        showShortToast(ResUtils.getStringSafe(resId));
    }

    /**
     * 显示短时Toast
     *
     * @param text 吐司的消息内容
     */
    public static void showShortToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长时Toast
     * @param resId resId
     */
    public static void showLongToastRes(int resId) {
        if (resId <= 0) {
            return;
        }
        showLongToast(ResUtils.getStringSafe(resId));
    }

    /**
     * 显示长时Toast
     * @param text 吐司的消息内容
     */
    public static void showLongToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    private static void showToastWithDuration(final CharSequence text, final int duration) {
        // Posting lets callers on any thread show a toast, because the toast is created and shown
        // on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != currentToast) {
                    // Cancels the previous toast first, so a new message replaces one still on
                    // screen.
                    currentToast.cancel();
                }
                Context context = AppContextHolder.getCurrentContext();
                if (null == context) {
                    AppLogger.error("ToastUtils", "makeAndShowToast context is illegal, text:" + text);
                    // The previous toast has already been cancelled when this early return
                    // happens, and currentToast still refers to it.
                    return;
                }

                currentToast = Toast.makeText(context, text, duration);
                currentToast.show();
            }
        });

    }
}
