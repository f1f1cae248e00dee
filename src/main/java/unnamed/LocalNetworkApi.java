/*
 * Offline NetworkApi used when network access is disabled. createService returns a dynamic proxy
 * of the requested interface, and every business method on it yields a LocalSubmit. Enqueuing that
 * submit fails the callback at once with an IllegalStateException. Synchronous execute and request
 * return null, so no connection is opened and callers get no response object.
 */
package unnamed;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

// Api whose every call returns a submit that refuses network access.
public class LocalNetworkApi extends NetworkApi {
    public LocalNetworkApi() {
    }

    /**
     * Ignores the method and its arguments, so each proxied call gets a separate LocalSubmit.
     */
    private static Object invokeLocally(Object proxy, Method method, Object[] args) throws Throwable {
        return new LocalSubmit();
    }

    @Override
    public <T> T createService(Class<T> service) {
        // Every call on the service interface goes to the handler and gets a new LocalSubmit;
        // toString, equals and hashCode are answered from the proxy's identity.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, (proxy, method, args) -> {
            // Object methods must be handled here. Otherwise hashCode and equals would also get a
            // LocalSubmit back, and casting that to int or boolean would fail.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        // The only other Object method a proxy forwards is toString, formatted
                        // like the default, e.g. "Api@1b6d3586".
                        return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            return invokeLocally(proxy, method, args);
        });
    }

    static class LocalSubmit extends Submit {
        LocalSubmit() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Submit clone() {
            // Cloning gives a new, independent offline submit, with no state carried over.
            return new LocalSubmit();
        }

        @Override
        public void enqueue(Callback callback) {
            // Fails synchronously on the caller's thread, before enqueue returns.
            callback.onFailure(this, new IllegalStateException("Current is Local App, Forbid All Network Access."));
        }

        @Override
        public Response execute() throws IOException {
            // Callers of execute must handle a null response, because no exception is thrown here.
            return null;
        }

        @Override
        public RequestFinishedInfo getRequestFinishedInfo() {
            return null;
        }

        @Override
        public boolean isCanceled() {
            // Reports not canceled even after cancel, and not executed even after enqueue.
            return false;
        }

        @Override
        public boolean isExecuted() {
            return false;
        }

        @Override
        public Request request() throws IOException {
            return null;
        }
    }
}
