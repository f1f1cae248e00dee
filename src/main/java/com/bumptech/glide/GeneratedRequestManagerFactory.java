/*
 * Supplies the factory Glide's RequestManagerRetriever uses to build request managers; each build
 * passes its four arguments straight through to a plain RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Builds the app's RequestManagers.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    /**
     * Each call creates a new manager and keeps no state between calls.
     */
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
    }
}
