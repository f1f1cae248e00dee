/*
 * Glide model loader that accepts only strings beginning with "HwMusic:" and builds an
 * EmbeddedArtFetcher for the file path that follows the prefix.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.music.common.core.utils.StringUtils;

import java.nio.ByteBuffer;

/**
 * glide model loader for embedded art.
 */
public class EmbeddedArtLoader implements ModelLoader<String, ByteBuffer> {
    @Override
    public LoadData<ByteBuffer> buildLoadData(String model, int width, int height, Options options) {
        // the path follows the "HwMusic:" prefix
        return new LoadData<ByteBuffer>(new ObjectKey(model),
                new EmbeddedArtFetcher(StringUtils.substringFrom(model, 8)));
    }

    @Override
    public boolean handles(String model) {
        // Strings without the prefix return false, so Glide passes them to other loaders.
        return model.startsWith("HwMusic:");
    }
}
