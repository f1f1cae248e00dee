/*
 * Draws one layer of the disc with a fragment shader. setSpectrum, setWaveScale and setIdle store
 * state and call invalidate(). onProgramCreated looks up the uniform locations once per program,
 * and onPrepareDraw pushes the stored values into those locations before each draw.
 * onProgramCreated therefore has to run before onPrepareDraw, or the handles are still 0.
 */
package ucd.ui.widget.effectview.music;

import android.content.Context;

import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.Settings.SceneSettings;
import ucd.ui.framework.core.GLBase;
import ucd.ui.framework.core.GLShape;

import unnamed.ShaderUtils;

/**
 * One ring of the rotating disc behind the cover: three coloured waves whose heights follow the
 * spectrum values, turned by a rotation in degrees and offset by three phases in radians. The
 * state is sent to the disc shader as uniforms on every draw.
 */
public class DiscLayer extends GLShape {
    private static final String SHADER = "shader/widget/disc.frag.glsl";

    /**
     * Colours 1..3 (RGB, 0..1); index 0 is unused.
     */
    private final float[][] colors = {
        {1f, 1f, 1f}, {1f, 1f, 1f}, {1f, 1f, 1f}, {1f, 1f, 1f}
    };
    /**
     * Only the first three spectrum values and phases are kept.
     */
    private final float[] values = new float[3];
    private final float[] phases = new float[3];
    private float rotation;
    private boolean rotating;
    /**
     * This is combined with rotating when it is sent, so a rotating disc never draws as idle.
     */
    private boolean idle;
    private float waveScale = 1f;
    private int rotationHandle;
    private int valuesHandle;
    private int phasesHandle;
    private int colorsHandle;
    private int waveScaleHandle;
    private int idleHandle;

    public DiscLayer(GLBase base, int size, int layer) {
        super(base, size, layer);
    }

    public float[] getColor(int index) {
        return colors[index];
    }

    /**
     * Stores the colours, the first three spectrum values and phases; a rotating disc is no
     * longer idle.
     */
    public void setSpectrum(float rotation, float[] color1, float[] color2, float[] color3, float[] values,
            float[] phases, boolean rotating) {
        this.rotation = rotation;
        // Each colour array must hold at least three entries, or arraycopy throws.
        System.arraycopy(color1, 0, colors[1], 0, 3);
        System.arraycopy(color2, 0, colors[2], 0, 3);
        System.arraycopy(color3, 0, colors[3], 0, 3);
        // If fewer than three values or phases are given, the trailing entries keep their earlier
        // values.
        System.arraycopy(values, 0, this.values, 0, Math.min(3, values.length));
        System.arraycopy(phases, 0, this.phases, 0, Math.min(3, phases.length));
        this.rotating = rotating;
        // Starting to rotate clears idle, but stopping does not set it back; setIdle(true) does
        // that.
        if (rotating) {
            idle = false;
        }
        invalidate();
    }

    public void setWaveScale(float scale) {
        waveScale = scale;
        invalidate();
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
        invalidate();
    }

    @Override
    protected void loadResources(Context context) {
        // The shader handle comes from the scene's renderer, keyed by this class and the shader
        // path.
        resourceId = sceneSettings.renderState.renderer.getHandle(DiscLayer.class, SHADER);
    }

    @Override
    protected void onProgramCreated(int programHandle) {
        super.onProgramCreated(programHandle);
        // These lookups go by name, so these strings must match the uniform names in
        // disc.frag.glsl.
        rotationHandle = ShaderUtils.getUniformLocation(programHandle, "rotation");
        valuesHandle = ShaderUtils.getUniformLocation(programHandle, "values");
        phasesHandle = ShaderUtils.getUniformLocation(programHandle, "phases");
        colorsHandle = ShaderUtils.getUniformLocation(programHandle, "colors");
        waveScaleHandle = ShaderUtils.getUniformLocation(programHandle, "waveScale");
        idleHandle = ShaderUtils.getUniformLocation(programHandle, "idle");
    }

    @Override
    protected void onPrepareDraw(GLObjectSettings settings, SceneSettings sceneSettings) {
        super.onPrepareDraw(settings, sceneSettings);
        // The rotation is stored in degrees and sent in radians; 90 becomes about 1.5708.
        ShaderUtils.setUniform1f(rotationHandle, (float) Math.toRadians(rotation));
        ShaderUtils.setUniform3f(valuesHandle, values[0], values[1], values[2]);
        ShaderUtils.setUniform3f(phasesHandle, phases[0], phases[1], phases[2]);
        // Colours 1..3 are flattened into nine floats, in order r1 g1 b1 r2 g2 b2 r3 g3 b3, for
        // one vec3-array uniform. Index 0 is skipped.
        float[] packed = new float[9];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(colors[i + 1], 0, packed, i * 3, 3);
        }
        ShaderUtils.setUniform3fv(colorsHandle, packed);
        ShaderUtils.setUniform1f(waveScaleHandle, waveScale);
        // The shader gets 1 only when the disc is idle and not rotating; any other combination
        // sends 0.
        ShaderUtils.setUniform1f(idleHandle, idle && !rotating ? 1f : 0f);
    }
}
