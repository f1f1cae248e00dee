// Stand-in for the UCD GL framework's ucd.ui.framework.core.GLView (not served): one drawable object of a GLBase scene
// with its size, position, scale, rotation and paint settings. Drawing itself is left to subclasses; the stand-in
// issues no GL calls.
package ucd.ui.framework.core;

import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.Settings.SceneSettings;

public class GLView {
    protected GLBase glBase;
    protected String tag = getClass().getSimpleName();
    protected GLObjectSettings settings = new GLObjectSettings();
    protected GLObjectSettings renderConfig = new GLObjectSettings();
    protected SceneSettings sceneSettings;

    private int width;
    private int height;
    private float x;
    private float y;
    private float scale = 1f;
    private final float[] rotation = new float[3];
    private float sizeRatio = 1f;
    private boolean dirty = true;

    public GLView(GLBase base, int width, int height) {
        this.glBase = base;
        this.width = width;
        this.height = height;
        this.sceneSettings = base != null ? base.getSceneSettings() : new SceneSettings();
    }

    public GLBase getBase() {
        return glBase;
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setRotation(float x, float y, float z) {
        rotation[0] = x;
        rotation[1] = y;
        rotation[2] = z;
        invalidate();
    }

    public void setAlpha(float alpha) {
        settings.paint.alpha = alpha;
        invalidate();
    }

    public void setSizeRatio(float ratio) {
        this.sizeRatio = ratio;
        invalidate();
    }

    /** Places the view at (x, y) as a square of the given size. */
    public void layout(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.width = size;
        this.height = size;
        invalidate();
    }

    public void markDirty() {
        dirty = true;
    }

    public void invalidate() {
        markDirty();
        requestRender();
    }

    public void requestRender() {
        if (glBase != null) {
            glBase.requestRender();
        }
    }

    /** Advances animation state; delta and time are in seconds. */
    public void update(float delta, float time) {
    }

    /** Takes the paint of the given settings (colour and alpha) as this view's render settings. */
    public void applyConfig(GLObjectSettings config) {
        if (config == null) {
            return;
        }
        System.arraycopy(config.paint.color, 0, renderConfig.paint.color, 0, renderConfig.paint.color.length);
        renderConfig.paint.alpha = config.paint.alpha;
        markDirty();
    }

    /** Folds this view's own settings into its render settings for the coming draw. */
    protected void applySettings(SceneSettings scene) {
        if (dirty) {
            for (int i = 0; i < renderConfig.paint.color.length; i++) {
                renderConfig.paint.color[i] = settings.paint.color[i];
            }
            renderConfig.paint.alpha = settings.paint.alpha;
            dirty = false;
        }
    }

    protected void draw(SceneSettings scene) {
    }

    public void release() {
    }
}
