/*
 * Draws a single shader shape tinted by a start and an end color, inside a container that can be
 * scaled and moved onto a point. The shape's hooks call back into this class: resource loading
 * resolves a handle by class and name, program creation reads the startColor and endColor uniform
 * locations, and each prepare-draw uploads the stored RGB values. setColors only stores floats and
 * requests a redraw, so new colors reach the GPU on the next draw.
 */
package ucd.ui.widget.effectview.music;

import android.content.Context;
import android.graphics.Color;

import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.Settings.SceneSettings;
import ucd.ui.framework.core.BlendManager;
import ucd.ui.framework.core.GLBase;
import ucd.ui.framework.core.GLContainer;
import ucd.ui.framework.core.GLShape;

import unnamed.ShaderUtils;

public class GradientShapeEffect extends GLContainer {
    protected GLShape shape = null;
    protected int startColorHandle;
    protected int endColorHandle;
    private float[] startRgb = new float[4];
    private float[] endRgb = new float[4];
    private String resourceName;

    public GradientShapeEffect(GLBase renderer, int width, int height, String shapeResource) {
        super(renderer, width, height);
        resourceName = shapeResource;
        shape = createShape(width, height);
        setColors(0xff000000, 0xffffffff);
        setRadius(width / 2.0f);
        addChild(shape);
    }

    private GLShape createShape(int width, int height) {
        return new GLShape(glBase, width, height) {
            @Override
            protected void loadResources(Context context) {
                // lookupResource is a method of the enclosing effect, so its getClass() is the
                // effect's runtime class, and a subclass looks up resources under its own class.
                resourceId = lookupResource(sceneSettings, resourceName);
            }

            @Override
            protected void onPrepareDraw(GLObjectSettings settings, SceneSettings sceneSettings) {
                super.onPrepareDraw(settings, sceneSettings);
                uploadColors();
            }

            @Override
            protected void onProgramCreated(int programHandle) {
                super.onProgramCreated(programHandle);
                readColors(programHandle);
            }
        };
    }

    private void applyScale(int viewSize) {
        // The scale assumes the shape fills 64% of the smaller view side: a 200x200 view gives 128
        // px, so a target size of 64 gives scale 0.5.
        float size = Math.min(getViewWidth(), getViewHeight()) * 0.64f;
        super.setScale(viewSize / size);
    }

    protected void uploadColors() {
        ShaderUtils.setUniform3f(startColorHandle, startRgb[0], startRgb[1], startRgb[2]);
        ShaderUtils.setUniform3f(endColorHandle, endRgb[0], endRgb[1], endRgb[2]);
    }

    /**
     * Returns the resource handle registered for this class under the given name.
     */
    protected int lookupResource(SceneSettings e, String resourceName) {
        return e.renderState.renderer.getHandle(getClass(), resourceName);
    }

    /**
     * Scales the shape to the given size and offsets the view by the margin left around it.
     */
    public void placeAt(int dotX, int dotY, int particleSize) {
        // Integer half of the spare width, used for both axes: with a 200 px wide view and size 64
        // this is 68, so the view goes to (dotX - 68, dotY - 68).
        int difference = ((getViewWidth() - particleSize) / 2);
        applyScale(particleSize);
        setPosition((float) (dotX - difference), (float) (dotY - difference));
    }

    public void setColors(int fromColor, int toColor) {
        // Each channel is divided by 255, so 0xff becomes 1.0; the alpha byte of both colors is
        // dropped because the uniforms take three floats.
        startRgb[0] = (float) Color.red(fromColor) / 255.f;
        startRgb[1] = (float) Color.green(fromColor) / 255.f;
        startRgb[2] = (float) Color.blue(fromColor) / 255.f;

        endRgb[0] = (float) Color.red(toColor) / 255.f;
        endRgb[1] = (float) Color.green(toColor) / 255.f;
        endRgb[2] = (float) Color.blue(toColor) / 255.f;

        invalidate();
        requestRender();
    }

    /**
     * Uniform locations belong to one program, so they are read again whenever a program is
     * created.
     */
    protected void readColors(int programHandle) {
        startColorHandle = ShaderUtils.getUniformLocation(programHandle, "startColor");
        endColorHandle = ShaderUtils.getUniformLocation(programHandle, "endColor");
    }

    @Override
    protected void onDraw(SceneSettings s) {
        // Normal blending is set only around this draw and reset after it, so the mode does not
        // carry over to later draws.
        s.renderState.blendManager.setBlendType(BlendManager.BlendType.Normal);
        glBase.draw(shape, s);
        s.renderState.blendManager.resetBlendType();
    }

}
