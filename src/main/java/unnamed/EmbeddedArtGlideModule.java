package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.nio.ByteBuffer;

/**
 * Glide支持加载MP3内嵌图片
 */
public class EmbeddedArtGlideModule extends nq {
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // Maps String models to ByteBuffer data through EmbeddedArtLoaderFactory.
        RegistryHelper.wrap(context, registry).register(String.class, ByteBuffer.class, new EmbeddedArtLoaderFactory());
    }
}
