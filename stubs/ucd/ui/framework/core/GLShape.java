// Stand-in for the UCD GL framework's ucd.ui.framework.core.GLShape (not served): a view drawn by a shader program
// named by resourceId. The hooks (loadResources, onProgramCreated, onPrepareDraw) are where subclasses set up and feed
// the program; with no GL context the stand-in loads resources on the first draw and creates no program.
package ucd.ui.framework.core;

import android.content.Context;

import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.Settings.SceneSettings;

public class GLShape extends GLView {
    protected int resourceId;
    private boolean resourcesLoaded;

    public GLShape(GLBase base, int width, int height) {
        super(base, width, height);
    }

    protected void loadResources(Context context) {
    }

    protected void onProgramCreated(int programHandle) {
    }

    protected void onPrepareDraw(GLObjectSettings settings, SceneSettings sceneSettings) {
    }

    @Override
    protected void draw(SceneSettings scene) {
        if (!resourcesLoaded) {
            resourcesLoaded = true;
            loadResources(glBase != null ? glBase.getContext() : null);
        }
        onPrepareDraw(renderConfig, scene);
    }
}
