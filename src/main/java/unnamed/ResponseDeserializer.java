package unnamed;

import java.lang.reflect.Type;

/**
 * Turns a raw response string into T using the given converter.
 */
public interface ResponseDeserializer<T> {
    T deserialize(JsonConverter warpResponseDeserializer, String response, Type type);
}
