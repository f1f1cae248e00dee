/*
 * Taps an Android Visualizer on a given audio session. Each FFT capture is fed into a
 * SpectrumAnalyzer, whose levels getSpectrum returns. Waveform captures are kept and handed to a
 * listener when one is set. All Visualizer creation, toggling and teardown runs on a private
 * HandlerThread: setEnabled posts a delayed task that toggles an existing Visualizer, or builds
 * one from the session given to setAudioSession when enabling and the permission check passes.
 * release blocks further requests, tears the Visualizer down on that thread, then quits the thread
 * from the main looper.
 */
package ucd.com.huawei.hwanimation;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import ucd.ui.widget.effectview.music.SpectrumAnalyzer;

public class AudioVisualizer implements Visualizer.OnDataCaptureListener {
    public byte[] fftBuffer;
    public byte[] waveForm;
    private Visualizer visualizer;
    private SpectrumAnalyzer musicAnalyzer;
    private WaveFormListener waveListener;
    private int captureSize;
    private int captureRate;
    private HandlerThread thread;
    private Handler handler;
    public int[] bandIndices;
    private boolean released;
    private int audioSession;
    private Context context;

    public AudioVisualizer(Context context) {
        this.context = context;
        // createVisualizer fills bandIndices 0..64, and a 128-byte capture fills fftBuffer 0..63.
        this.fftBuffer = new byte[65];
        this.bandIndices = new int[65];
        this.musicAnalyzer = new SpectrumAnalyzer();
        // Visualizer requests run on this thread, which release() quits.
        this.thread = new HandlerThread("SimpleVisualizer");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    // Converts interleaved FFT real/imaginary pairs into magnitudes.
    private void fftToMagnitudes(byte[] fft, byte[] magnitudes) {
        // Index 0 is written from the first byte alone, with no partner value.
        magnitudes[0] = (byte)Math.abs(fft[0]);
        int n = fft.length;
        int j = 1;

        // For a 128-byte capture i visits 1, 3, …, 125, so 63 magnitudes land in indices 1..63 and
        // the last byte is not read.
        for(int i = 1; i < n - 1; ++i) {
            magnitudes[j] = (byte)((int)Math.hypot((double)fft[i], (double)fft[i + 1]));
            ++i;
            ++j;
        }

    }

    private void setEnabledSafe(boolean enabled) {
        try {
            // setEnabled is only called when the state differs; callers check visualizer for null
            // first.
            if(this.visualizer.getEnabled() != enabled) {
                this.visualizer.setEnabled(enabled);
            }
        } catch (IllegalStateException e) {
            Log.w("SimpleVisualizer", "setEnabled fail");
        }

    }

    private void createVisualizer() {
        Visualizer visualizer = null;

        try {
            // If construction fails, the field keeps its old value and nothing else runs.
            visualizer = new Visualizer(this.audioSession);
        } catch (Exception e) {
            Log.w("SimpleVisualizer", "create visualizer fail");
            return;
        }

        try {
            // The Visualizer rejects capture size changes while enabled, so the size is only set
            // on a disabled instance.
            if(!visualizer.getEnabled()) {
                this.captureSize = 128;
                visualizer.setCaptureSize(128);
                this.musicAnalyzer.resetTimer();
            }

            int maxRate = Visualizer.getMaxCaptureRate();
            // The rate is half the maximum in millihertz, raised to at least 128 and then capped
            // at the maximum. For a maximum of 200 it is 100, raised to 128; for a maximum of 100,
            // 128 is capped back to 100.
            this.captureRate = maxRate / 2;
            this.captureRate = Math.max(this.captureRate, 128);
            if(this.captureRate > maxRate) {
                this.captureRate = maxRate;
            }

            // Both the waveform and the FFT callbacks are requested.
            visualizer.setDataCaptureListener(this, this.captureRate, true, true);

            visualizer.setEnabled(true);

            for(int i = 0; i < 65; ++i) {
                // This gives the frequency in Hz of FFT bin i, since the sampling rate is in
                // millihertz. For example, 44100000 / 1000 at size 128 gives bin 1 = 344 Hz.
                this.bandIndices[i] = (int)(1.0F * (float)i / (float)this.captureSize * (float)visualizer.getSamplingRate() / 1000.0F);
            }
        } catch (IllegalStateException e) {
            Log.w("SimpleVisualizer", "init visualizer fail");
        }

        // The instance is stored even if setup threw, so later setEnabled calls toggle it rather
        // than rebuild it.
        this.visualizer = visualizer;
    }

    public void setAnalyzerListener(SpectrumAnalyzer.SpectrumListener listener) {
        this.musicAnalyzer.setListener(listener);
    }

    public void setEnabled(final boolean enabled) {
        if(!this.released) {
            // Pending requests are dropped so that only the latest one runs.
            this.handler.removeCallbacksAndMessages((Object)null);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    if(AudioVisualizer.this.visualizer != null) {
                        AudioVisualizer.this.setEnabledSafe(enabled);
                    } else if(enabled) {
                        // On API 23 and above, a non-zero result means RECORD_AUDIO is not
                        // granted, and no Visualizer is built.
                        if(Build.VERSION.SDK_INT >= 23 && AudioVisualizer.this.context.checkSelfPermission("android.permission.RECORD_AUDIO")
                                != 0) {
                            Log.w("SimpleVisualizer", "checkSelfPermission fail");
                            return;
                        }

                        AudioVisualizer.this.createVisualizer();
                    }

                }
            }, (long)(enabled?100:1000));
        }
    }

    public boolean isValidRate(int samplingRate) {
        // Both bounds are excluded: 60 and 2000 are invalid.
        return samplingRate > 60 && samplingRate < 2000;
    }

    public float[] getSpectrum() {
        // Returns the analyzer's own levels array, which later analyses update.
        return this.musicAnalyzer.levels;
    }

    public void release() {
        this.released = true;
        this.handler.post(new Runnable() {
            public void run() {
                // Clears any queued setEnabled tasks so that none runs after teardown.
                AudioVisualizer.this.handler.removeCallbacksAndMessages((Object)null);
                if(AudioVisualizer.this.visualizer != null) {
                    AudioVisualizer.this.setEnabledSafe(false);
                    AudioVisualizer.this.visualizer.release();
                    Log.d("SimpleVisualizer", "mVisualizer release");
                    AudioVisualizer.this.visualizer = null;
                }

                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        AudioVisualizer.this.thread.quit();
                    }
                });
            }
        });
    }

    public void setAudioSession(int audioSession) {
        this.audioSession = audioSession;
    }

    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRateInHz) {
        // Magnitudes go into fftBuffer, while the analyzer receives the raw FFT bytes and the
        // capture size.
        this.fftToMagnitudes(fft, this.fftBuffer);
        this.musicAnalyzer.analyze(fft, this.captureSize, samplingRateInHz);
    }

    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        this.waveForm = waveform;
        if(this.waveListener != null) {
            this.waveListener.onWaveForm(waveform);
        }

    }

    public interface WaveFormListener {
        void onWaveForm(byte[] waveform);
    }
}
