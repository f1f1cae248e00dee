package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Set;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Base of the generated app Glide module.
 */
abstract class GeneratedAppGlideModule extends AppGlideModule {
    /**
     * Subclasses must supply this set, and the implementation returns an empty one.
     */
    abstract Set<Class<?>> getExcludedModuleClasses();

    // No factory unless a subclass supplies one.
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }
}
