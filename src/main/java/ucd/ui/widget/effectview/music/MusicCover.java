/*
 * Draws a music cover as a GL view: spectrum discs, a colour gradient drawn through a stencil
 * blend, and two cover images on top. setCoverBitmap drives transitionImage, which reloads the
 * previous cover into the back image, then on the main thread loads the new one into the front
 * image while the back fades out and the front fades in. Once the front image loads, a colour
 * comes from ColorExtractor, or from a ColorAnalyzer palette when that fails, and goes to the
 * gradient and any ColorListener. startSpin runs one-second GLAnimator segments that restart
 * themselves, each frame polling the FloatArrayProvider and feeding its values to the first two
 * discs.
 */
package ucd.ui.widget.effectview.music;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import ucd.ui.framework.Settings.SceneSettings;
import ucd.ui.framework.core.BlendManager;
import ucd.ui.framework.core.GLAnimator;
import ucd.ui.framework.core.GLBase;
import ucd.ui.framework.core.GLView;
import ucd.ui.framework.core.MusicImage;

import unnamed.BitmapLoader;
import unnamed.ColorAnalyzer;
import unnamed.ColorExtractor;

@SuppressWarnings("all")
public class MusicCover extends GLView
{
    /**
     * Receives the start and end gradient colours after a cover's colour extraction finishes, just
     * before the gradient takes them.
     */
    public static interface ColorListener
    {
        public abstract void onColorChanged(int startColor, int endColor);
    }

    /**
     * Ease-out curve for the front fade-in and the scale-up; the accelerating curve below is used
     * only for the back fade-out.
     */
    private static final Interpolator decelerateInterpolator = new BezierInterpolator(0.0F, 0.0F, 0.2F, 1.0F);
    private static final Interpolator accelerateInterpolator = new BezierInterpolator(0.4F, 0.0F, 1.0F, 1.0F);
    private boolean rotating;
    /**
     * Only discs[0] and discs[1] get alpha, spectrum, wave scale and idle state; any further discs
     * are only updated, laid out and drawn.
     */
    private DiscLayer discs[];
    private MusicImage frontImage;
    private MusicImage backImage;
    protected GradientShapeEffect colorGradient;
    /**
     * True until the first setCoverBitmap, which loads straight into the front image with no
     * back-image step and no fades.
     */
    private boolean isFirst;
    /**
     * Most recent cover; the next setCoverBitmap reloads it into the back image, and
     * ColorExtractor reads it after each front load.
     */
    private Bitmap currentBitmap;
    private FloatArrayProvider colorProvider;
    private int defaultColors[] = {
            -1, -1, -1, -16777216, -16777216, -16777216
    };
    /**
     * Theme flag that came with currentBitmap, passed as reapply when that bitmap is reloaded into
     * the back image.
     */
    private boolean lastIsDark;
    /**
     * Disc rotation in degrees; each new spin segment starts from it, so the angle keeps growing
     * across segments.
     */
    private float rotation;
    private GLAnimator spinAnimator;
    /**
     * Image scale is sizeRatio times baseScale; with size 400 and a layout width of 200 that is
     * 0.5 × 0.975 = 0.4875.
     */
    private float sizeRatio;
    private float baseScale;
    private Handler mainHandler;
    /**
     * Set only by setRotating and animated front transitions, not per frame; the spin's idle check
     * measures from it.
     */
    private long lastUpdateTime;
    private ValueAnimator coverFadeIn;
    private ValueAnimator coverFadeOut;
    private ValueAnimator scaleAnimator;
    private int size;
    private ColorListener colorListener;

    public MusicCover(GLBase base, int size, int layer, int discCount)
    {
        super(base, size, layer);
        sizeRatio = 1.0F;
        baseScale = 0.975F;
        mainHandler = new Handler(Looper.getMainLooper());
        isFirst = true;
        rotating = false;
        // Clamped to 2..10. For example, 0 becomes 2 and 12 becomes 10.
        if(discCount > 10)
            discCount = 10;
        if(discCount < 2)
            discCount = 2;
        discs = new DiscLayer[discCount];
        for(int index = 0; index < discCount; index++)
            discs[index] = new DiscLayer(base, size, layer);

        // Alpha is set on the first two discs only; the clamp guarantees both exist.
        discs[0].setAlpha(0.6F);
        discs[1].setAlpha(0.35F);
        this.size = size;
        frontImage = new MusicImage(base, size, size);
        backImage = new MusicImage(base, size, size);
        colorGradient = createGradient(size, layer);
        colorGradient.setRotation(0.0F, 0.0F, 45F);
    }

