// Stand-in for the UCD GL framework's ucd.ui.framework.core.BlendManager (not served): the blend mode the next draws use
// (the real class sets it with glBlendFunc); here the mode is only kept.
package ucd.ui.framework.core;

public class BlendManager {
    public enum BlendType {
        Normal,
        AlphaGradientStencil
    }

    private BlendType blendType = BlendType.Normal;
    private boolean initialized;

    public BlendManager() {
    }

    public void init() {
        initialized = true;
        blendType = BlendType.Normal;
    }

    public void setBlendType(BlendType type) {
        blendType = type == null ? BlendType.Normal : type;
    }

    public void resetBlendType() {
        blendType = BlendType.Normal;
    }
}
