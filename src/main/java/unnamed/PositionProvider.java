/*
 * Anything that reports a current position to the listener callbacks.
 */
package unnamed;

public interface PositionProvider {

    long getCurrentPosition();
}
