package com.huawei.music.local.startup.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: library modules come from the generated module list, not the manifest.
 */
public final class MusicAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
