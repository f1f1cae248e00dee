package unnamed;

/**
 * A FIFO of decoded PCM bytes for the offload output: what was decoded but not yet written.
 */
public class PcmCache {
    private final int frameSize;

    private byte[] buffer;

    private int start;

    private int length;

    private long framePosition;

    /**
     * @param cacheFrames frames held at first (the cache grows when more is put)
     * @param minFrames frames held at least
     * @param frameSize bytes per frame
     */
    public PcmCache(int cacheFrames, int minFrames, int frameSize) {
        this.frameSize = Math.max(1, frameSize);
        this.buffer = new byte[Math.max(cacheFrames, minFrames) * this.frameSize];
    }

    /**
     * Appends length bytes of data from offset; position is the frame of the first byte.
     */
    public synchronized void put(byte[] data, int offset, int count, long position) {
        if (length == 0) {
            framePosition = position;
        }
        if (start + length + count > buffer.length) {
            byte[] bigger = new byte[Math.max(buffer.length, length + count) * 2];
            System.arraycopy(buffer, start, bigger, 0, length);
            buffer = bigger;
            start = 0;
        }
        System.arraycopy(data, offset, buffer, start + length, count);
        length += count;
    }

    /**
     * Reads whole frames into dst from offset up to limit; returns the new fill offset of dst.
     */
    public synchronized int read(byte[] dst, int offset, int limit) {
        int count = Math.min(length, limit - offset);
        count -= count % frameSize;
        if (count <= 0) {
            return offset;
        }
        System.arraycopy(buffer, start, dst, offset, count);
        start += count;
        length -= count;
        framePosition += count / frameSize;
        if (length == 0) {
            start = 0;
        }
        return offset + count;
    }

    public synchronized boolean isEmpty() {
        return length == 0;
    }

    public synchronized void clear() {
        start = 0;
        length = 0;
    }

    public synchronized long getFramePosition() {
        return framePosition;
    }
}
