/*
 * Turns a raw response string into a T, using the given Gson and target type.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public interface ResponseDeserializer<T> {
    T deserialize(Gson gson, String response, Type type);
}
