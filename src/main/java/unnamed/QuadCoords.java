package unnamed;

/**
 * Corner coordinates (x, y pairs, triangle-strip order) of an axis-aligned quad.
 */
public final class QuadCoords {
    private QuadCoords() {
    }

    public static float[] create(float left, float top, float right, float bottom) {
        return new float[] {left, top, right, top, left, bottom, right, bottom};
    }

    /**
     * The same quad upside down, for textures whose rows run bottom to top.
     */
    public static float[] createFlipped(float left, float top, float right, float bottom) {
        return new float[] {left, bottom, right, bottom, left, top, right, top};
    }
}
