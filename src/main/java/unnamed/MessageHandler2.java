package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that hands its messages on to a weakly held {@link MessageHandler}.
 */
public class MessageHandler2 extends Handler {
    private final WeakReference<MessageHandler> target;

    public MessageHandler2(MessageHandler handler) {
        this(handler, Looper.getMainLooper());
    }

    public MessageHandler2(MessageHandler handler, Looper looper) {
        super(looper);
        target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = target.get();
        if (handler != null) {
            handler.processMessage(msg);
        }
    }
}
