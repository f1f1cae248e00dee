/*
 * Holds one fixed-size list of three index strings as an interface constant.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public interface Presets {
    interface Indexes {
        List<String> values = Arrays.asList("3", "4", "5");
    }
}
