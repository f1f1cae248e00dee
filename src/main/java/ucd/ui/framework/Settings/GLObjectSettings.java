package ucd.ui.framework.Settings;

/**
 * Per-object draw settings: the paint colour (RGBA, 0..1) and the object's alpha.
 */
public class GLObjectSettings {
    public final Paint paint = new Paint();

    public static class Paint {
        public final float[] color = {1f, 1f, 1f, 1f};
        public float alpha = 1f;
    }
}