    private void generateColors(final Bitmap coverBitmap)
    {
        Log.i(this.tag, "getGenerateColor");
        ColorAnalyzer.from(coverBitmap).generate(new ColorAnalyzer.Listener() {

            public void onGenerated(ColorAnalyzer palette)
            {
                int colors[] = {
                        palette.getPrimaryColor(-1), palette.getSecondaryColor(-1)
                };
                // A colour equal to the default -1 is replaced by the fixed colour -3684409,
                // whether it was missing or really had that value.
                int primary = colors[0] != -1 ?
                        colors[0]
                        : -3684409;
                int secondary = colors[1] != -1 ?
                        colors[1]
                        : -3684409;
                if(colorListener != null)
                    colorListener.onColorChanged(primary, secondary);
                colorGradient.setColors(primary, secondary);
                requestRender();
            }

        });
    }

    // Loads the bitmap into the image; a back image hands the next bitmap to the front image when done.
    private void transitionImage(final MusicImage image, final Bitmap bitmap, final Bitmap nextBitmap, boolean animate, final boolean reapply, final boolean reCompression)
    {
        // Only animated front loads restart the spin and run the fades; the first cover and back
        // loads skip them.
        if(image == frontImage && animate)
        {
            if(rotating)
            {
                // Refreshing the stamp keeps the new spin segment from being cut off at once by
                // the idle check in onUpdate.
                lastUpdateTime = SystemClock.elapsedRealtime();
                startSpin();
            }
            fadeOutBack();
            fadeInFront();
        }
        image.setBitmap(bitmap, reapply, new BitmapLoader.Callback() {

            public void onLoaded(final Bitmap coverBitmap, String s)
            {
                if (image == backImage)
                    mainHandler.post(new Runnable() {
                        public void run() {
                            transitionImage(frontImage, nextBitmap, null, true, reCompression, false);
                        }
                    });
                else {
                    ColorExtractor.extractColors(currentBitmap, "Music", new ColorExtractor.ColorPickListener() {
                        public void onColorPicked(Object obj) {
                            if(obj != null) {
                                int code = ColorExtractor.getState(obj);
                                // A null result or state -1 or 1 falls through to palette analysis
                                // of the loaded bitmap; any other state uses the "Music_Light"
                                // colour with the fixed end colour 0x80ffffff.
                                if(code != -1 && code != 1) {
                                    Log.i(tag, "HwColoricker ok");
                                    int color = ColorExtractor.getColor(obj, "Music_Light");
                                    if (colorListener != null)
                                        colorListener.onColorChanged(color, 0x80ffffff);
                                    colorGradient.setColors(color, 0x80ffffff);
                                    requestRender();
                                    return;
                                }
                            }
                            generateColors(coverBitmap);
                        }
                    });

                }
                // Runs for back and front loads alike, so the view redraws with whichever image
                // just changed.
                markDirty();
                requestRender();
            }
        });
    }

    private void fadeInFront()
    {
        // A running fade is cancelled before a new animator replaces it, so only one fade writes
        // the front alpha at a time.
        if(coverFadeIn != null && coverFadeIn.isRunning())
            coverFadeIn.cancel();
        // ObjectAnimator calls setAlpha on the image by reflection; the front goes from 0 to 1 in
        // 300 ms.
        coverFadeIn = ObjectAnimator.ofFloat(frontImage, "alpha", new float[] {
                0.0F, 1.0F
        });
        coverFadeIn.setDuration(300L);
        coverFadeIn.setInterpolator(decelerateInterpolator);
        coverFadeIn.setEvaluator(new FloatEvaluator());
        coverFadeIn.start();
    }

    private void fadeOutBack()
    {
        if(coverFadeOut != null && coverFadeOut.isRunning())
            coverFadeOut.cancel();
        coverFadeOut = ObjectAnimator.ofFloat(backImage, "alpha", new float[] {
                1.0F, 0.0F
        });
        // At 200 ms the back fade ends before the 300 ms front fade, so the old cover is gone
        // while the new one is still appearing.
        coverFadeOut.setDuration(200L);
        coverFadeOut.setInterpolator(accelerateInterpolator);
        coverFadeOut.setEvaluator(new FloatEvaluator());
        coverFadeOut.start();
    }

