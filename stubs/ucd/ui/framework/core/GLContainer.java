// Stand-in for the UCD GL framework's ucd.ui.framework.core.GLContainer (not served): a GLView holding child views,
// optionally clipped to a circle of the given radius; draw hands over to onDraw, which draws the children in order.
package ucd.ui.framework.core;

import java.util.ArrayList;
import java.util.List;

import ucd.ui.framework.Settings.SceneSettings;

public class GLContainer extends GLView {
    private final List<GLView> children = new ArrayList<>();
    private float radius;

    public GLContainer(GLBase base, int width, int height) {
        super(base, width, height);
    }

    public void addChild(GLView child) {
        if (child != null && !children.contains(child)) {
            children.add(child);
            invalidate();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void update(float delta, float time) {
        for (GLView child : children) {
            child.update(delta, time);
        }
    }

    @Override
    protected void draw(SceneSettings scene) {
        onDraw(scene);
    }

    protected void onDraw(SceneSettings scene) {
        for (GLView child : children) {
            glBase.drawChild(child, scene);
        }
    }

    @Override
    public void release() {
        for (GLView child : children) {
            child.release();
        }
        children.clear();
        super.release();
    }
}
