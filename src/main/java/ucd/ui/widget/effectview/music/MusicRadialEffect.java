/*
 * Emits particles from a ring around a center point; they fly outward, turn slowly and speed up on
 * loud bass. At spawn each particle stores its angle, angular step, base speeds, base scale and
 * speed decay under string keys, and each update reads them back to move the particle along its
 * angle. onUpdate sets the beating flag when the reported bass level passes 72 and raises a
 * periodic pulse that jitters angles. Colors start from startColor with a random brightness and
 * blend toward endColor over the particle's life.
 */
package ucd.ui.widget.effectview.music;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import ucd.com.huawei.hwanimation.AudioVisualizer;
import ucd.ui.framework.core.GLBase;

import unnamed.DisplayUtils;

public class MusicRadialEffect extends MusicParticleEffect {
    private final String angleKey = "angle";
    private final String deltaAngleKey = "deltaAngle";
    private final String speedDecayKey = "speedDecay";
    private final String baseXiKey = "baseXi";
    private final String baseYiKey = "baseYi";
    private final String baseScaleSizeKey = "baseScaleSize";
    private float[] hsvBuffer;
    private boolean beating = false;
    private long lastBeatTime = 0;
    private boolean beatPulse = false;
    private float level;
    private int startColor;
    private int endColor;
    private ArgbEvaluator argbEvaluator = null;
    private float centerX = 0;
    private float centerY = 0;
    private float radius;

    public MusicRadialEffect(GLBase renderer, int particleCount, int particleRenderType) {
        super(renderer, particleCount, particleRenderType);
        lastBeatTime = SystemClock.elapsedRealtime();
        Context context = renderer.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This is 93 dp in pixels plus 0.5; at density 3 it gives 279.5.
        radius = 93 * metrics.density + 0.5f;
        argbEvaluator = new ArgbEvaluator();
    }

    @Override
    protected int getParticleCount() {
        return 60;
    }

    @Override
    protected int getParticleSize() {
        Context context = getBase().getContext();
        return DisplayUtils.dpToPx(context, 4);
    }

    @Override
    protected void onInit() {
        // initParticle needs hsvBuffer through adjustBrightness and the center for spawn
        // positions, so both are set before super.onInit().
        hsvBuffer = new float[3];
        centerX = getLayoutWidth() / 2;
        centerY = getLayoutHeight() / 2;
        super.onInit();
    }

    private float randomScale() {
        return 1 + 1.5f * rng.nextFloat();
    }


    private boolean isLoud() {
        return audioData != null && audioData.fftBuffer != null && level > 72;
    }

    private float clampRatio(float value, float min, float max) {
        if (value < min)
            return 0.f;
        if (value > max)
            return 1.f;
        // Maps min..max linearly onto 0..1 and clamps outside that range; with 0 and 0.7, a life
        // of 0.35 gives 0.5.
        return (value - min) / (max - min);
    }

    @Override
    protected void initParticle(Particle p, int i) {
        p.life = 1.f;
        p.decay = 0.005f + 0.01f * rng.nextFloat(); // lifetime
        int color = adjustBrightness(startColor);
        p.red = (float) Color.red(color) / 255.f; // red
        p.green = (float) Color.green(color) / 255.f; // green
        p.blue = (float) Color.blue(color) / 255.f; // blue
        p.alpha = 0.3f + 0.5f * rng.nextFloat(); // alpha
        p.speedX = randomScale();
        p.speedY = randomScale();
        p.put("baseXi", p.speedX); // constant x speed
        p.put("baseYi", p.speedY); // constant y speed
        // Random angle
        float angle = 360f * rng.nextFloat();
        p.put("angle", angle);
        // Calculate particle starting position
        p.x = centerX + radius * (float) Math.cos(Math.toRadians(angle));
        p.y = centerY + radius * (float) Math.sin(Math.toRadians(angle));
        p.put("deltaAngle", 0.1f + 0.5f * rng.nextFloat());
        p.put("baseScaleSize", 0.5f + 0.5f * rng.nextFloat());
        p.put("speedDecay", 0.02f + 0.08f * rng.nextFloat());
    }

