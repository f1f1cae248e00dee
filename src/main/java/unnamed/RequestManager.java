package unnamed;

import android.util.SparseArray;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.log.AppLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * request manager
 *
 */

public final class RequestManager {
    private static final LazyHolder<RequestManager> instanceHolder =
            new LazyHolder<RequestManager>() {
                @Override
                protected RequestManager createValue() {
                    return createInstance();
                }
                protected RequestManager createInstance() {
                    return new RequestManager();
                }
            };

    /**
     * Ids start at 1 and increase, unique within the process.
     */
    private final AtomicInteger idGenerator = new AtomicInteger();
    /**
     * SparseArray is not thread-safe; every access below locks on instanceHolder.
     */
    private final SparseArray<Submit<?>> submits = new SparseArray<>();

    private RequestManager() {
    }

    /**
     * Get instance
     *
     * @return RequestMgr instance
     */
    public static RequestManager getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * Cancel Request with targetId.
     *
     * @param requestId Request Id
     */
    public void cancel(final int requestId) {
        AppLogger.info("Music_Fwk.RequestMgr", "cancel");
        // Cancel and remove happen under one lock, so a register or unregister on another thread
        // cannot slip in between.
        synchronized (instanceHolder) {
            final Submit submit = submits.get(requestId);
            if (submit != null) {
                submit.cancel();
                submits.remove(requestId);
            }
        }
    }

    /**
     * Register request.
     *
     * @param requestId Request ID
     * @param submit    Submit
     */
    public void register(final int requestId, final Submit<?> submit) {
        synchronized (instanceHolder) {
            // Registering an id again replaces the earlier submit.
            submits.put(requestId, submit);
        }
    }

    /**
     * generate next request ID.
     *
     * @return Request ID
     */
    public int nextId() {
        return idGenerator.incrementAndGet();
    }

    /**
     * unregister request.
     *
     * @param id Request ID
     */
    public void unregister(final int id) {
        synchronized (instanceHolder) {
            submits.remove(id);
        }
    }

    /**
     * Is request not registered.
     *
     * @param id request id
     * @return true if request is not registered
     */
    public boolean isNotRegistered(final int id) {
        synchronized (instanceHolder) {
            // indexOfKey returns a negative value when the id is absent.
            return submits.indexOfKey(id) < 0;
        }
    }

}
