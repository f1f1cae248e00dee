/*
 * Draws a music cover, and optionally a radial effect, on a GL surface, driven by an
 * AudioVisualizer. The scene is built once, at the first size change while cover is null. The
 * cover is sized at width / 1.5 and colored from the visualizer spectrum, or from zeros while
 * silent. When effectEnabled, it is paired with a MusicRadialEffect that takes the cover's colors;
 * otherwise the cover simply rotates. Setters called before the build only record state, which the
 * build then applies through setSilent. Visualizer enabling is gated by effectEnabled and
 * canEnableVisualizer, and release shuts the visualizer down before the base view.
 */
package ucd.com.huawei.hwanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Log;

import ucd.ui.framework.core.GLBase;
import ucd.ui.widget.effectview.music.FloatArrayProvider;
import ucd.ui.widget.effectview.music.MusicCover;
import ucd.ui.widget.effectview.music.MusicRadialEffect;

public class RythmSurfaceView extends GLBase {
    /**
     * These colors are supplied while silent, so the cover shows no spectrum.
     */
    private static final float[] ZEROS = new float[]{0.0F, 0.0F, 0.0F};
    private MusicCover cover;
    private boolean playing;
    private MusicRadialEffect effect;
    private AudioVisualizer audioVisualizer;
    private boolean silent;
    private boolean circleCover;
    private int defaultBitmapRes;
    private int coverType;
    private Rect coverRect;
    private Bitmap coverBitmap;
    private boolean effectEnabled;
    private boolean canEnableVisualizer;

    protected RythmSurfaceView(Context context){
        super(context);
        this.audioVisualizer = new AudioVisualizer(context);
    }

    private void loadDefaultBitmap() {
        // The value -1 marks that no default resource is set.
        if(this.defaultBitmapRes != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), this.defaultBitmapRes);
            if(bitmap != null) {
                Log.i("RythmSurfaceView", "loadDefaultBitmap");
                this.cover.setCoverBitmap(bitmap, true);
            }
        }
    }

    @Override
    public void release() {
        // The visualizer's teardown is queued on its own thread before the base release runs.
        this.audioVisualizer.release();
        super.release();
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
        // The effect fades out when silent and back in otherwise, and playback follows the
        // opposite of silent.
        if(this.effectEnabled) {
            if(this.effect != null) {
                this.effect.fadeTo(silent?0.0F:1.0F);
            }
            this.setPlaying(!silent);
        }

        // Always requested; setVisualizerEnable itself decides whether anything happens.
        this.setVisualizerEnable(!silent);
    }

    public void setPlaying(boolean playing) {
        if(this.effectEnabled) {
            // Null checks are needed because the cover and the effect only exist after the first
            // size change.
            if(this.cover != null) {
                this.cover.setRotating(playing);
            }

            if(this.effect != null) {
                this.effect.setPlaying(playing);
            }

        }
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        Log.d("RythmSurfaceView", "RythmSurfaceView::onSurfaceCreated: ");
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("RythmSurfaceView", "RythmSurfaceView::surfaceDestroyed: ");
        return super.onSurfaceTextureDestroyed(surface);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        // The cover is null only before the first build, so later size changes do not rebuild or
        // resize the scene.
        if(this.cover == null) {
            // The cover is a square of width / 1.5; for example, a width of 600 gives 400 by 400.
            this.cover = new MusicCover(this, (int)((float)width / 1.5F), (int)((float)width / 1.5F), this.coverType);
            this.cover.setSizeRatio(1.5F);
            this.cover.setColorProvider(new FloatArrayProvider() {
                public float[] getValues() {
                    // This is evaluated on each read, so toggling silent takes effect without
                    // rebuilding.
                    return silent ? RythmSurfaceView.ZEROS : audioVisualizer.getSpectrum();
                }
            });
            // The effect is held in a final local so that the color listener below can capture it.
            final MusicRadialEffect e;
            if(this.effectEnabled) {
                e = new MusicRadialEffect(this, width, height);
                e.setAudioData(this.audioVisualizer);
                e.setLevel(0);
                if(this.coverRect != null) {
                    e.setCenter((float)this.coverRect.centerX(), (float)this.coverRect.centerY());
                }

                this.cover.setColorListener(new MusicCover.ColorListener() {
                    public void onColorChanged(int startColor, int endColor) {
                        e.setColors(startColor, endColor);
                    }
                });
                this.effect = e;
                // The effect is added as a child before the cover.
                this.addChild(e);
            } else {
                this.cover.setRotating(true);
            }

            this.addChild(this.cover);
            if(this.coverRect != null) {
                this.cover.setBounds(this.coverRect.left, this.coverRect.top, this.coverRect.right, this.coverRect.bottom);
            }

            if(this.coverBitmap != null) {
                this.cover.setCoverBitmap(this.coverBitmap, this.circleCover);
            } else {
                Log.i("RythmSurfaceView", "mBmpCover is null");
                this.loadDefaultBitmap();
            }

            // Reapplies the stored silent state now that the cover and the effect exist.
            this.setSilent(this.silent);
            if(this.playing) {
                this.cover.animateScaleUp();
            }

        }
    }

    public void setCanEnableVisualizer(boolean enable) {
        this.canEnableVisualizer = enable;
    }

    public void setDefaultBitmap(int resId) {
        this.defaultBitmapRes = resId;
    }

    public void setSessionId(int session) {
        this.audioVisualizer.setAudioSession(session);
    }

    public void setVisualizerEnable(boolean enable) {
        if(this.effectEnabled) {
            // Disabling always goes through, while enabling also needs canEnableVisualizer.
            if(this.canEnableVisualizer || !enable) {
                this.audioVisualizer.setEnabled(enable);
            }
        }
    }
}
