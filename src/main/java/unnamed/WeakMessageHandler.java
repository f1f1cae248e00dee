/*
 * Dispatches messages on a looper's thread, the main looper by default, to a MessageHandler held
 * only weakly, so that handler can be collected while messages are still queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that hands its messages on to a weakly held {@link MessageHandler}.
 */
public class WeakMessageHandler extends Handler {
    private final WeakReference<MessageHandler> target;

    public WeakMessageHandler(MessageHandler handler) {
        this(handler, Looper.getMainLooper());
    }

    public WeakMessageHandler(MessageHandler handler, Looper looper) {
        super(looper);
        target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = target.get();
        // Once the handler is collected, its messages are dropped silently.
        if (handler != null) {
            handler.processMessage(msg);
        }
    }
}
