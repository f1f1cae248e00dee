package unnamed;

/**
 * PCM format of the audio output: sample rate, channel mask, encoding, and whether samples are
 * float.
 */
public class PcmOutputFormat {
    private final int sampleRate;

    private final int channelMask;

    private final int encoding;

    private final boolean floatPcm;

    public PcmOutputFormat(int sampleRate, int channelMask, int encoding, boolean floatPcm) {
        this.sampleRate = sampleRate;
        this.channelMask = channelMask;
        this.encoding = encoding;
        this.floatPcm = floatPcm;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public int getEncoding() {
        return encoding;
    }

    public boolean isFloatPcm() {
        return floatPcm;
    }

    public boolean isFloatOutput() {
        return floatPcm;
    }
}
