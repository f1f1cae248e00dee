/*
 * Thin GLES20 wrappers. The setters write to the program currently in use on the thread's GL
 * context.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Uniform access of the current GL program.
 */
public final class ShaderUtils {
    private ShaderUtils() {
    }

    public static int getUniformLocation(int programHandle, String name) {
        return GLES20.glGetUniformLocation(programHandle, name);
    }

    public static void setUniform1f(int handle, float value) {
        GLES20.glUniform1f(handle, value);
    }

    public static void setUniform3f(int handle, float x, float y, float z) {
        GLES20.glUniform3f(handle, x, y, z);
    }

    public static void setUniform3fv(int handle, float[] values) {
        // The count is length / 3, so 7 floats upload 2 vec3s and the last float is not sent.
        GLES20.glUniform3fv(handle, values.length / 3, values, 0);
    }

    public static void setUniform4fv(int handle, float[] values) {
        GLES20.glUniform4fv(handle, values.length / 4, values, 0);
    }
}
