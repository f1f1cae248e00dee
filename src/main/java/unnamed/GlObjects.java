/*
 * Writes count new GL buffer names into ids from offset; needs a current GL context.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Generates GL buffer objects.
 */
public final class GlObjects {
    private GlObjects() {
    }

    public static void generate(int count, int[] ids, int offset) {
        GLES20.glGenBuffers(count, ids, offset);
    }
}