    // Runs one second of disc rotation and restarts itself when finished.
    private void startSpin()
    {
        if(spinAnimator != null && spinAnimator.isRunning())
            spinAnimator.cancel();
        (spinAnimator = new GLAnimator(glBase) {
            private final float speedScale = 20F;
            private float baseRotation;
            // Fixed 0°, 120° and 240° offsets, in radians, for disc 0; disc 1 uses angles,
            // recomputed each frame.
            private float phases[];
            private float scratch[];
            private float angles[];
            private float colorOne[];
            private float colorTwo[];
            private float colorThree[];

            // Writes 80% of the first three values into the shared scratch array, e.g. {10, 5, 0}
            // becomes {8, 4, 0}; the next call overwrites it, and values needs at least three
            // entries.
            private float[] scaleColor(float color[])
            {
                scratch[0] = color[0] * 0.8F;
                scratch[1] = color[1] * 0.8F;
                scratch[2] = color[2] * 0.8F;
                return scratch;
            }

            // Disc 0's colours 1 to 3 are read once per segment, so colour changes reach the
            // spectrum at the next segment.
            public void onStart(final float fraction, final float value)
            {
                colorOne = discs[0].getColor(1);
                colorTwo = discs[0].getColor(2);
                colorThree = discs[0].getColor(3);
            }

            public void onUpdate(final float fraction, final float value)
            {
                long timeSinceLastFrame = SystemClock.elapsedRealtime() - lastUpdateTime;
                // With rotating on and more than the 1000 ms duration since lastUpdateTime, the
                // segment is cancelled and both discs get a zero spectrum at 0 and 180 degrees;
                // the provider block below still runs in this frame.
                if(rotating && timeSinceLastFrame > spinAnimator.getDuration())
                {
                    spinAnimator.cancel();
                    float defaultColor[] = {
                            0.0F, 0.0F, 0.0F
                    };
                    discs[0].setSpectrum(0.0F, colorOne, colorTwo, colorThree, defaultColor, phases, true);
                    discs[1].setSpectrum(180F, colorOne, colorTwo, colorThree, defaultColor, phases, true);
                    MusicCover.this.markDirty();
                    MusicCover.this.requestRender();
                }
                if(colorProvider != null)
                {
                    float values[] = colorProvider.getValues();
                    if(values != null)
                    {
                        // The linear fraction 0..1 adds up to 20 degrees per one-second segment;
                        // from a base of 40, fraction 0.5 gives 50.
                        rotation = baseRotation + fraction * 20F;
                        discs[0].setSpectrum(rotation, colorOne, colorTwo, colorThree, values, phases, rotating);
                        // The wobble stays within ±20 degrees: rotation 30 gives 0.5 × 20 = 10, so
                        // angles become 10°, 111° (−9 + 120) and 225° (−15 + 240) in radians, and
                        // disc 1 turns to 30 + 180 + 10 = 220.
                        float angle = (float) Math.sin(Math.toRadians((double)rotation)) * 20F;
                        angles[0] = (float) Math.toRadians((double)angle);
                        angles[1] = (float) Math.toRadians(((double)angle * -0.9D) + (double)120F);
                        angles[2] = (float) Math.toRadians((double)angle * -1.5D + (double)240F);
                        discs[1].setSpectrum((rotation + 180F) + angle, colorOne, colorTwo, colorThree, scaleColor(values), angles, rotating);
                        MusicCover.this.markDirty();
                        MusicCover.this.requestRender();
                    }
                }
            }

            public void onEnd(float f, float f1)
            {
                // Restarting here makes the spin loop in one-second segments, each picking up the
                // saved rotation.
                startSpin();
            }

            {
                // Instance initialiser: runs when the animator is built, capturing the rotation
                // this segment starts from.
                baseRotation = MusicCover.this.rotation;
                angles = new float[3];
                scratch = new float[3];
                phases = (new float[] {
                        0.0F, (float) Math.toRadians(120D), (float)Math.toRadians(240D)
                });
            }
        }).setInterpolator(new LinearInterpolator());
        // This duration also bounds the idle check in onUpdate.
        spinAnimator.setDuration(1000L);
        spinAnimator.start();
    }

    @Override
    public void update(float delta, float time)
    {
        // Discs and gradient get the frame's delta and time before the base update; the images are
        // not updated here.
        DiscLayer disc[] = discs;
        for (DiscLayer discCover : disc) {
            discCover.update(delta, time);
        }
        colorGradient.update(delta, time);
        super.update(delta, time);
    }

