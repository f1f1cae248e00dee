/*
 * Empty interface with no members, declaring no behavior.
 */
package unnamed;

public interface Marker {
}
