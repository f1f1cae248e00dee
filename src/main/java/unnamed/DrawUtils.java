/*
 * Halves a length as a float, so 5 gives 2.5, not 2.
 */
package unnamed;

/**
 * Drawing arithmetic.
 */
public final class DrawUtils {
    private DrawUtils() {
    }

    public static float centerOf(int length) {
        return length / 2f;
    }
}