    public void setCoverBitmap(Bitmap coverBitmap, boolean isDarkTheme)
    {
        if(isFirst)
        {
            currentBitmap = coverBitmap;
            lastIsDark = isDarkTheme;
            isFirst = false;
            transitionImage(frontImage, coverBitmap, null, false, isDarkTheme, false);
            return;
        }
        // Later covers first reload the previous bitmap into the back image with its own theme
        // flag; the new bitmap and flag are carried until that load finishes.
        transitionImage(backImage, currentBitmap, coverBitmap, false, lastIsDark, isDarkTheme);
        currentBitmap = coverBitmap;
        lastIsDark = isDarkTheme;
    }

    @Override
    protected void applySettings(SceneSettings settings)
    {
        super.applySettings(settings);
        // Every child drawn in draw gets the same renderConfig once the base settings are applied.
        DiscLayer discCover[] = discs;
        for (DiscLayer disc : discCover)
            disc.applyConfig(renderConfig);
        frontImage.applyConfig(renderConfig);
        backImage.applyConfig(renderConfig);
        colorGradient.applyConfig(renderConfig);
    }

    public void setColorListener(ColorListener listener)
    {
        colorListener = listener;
    }

    public void setColorProvider(FloatArrayProvider colorProvider)
    {
        this.colorProvider = colorProvider;
    }

    protected GradientShapeEffect createGradient(int width, int height)
    {
        // The constructor calls this with the view size and the layer value.
        return new GradientShapeEffect(glBase, width, height, "shader/widget/linearcolor.frag.glsl");
    }

    public void setBounds(int x, int y, int right, int bottom)
    {
        // Discs and gradient are laid out as squares of side right - x; bottom is not read.
        DiscLayer discCover[] = discs;
        for (DiscLayer disc : discCover)
            disc.layout(x, y, right - x);

        colorGradient.layout(x, y, right - x);
        int width = right - x;
        sizeRatio = (float)width / frontImage.getSize();
        frontImage.setImageScale(sizeRatio * baseScale);
        backImage.setImageScale(sizeRatio * baseScale);
        // Both images use the same integer-halved offsets: size 400 and width 200 place them at x
        // - 100, y - 100.
        float frontOffsetX = x - (size - width) / 2;
        float backOffsetY = y - (size - width) / 2;
        frontImage.setPosition(frontOffsetX, backOffsetY);
        backImage.setPosition(frontOffsetX, backOffsetY);
    }

    public void setRotating(boolean rotating)
    {
        this.rotating = rotating;
        lastUpdateTime = SystemClock.elapsedRealtime();
        // Turning rotation off starts a fresh spin segment; turning it on only resets the stamp
        // and leaves any running segment in place.
        if(!rotating)
            startSpin();
    }

    @Override
    protected void draw(SceneSettings settings)
    {
        super.draw(settings);
        DiscLayer discCover[] = discs;
        for (DiscLayer disc : discCover)
            glBase.drawChild(disc, settings);
        // Only the gradient is drawn with the stencil blend; resetting afterwards keeps the images
        // on the default blend, and the back image, drawn last, sits over the front.
        settings.renderState.blendManager.setBlendType(BlendManager.BlendType.AlphaGradientStencil);
        glBase.drawChild(colorGradient, settings);
        settings.renderState.blendManager.resetBlendType();
        glBase.drawChild(frontImage, settings);
        glBase.drawChild(backImage, settings);
    }

    @Override
    public void release()
    {
        super.release();
        // The spin restarts itself from onEnd, so it is stopped here after the base release.
        if(spinAnimator != null)
            spinAnimator.stop();
    }

    public void setScale(float scale)
    {
        // Target of the "scale" property animated in animateScaleUp; only the first two discs take
        // it.
        discs[0].setWaveScale(scale);
        discs[1].setWaveScale(scale);
        requestRender();
    }

    public void animateScaleUp()
    {
        // When not rotating, the first two discs are marked idle before the scale grows.
        if(!rotating)
        {
            discs[0].setIdle(true);
            discs[1].setIdle(true);
        }
        if(scaleAnimator != null && scaleAnimator.isRunning())
            scaleAnimator.cancel();
        // Animates setScale by reflection from baseScale 0.975 to 1 over 600 ms, after cancelling
        // any scale-up still running.
        scaleAnimator = ObjectAnimator.ofFloat(this, "scale", new float[] {
                baseScale, 1.0F
        });
        scaleAnimator.setDuration(600L);
        scaleAnimator.setInterpolator(decelerateInterpolator);
        scaleAnimator.setEvaluator(new FloatEvaluator());
        scaleAnimator.start();
    }
}
