/*
 * Turns one array of byte pairs into bass, mid and treble values, using band limits of 250, 4000
 * and 20000, and reports them. analyze walks the pairs band after band with computeBandEnergy,
 * each band continuing where the previous one stopped. A band's value is kept only when it beats
 * that band's average from the previous window of just over one second; otherwise it is zeroed, so
 * nothing passes during the first window. Kept values fire the per-band callbacks, all three go to
 * onLevels, and a smoothed copy lands in levels.
 */
package ucd.ui.widget.effectview.music;

import android.os.SystemClock;

@SuppressWarnings("all")
public class SpectrumAnalyzer
{
    /**
     * Only onLevels must be implemented; the per-band callbacks do nothing by default.
     */
    public static abstract class SpectrumListener
    {
        public void onBass(float v) {
        }

        public void onMid(float v) {

        }

        public void onTreble(float v) {
        }

        public abstract void onLevels(float bass, float mid, float treble);
    }

    /**
     * Smoothed, gated values from the latest analyze call, in bass, mid, treble order.
     */
    public float levels[];
    /**
     * Per-band mean from the last completed window; zero until the first window closes.
     */
    private double averages[];
    private double sums[];
    private int sampleCount;
    private double bandResult[];
    private long lastReportTime;
    private SpectrumListener listener;
    private float lastValues[];

    // Keeps the previous value unless the change is at least 10.
    private float smooth(float value, int index)
    {
        float lastValue = lastValues[index];
        // Example: with a last value of 50, a new 55 keeps 50, while a new 62 is stored and
        // returned.
        if(Math.abs(lastValue - value) < 10F)
            return lastValue;
        lastValues[index] = value;
        return value;
    }

    private void dispatchBass(double bass)
    {
        if (listener != null)
            listener.onBass((float) bass);
    }

    private void dispatchMid(double mid)
    {
        if (listener != null)
            listener.onMid((float) mid);
    }

    private void dispatchTreble(double treble)
    {
        if (listener != null)
            listener.onTreble((float) treble);
    }

    private void dispatchAll(double bass, double mid, double treble)
    {
        if (listener != null)
            listener.onLevels((float) bass, (float) mid, (float) treble);
    }

    public SpectrumAnalyzer() {
        levels = new float[3];
        averages = new double[3];
        sums = new double[3];
        sampleCount = 0;
        bandResult = new double[3];
        lastReportTime = SystemClock.elapsedRealtime();
        lastValues = new float[3];
    }

    /**
     * Restarts the averaging window from now without clearing sums or sampleCount.
     */
    public void resetTimer()
    {
        lastReportTime = SystemClock.elapsedRealtime();
    }

    public void setListener(SpectrumListener l)
    {
        listener = l;
    }

    private void storeResult(int index, double frequency, double energy)
    {
        bandResult[0] = index;
        bandResult[1] = frequency;
        bandResult[2] = energy;
    }

    // Sums FFT magnitudes from the stored index up to the band limit and writes
    // the end index, reached frequency and mean magnitude back into band.
    private void computeBandEnergy(byte wave[], int bandEnd, int startEnergy, int waveLength, int sampleRate, double band[])
    {
        int index = (int)band[0];
        double frequency = band[1];
        int energy = startEnergy;
        // Frequency is int arithmetic, sampleRate × (index / 2) / waveLength, recomputed after
        // each step; energy is an int, so each added hypot is truncated. The loop also stops
        // before a pair would run past the array.
        for(; frequency < (double)bandEnd && index + 1 < wave.length; frequency = sampleRate * (index / 2) / waveLength )
        {
            energy += Math.hypot(wave[index], wave[index + 1]);
            index += 2;
        }

        band[0] = index;
        band[1] = frequency;
        // The mean divides by index / 2, the pair count from the array start, not from this band's
        // start.
        band[2] = energy / (index / 2.0F);
    }

    public void analyze(byte wave[], int waveLength, int sampleRate)
    {
        // fft[1] holds |wave[0]|, the bass band's starting energy; wave needs at least two bytes.
        int fft[] = {0, Math.abs(wave[0])};
        int waveLen = waveLength / 2;
        int fftStep = sampleRate / 2000;
        double energy = 0.0D;
        double mid = 0.0D;
        double treble = 0.0D;
        // Example: sampleRate 44100000 and waveLength 1024 give fftStep 22050 and waveLen 512;
        // bass starts at index 2 with 1.0 × 22050 / 512 ≈ 43.07, adds pairs 2..10, stops at index
        // 12 where 22050 × 6 / 512 = 258 ≥ 250, then divides by 6. A sampleRate below 2000 makes
        // fftStep 0, so every frequency is 0 and bass takes all pairs.
        storeResult(2, 2 / 2.0F * fftStep / waveLen, 0.0D);
        computeBandEnergy(wave, 250, fft[1], waveLen, fftStep, bandResult);
        int bassEnd = (int)bandResult[0];
        double bassFreq = bandResult[1];
        energy = bandResult[2];
        // Sums take the raw value before gating, so the next average reflects every call in the
        // window.
        sums[0] += energy;
        if(energy > averages[0] && averages[0] > 0.0D)
            dispatchBass((float)energy);
        else
            energy = 0.0D;
        storeResult(bassEnd, bassFreq, energy);
        computeBandEnergy(wave, 4000, 0, waveLen, fftStep, bandResult);
        int midEnd = (int)bandResult[0];
        double midFreq = bandResult[1];
        mid = bandResult[2];
        sums[1] += mid;
        if(mid > averages[1] && averages[1] > 0.0D)
            dispatchMid((float)mid);
        else
            mid = 0.0D;
        // The treble band starts from |wave[1]|, while mid starts from zero.
        fft[1] = Math.abs(wave[1]);
        storeResult(midEnd, midFreq, mid);
        computeBandEnergy(wave, 20000, fft[1], waveLen, fftStep, bandResult);
        double trebleEnd = bandResult[0];
        double trebleFreq = bandResult[1];
        treble = bandResult[2];
        sums[2] += treble;
        if(treble > averages[2] && averages[2] > 0.0D)
            dispatchTreble((float)treble);
        else
            treble = 0.0D;
        levels[0] = smooth((float)energy, 0);
        levels[1] = smooth((float)mid, 1);
        levels[2] = smooth((float)treble, 2);
        // onLevels gets the gated but unsmoothed values.
        dispatchAll(energy, mid, treble);
        sampleCount++;
        // Once more than 1000 ms have passed, the window's per-call means become the new
        // thresholds and the sums restart.
        if(SystemClock.elapsedRealtime() - lastReportTime > 1000L)
        {
            averages[0] = sums[0] / (double)sampleCount;
            averages[1] = sums[1] / (double)sampleCount;
            averages[2] = sums[2] / (double)sampleCount;
            sampleCount = 0;
            sums[0] = 0.0D;
            sums[1] = 0.0D;
            sums[2] = 0.0D;
            lastReportTime = SystemClock.elapsedRealtime();
        }
    }
}
