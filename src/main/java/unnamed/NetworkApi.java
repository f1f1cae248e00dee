/*
 * Base class for service factories. Subclasses build service instances, while deserializer
 * registration and setOption are no-ops that return this for chaining. The api version defaults to
 * 1.
 */
package unnamed;

import java.lang.reflect.Type;

public abstract class NetworkApi {
    public abstract <T> T createService(Class<T> clazz);

    public NetworkApi registerDeserializer(Type type, ResponseDeserializer<?> responseDeserializer) {
        return this;
    }

    public NetworkApi setOption(boolean option) {
        return this;
    }

    public int getApiVersion() {
        return 1;
    }
}
