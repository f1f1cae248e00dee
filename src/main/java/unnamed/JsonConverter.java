/*
 * Turns a JSON string into an object of the given reflected Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface JsonConverter {
    <T> T fromJson(String string, Type type);
}
