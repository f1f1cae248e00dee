/*
 * Copies each chunk unchanged to every non-null output and keeps no state, so writeAll has nothing
 * left to flush and close does nothing.
 */
package unnamed;

import com.android.mediacenter.core.playback.DataWriter;

import java.io.DataOutput;
import java.io.IOException;

/**
 * pass through stream
 */
public class PassThroughStream implements DataWriter {
    @Override
    public int writeChunk(byte[] chunk, int chunkSize, DataOutput... outputs) throws IOException {
        for (DataOutput output : outputs) {
            if (output != null) {
                output.write(chunk, 0, chunkSize);
            }

        }
        // Reports all chunkSize bytes as written, even when every output is null.
        return chunkSize;
    }

    @Override
    public int writeAll(DataOutput... outputs) {
        return 0;
    }

    @Override
    public void close() {
        return;
    }

    @Override
    public boolean isClosed() {
        return false;
    }
}
