// Stand-in for the UCD GL framework's ucd.ui.framework.core.GLBase (not served): the TextureView that hosts a tree of
// GLViews. The real class runs an OpenGL ES render thread; this stand-in keeps the view tree, the scene size and the
// render requests, and draws nothing (no GL context is made).
package ucd.ui.framework.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import ucd.ui.framework.Settings.SceneSettings;

public class GLBase extends TextureView implements TextureView.SurfaceTextureListener {
    private final List<GLView> children = new ArrayList<>();
    private final SceneSettings sceneSettings = new SceneSettings();
    private boolean renderRequested;

    public GLBase(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    SceneSettings getSceneSettings() {
        return sceneSettings;
    }

    public void addChild(GLView child) {
        if (child != null && !children.contains(child)) {
            children.add(child);
            requestRender();
        }
    }

    /** Draws a view: applies its settings to the scene, then lets it draw. */
    public void draw(GLView view, SceneSettings settings) {
        if (view == null) {
            return;
        }
        view.applySettings(settings);
        view.draw(settings);
    }

    /** Draws a view that belongs to another view (a container's child). */
    public void drawChild(GLView view, SceneSettings settings) {
        draw(view, settings);
    }

    /** Marks that a new frame is wanted; with no GL context nothing is drawn. */
    public void requestRender() {
        renderRequested = true;
    }

    public void release() {
        for (GLView child : new ArrayList<>(children)) {
            child.release();
        }
        children.clear();
        renderRequested = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        sceneSettings.viewWidth = width;
        sceneSettings.viewHeight = height;
        requestRender();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        sceneSettings.viewWidth = width;
        sceneSettings.viewHeight = height;
        requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        renderRequested = false;
    }
}
