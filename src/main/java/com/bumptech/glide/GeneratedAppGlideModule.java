package com.bumptech.glide;

import com.bumptech.glide.manager.k;

import java.util.Set;

import unnamed.nn;

/**
 * Base of the generated app Glide module.
 */
abstract class GeneratedAppGlideModule extends nn {
    /**
     * Subclasses must supply this set, and the implementation returns an empty one.
     */
    abstract Set<Class<?>> a();

    // No factory unless a subclass supplies one.
    k.a b() {
        return null;
    }
}
