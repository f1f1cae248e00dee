/*
 * Animates a field of small drifting particles that react to audio data when it is present. Each
 * particle spawns at a random spot with random speed, wobble and lifetime; each update moves it,
 * spends life and sets alpha from sin(life * pi). When its audio band is valid it takes the paint
 * color and its scale follows the waveform; otherwise the upper half of the particles stand still.
 * fadeTo animates overall alpha, and a hold flag freezes updates except while such a fade runs.
 */
package ucd.ui.widget.effectview.music;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.Interpolator;

import java.util.Random;

import ucd.com.huawei.hwanimation.AudioVisualizer;
import ucd.ui.framework.core.GLBase;

import unnamed.DisplayUtils;
import unnamed.ParticleSystem;

public class MusicParticleEffect extends ParticleSystem {
    private static final Interpolator fadeInterpolator = new BezierInterpolator(0f, 0f, 0.2f, 1f);
    protected AudioVisualizer audioData;
    private Random random = new Random();
    private boolean holdWhileIdle;
    private float[] smoothedLevels = new float[65];
    private ValueAnimator alphaAnimator;

    public MusicParticleEffect(GLBase renderer, int particleCount, int particleRenderType) {
        super(renderer, particleCount, particleRenderType);
        setColor(0xff444444);
    }

    private float average(float x1, float x2) {
        return ((x1 + x2) / 2);
    }

    private float scaleSample(float brightness) {
        return ((brightness / 128f) * 2f + 2f);
    }

    private float randomOffset() {
        // Draws of 30 and 4 give (30 - 25) * (4 + 1) = 25, which updateParticle then divides by
        // 200 per update.
        return (rng.nextInt(50) - 25) * (rng.nextInt(10) + 1);
    }

    @Override
    protected void initParticle(Particle p, int i) {
        int width = getViewWidth();
        int height = getViewHeight();
        p.life = 1.f;
        // A draw of 0.5 gives 0.008, so life runs from 1 down to 0 in 125 updates.
        p.decay = rng.nextFloat() / 100f + 0.003f; // lifetime
        p.x = rng.nextInt(width); // set random x
        p.y = rng.nextInt(height); // set random y
        p.z = -rng.nextInt(10);
        p.speedX = randomOffset();
        p.speedY = randomOffset();
        p.wobbleX = rng.nextFloat();
        p.wobbleY = -rng.nextFloat();
        p.blue = 1.0f;
        p.green = 1.0f;
        p.red = 1.0f;
        if (audioData != null && audioData.fftBuffer != null) {
            // Scale is the sine of the FFT value, stretched by a factor in [1, 1.5).
            p.scale = (float) Math.sin(audioData.fftBuffer[i]) * (random.nextFloat() * 0.5f + 1.f); // scale size
        } else {
            p.scale = rng.nextFloat() - 0.5f + 1.f; // scale size
        }

    }

    public void setAudioData(AudioVisualizer audioData) {
        this.audioData = audioData;
    }

    @Override
    protected void updateParticle(Particle p, int i) {
        if (isHoldingUpdates()) {
            return;
        }

        p.x += p.speedX / 200;
        p.y += p.speedY / 200;
        p.life -= p.decay;
        if (audioData != null && audioData.isValidRate(audioData.bandIndices[i])) {
            p.red = settings.paint.color[0]; // red
            p.green = settings.paint.color[1]; // green
            p.blue = settings.paint.color[2]; // blue

            p.speedX += (p.wobbleX * Math.sin(p.speedX) / 2);
            p.speedY += (p.wobbleY * Math.cos(p.speedY) / 2);
            if (audioData == null || audioData.waveForm == null) {
                return;
            }
            // The previous scale is kept so the new scale is the mean of old and new, which damps
            // sudden jumps.
            smoothedLevels[i] = (p.scale);
            // The waveform value minus 128 is taken as a signed byte and mapped by scaleSample: a
            // value of 64 gives -64, then -64 / 128 * 2 + 2 = 1.
            float scale = scaleSample((byte) (audioData.waveForm[i] - 128));
            p.scale = (average(smoothedLevels[i], scale));
            // Alpha is 0 at life 1 and at life 0, and peaks at 1 at life 0.5.
            p.alpha = (float) Math.sin(particles[i].life * Math.PI); // alpha
        } else {
            // With 32 particles, indices 17 to 31 stop moving; the rest keep wobbling at a third
            // of the strength and fade at 80% alpha.
            if (i > particles.length / 2) {
                p.speedX = 0.0f;
                p.speedY = 0.0f;
            } else {
                p.speedX += (p.wobbleX * Math.sin(p.speedX) / 3);
                p.speedY += (p.wobbleY * Math.cos(p.speedY) / 3);
            }
            p.alpha = (float) Math.sin(particles[i].life * Math.PI) * 0.8f; // alpha
        }
    }

    public void setHoldWhileIdle(boolean useHold) {
        holdWhileIdle = useHold;
    }

    public void fadeTo(float alpha) {
        // A running fade is cancelled first so two animators never write alpha at the same time.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        // ObjectAnimator drives the "alpha" property through a setAlpha(float) method on this
        // object, starting from the current paint alpha.
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", settings.paint.alpha, alpha);
        alphaAnimator.setDuration(280);
        alphaAnimator.setInterpolator(fadeInterpolator);
        alphaAnimator.setEvaluator(new FloatEvaluator());
        alphaAnimator.start();
    }

    @Override
    protected int getParticleCount() {
        return 32;
    }

    @Override
    protected int getParticleSize() {
        Context context = getBase().getContext();
        return DisplayUtils.dpToPx(context, 1.5f);
    }

    public boolean isHoldingUpdates() {
        // Holding applies only while no fade is running, so fadeTo still animates the particles
        // when held.
        return holdWhileIdle && (alphaAnimator == null || !alphaAnimator.isRunning());
    }
}
