/*
 * Registers EmbeddedArtLoaderFactory with Glide; prepend puts it ahead of the String-to-ByteBuffer
 * loaders already registered, so "HwMusic:" strings reach it first.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import java.nio.ByteBuffer;

/**
 * Glide支持加载MP3内嵌图片
 */
public class EmbeddedArtGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(String.class, ByteBuffer.class, new EmbeddedArtLoaderFactory());
    }
}
