package unnamed;

import android.os.Message;

/**
 * Receiver of the messages a {@link WeakMessageHandler} takes on the owner's behalf.
 */
public interface MessageHandler {
    void processMessage(Message msg);
}
