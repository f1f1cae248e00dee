/*
 * Glide factory that returns a new EmbeddedArtLoader on each build call; it keeps no state, so
 * teardown has nothing to release.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

/**
 * glide model loader factory for embedded art.
 */
public class EmbeddedArtLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {
    @Override
    public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
        return new EmbeddedArtLoader();
    }

    @Override
    public void teardown() {
    }
}
