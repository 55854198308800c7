/*
 * Supplies RequestManagerRetriever with its RequestManager objects. Each one is a GlideRequests
 * built from the Glide instance, lifecycle, tree node and context passed in, so callers get that
 * subclass's request API.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.glide.request.GlideRequests;

final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public RequestManager build(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context
    ) {
        // Every call builds a new GlideRequests from exactly these arguments.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
