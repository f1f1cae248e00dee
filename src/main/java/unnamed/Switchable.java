/*
 * Declares a writable and readable active flag for an implementing object.
 */
package unnamed;

public interface Switchable {
    void setActive(boolean active);

    boolean isActive();
}
