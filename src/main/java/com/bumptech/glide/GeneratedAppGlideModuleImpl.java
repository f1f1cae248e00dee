/*
 * Builds Glide's combined module: the constructor creates one MusicAppGlideModule and, when the
 * Glide tag is loggable at DEBUG, logs the three discovered modules. registerComponents passes the
 * same context, Glide and registry to the WebP module, then the embedded-art module, then the app
 * module. Options and manifest parsing are delegated to the app module alone, and no module
 * classes are excluded.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.huawei.music.local.startup.glide.MusicAppGlideModule;

import java.util.Collections;
import java.util.Set;

import unnamed.EmbeddedArtGlideModule;

/**
 * Combines the library modules and the app module into one module.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per instance and shared by registration, options and manifest parsing.
     */
    private final MusicAppGlideModule musicAppGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        musicAppGlideModule = new MusicAppGlideModule();
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.huawei.music.local.startup.glide.MusicAppGlideModule");
            Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.webp.WebpGlideLibraryModule");
            Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.huawei.music.utils.glide.MusicBaseGlideModule");
        }
    }

    // Library modules first, then the app module.
    @Override
    public void registerComponents(Context context, Glide glide,
                                   Registry registry) {
        com.bumptech.glide.integration.webp.WebpGlideLibraryModule webpGlideLibraryModule = new com.bumptech.glide.integration.webp.WebpGlideLibraryModule();
        webpGlideLibraryModule.registerComponents(context, glide, registry);
        EmbeddedArtGlideModule musicBaseGlideModule = new EmbeddedArtGlideModule();
        musicBaseGlideModule.registerComponents(context, glide, registry);
        musicAppGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Library modules are not asked for options; only the app module changes the builder.
        musicAppGlideModule.applyOptions(context, builder);
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call builds a new factory.
        return newRequestManagerFactory();
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide reads manifest-declared modules follows the app module's setting.
        return musicAppGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered module is filtered out.
        return Collections.emptySet();
    }

    GeneratedRequestManagerFactory newRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
