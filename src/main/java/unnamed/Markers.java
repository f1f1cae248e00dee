/*
 * Holds Marker, an empty interface with no methods, used only to tag types.
 */
package unnamed;

public interface Markers {

    public static interface Marker {}
}