    /**
     * Only the value (V) in HSV is randomized, so hue and saturation stay and particles differ
     * only in brightness.
     */
    private int adjustBrightness(int color) {
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsvBuffer);
        hsvBuffer[2] = scaleBrightness(hsvBuffer[2]);
        return Color.HSVToColor(hsvBuffer);
    }

    @Override
    public void setAudioData(AudioVisualizer audioData) {
        super.setAudioData(audioData);
        audioData.setAnalyzerListener(new SpectrumAnalyzer.SpectrumListener() {
            @Override
            public void onLevels(float bass, float mid, float treble) {
                level = bass;
            }
        });
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        // Every particle's life goes to -1, past the 1-to-0 span that initParticle starts, so
        // particles placed around the old center are spent.
        for(Particle p : this.particles) p.life = -1f;
        invalidate();
        requestRender();
    }

    @Override
    public void setColor(int color) {
        // The superclass constructor's setColor call also lands here; these fields have no
        // initializers, so that value survives subclass field setup. Unlike setColors, this leaves
        // live particles running.
        startColor = color;
        endColor = color;
        invalidate();
        requestRender();
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        for(Particle p : this.particles) p.life = -1f;
        invalidate();
        requestRender();
    }

    @Override
    protected void updateParticle(Particle p, int i) {
        if (isHoldingUpdates()) {
            return;
        }
        // Particle moves on circle
        float deltaAngle = p.get(deltaAngleKey);
        float angle = p.get(angleKey) + deltaAngle;
        float baseScale = p.get(baseScaleSizeKey);
        float speedDecay = p.get(speedDecayKey);
        double radAngle = Math.toRadians(angle);
        // Direction uses the advanced angle; a pulse jitter below only changes the angle stored
        // for the next update.
        float cos = (float) Math.cos(radAngle);
        float sin = (float) Math.sin(radAngle);
        if (beatPulse) {
            angle = jitterAngle(p);
        }
        // Change particle scale
        if (p.life < .7f) {
            // Over the last 70% of life the scale follows a sine arch: at life 0.35 the ratio is
            // 0.5, the sine is 1 and the scale equals baseScale. A random exponent below 1
            // flattens the arch toward the base.
            p.scale = (float) Math.pow(Math.sin(clampRatio(p.life, 0.f, 0.7f) * Math.PI), 0.1f + 0.4f * rng.nextFloat()) * baseScale;
        }
        updateColor(p, i);
        float baseXi = p.get(baseXiKey);
        float baseYi = p.get(baseYiKey);
        if (beating) {
            // On loud bass the speed jumps to between 1 and 4.5 times the base, and life is spent
            // 4.5 to 6 times faster.
            p.speedX = baseXi * randomSpeed(i);
            p.speedY = baseYi * randomSpeed(i);
            p.x += p.speedX * cos;
            p.y += p.speedY * sin;
            p.life -= p.decay * (4.5f + 1.5f * rng.nextFloat());
        } else {
            // When quiet, speed drops by speedDecay each update but never below the base; from 6
            // with base 2 and decay 0.05, that takes 80 updates.
            p.speedX = p.speedX - speedDecay;
            p.speedY = p.speedY - speedDecay;
            if (p.speedX < baseXi) p.speedX = baseXi;
            if (p.speedY < baseYi) p.speedY = baseYi;
            p.x += p.speedX * cos;
            p.y += p.speedY * sin;
            p.life -= p.decay;
        }
        p.put(angleKey, angle);
    }

    protected void updateColor(Particle p, int i) {
        float d = p.life;
        int curColor = startColor;
        if (startColor != endColor) {
            // i % 5 sets how many half-waves the blend runs through over a lifetime; when it is 0,
            // t stays 0 and the color is startColor. At life 0.25 with i % 5 == 2, t is 1, giving
            // endColor.
            float t = (float) Math.abs(Math.sin(d * (i % 5) * Math.PI));
            curColor = (Integer) argbEvaluator.evaluate(t, startColor, endColor);
        }
        p.red = (float) Color.red(curColor) / 255.f; // red
        p.green = (float) Color.green(curColor) / 255.f; // green
        p.blue = (float) Color.blue(curColor) / 255.f; // blue
    }

    protected float scaleBrightness(float brightness) {
        // A draw of 0.5 gives a factor of 1.0, and a draw of 0 gives 0.64.
        float scale = (float) Math.pow(0.8f + 0.4f * rng.nextFloat(), 2f);
        return scale * brightness;
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        beating = isLoud();
        updateBeatPulse();
    }

    // Raises the pulse flag once per interval: 400 ms while loud, 200 ms otherwise
    protected void updateBeatPulse() {
        long beatTime = beating ? 400 : 200;
        // The pulse stays true for a single onUpdate, then the interval restarts from now; the
        // first interval counts from construction.
        if (SystemClock.elapsedRealtime() - lastBeatTime > beatTime) {
            beatPulse = true;
            lastBeatTime = SystemClock.elapsedRealtime();
        } else {
            beatPulse = false;
        }
    }

    float jitterAngle(Particle p) {
        // A draw of 0 subtracts 45 degrees, and a draw of 0.5 leaves the angle unchanged.
        return p.get(angleKey) + (rng.nextFloat() - 0.5f) * 90f;
    }

    private float randomSpeed(int i) {
        return 1 + 3.5f * rng.nextFloat();
    }

    @Override
    @Deprecated
    protected void setVector(float x, float y, float z, float w) {
        super.setVector(x, y, z, w);
    }

}
