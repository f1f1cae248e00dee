package unnamed;

import java.nio.ByteBuffer;

/**
 * glide model loader factory for embedded art.
 */
public class EmbeddedArtLoaderFactory implements me<String, ByteBuffer> {
    @Override
    public md<String, ByteBuffer> a(mh multiFactory) {
        // Each call returns a new loader; multiFactory is not used.
        return new EmbeddedArtLoader();
    }

    @Override
    public void a() {
    }
}
