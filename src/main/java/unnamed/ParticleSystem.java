package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.util.Random;

import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.Settings.SceneSettings;
import ucd.ui.framework.core.GLBase;
import ucd.ui.framework.core.GLShape;
import ucd.ui.widget.effectview.music.Particle;

/**
 * A set of particles drawn as point sprites. Subclasses say how many there are, how big they are,
 * how one is spawned (initParticle) and how it moves each frame (updateParticle); a particle whose
 * life has run out is spawned again while the system plays. Positions, sizes, colours and alphas
 * are sent to the particle shader as uniform arrays on every draw.
 */
public abstract class ParticleSystem extends GLShape {
    private static final String SHADER = "shader/widget/particle.frag.glsl";

    protected final Random rng = new Random();
    protected Particle[] particles = new Particle[0];
    private boolean initialized;
    private boolean playing;
    private int level;
    private int pointsHandle;
    private int colorsHandle;

    public ParticleSystem(GLBase base, int width, int height) {
        super(base, width, height);
    }

    protected abstract void initParticle(Particle p, int i);

    protected abstract void updateParticle(Particle p, int i);

    protected abstract int getParticleCount();

    protected abstract int getParticleSize();

    protected int getLayoutWidth() {
        return getViewWidth();
    }

    protected int getLayoutHeight() {
        return getViewHeight();
    }

    /**
     * Creates and spawns every particle.
     */
    protected void onInit() {
        particles = new Particle[getParticleCount()];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
            initParticle(particles[i], i);
        }
        initialized = true;
    }

    /**
     * Moves every live particle one step and respawns the spent ones while playing.
     */
    protected void onUpdate() {
        if (!initialized) {
            onInit();
        }
        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];
            if (p.life <= 0f) {
                if (playing) {
                    initParticle(p, i);
                }
                continue;
            }
            updateParticle(p, i);
        }
    }

    @Override
    public void update(float delta, float time) {
        onUpdate();
        super.update(delta, time);
        if (playing) {
            requestRender();
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        requestRender();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Sets the paint colour; alpha stays as it is.
     */
    public void setColor(int color) {
        setVector(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                settings.paint.color[3]);
    }

    /**
     * Sets the paint colour as an RGBA vector.
     */
    @Deprecated
    protected void setVector(float x, float y, float z, float w) {
        settings.paint.color[0] = x;
        settings.paint.color[1] = y;
        settings.paint.color[2] = z;
        settings.paint.color[3] = w;
        invalidate();
    }

    @Override
    protected void loadResources(Context context) {
        resourceId = sceneSettings.renderState.renderer.getHandle(ParticleSystem.class, SHADER);
    }

    @Override
    protected void onProgramCreated(int programHandle) {
        super.onProgramCreated(programHandle);
        pointsHandle = ShaderUtils.getUniformLocation(programHandle, "points");
        colorsHandle = ShaderUtils.getUniformLocation(programHandle, "colors");
    }

    @Override
    protected void onPrepareDraw(GLObjectSettings settings, SceneSettings sceneSettings) {
        super.onPrepareDraw(settings, sceneSettings);
        float size = getParticleSize();
        float[] points = new float[particles.length * 4];
        float[] colors = new float[particles.length * 4];
        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];
            boolean alive = p.life > 0f;
            points[i * 4] = p.x;
            points[i * 4 + 1] = p.y;
            points[i * 4 + 2] = p.z;
            points[i * 4 + 3] = alive ? size * p.scale : 0f;
            colors[i * 4] = p.red;
            colors[i * 4 + 1] = p.green;
            colors[i * 4 + 2] = p.blue;
            colors[i * 4 + 3] = alive ? p.alpha * settings.paint.alpha : 0f;
        }
        ShaderUtils.setUniform4fv(pointsHandle, points);
        ShaderUtils.setUniform4fv(colorsHandle, colors);
    }
}
