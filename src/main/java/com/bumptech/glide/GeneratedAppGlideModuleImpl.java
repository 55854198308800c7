/*
 * Gives Glide the app's module setup. It wraps one ImageGlideModule and passes builder options to
 * it, but adds no registry components and excludes no module classes. It also supplies the factory
 * that makes each RequestManager a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.eldetix.app.common.imageloadlibrary.ImageGlideModule;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public final ImageGlideModule appGlideModule = new ImageGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
        // Only logs when the "Glide" tag allows debug output.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide",
                    "Discovered AppGlideModule from annotation: com.eldetix.app.common.imageloadlibrary.ImageGlideModule");
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Hands builder setup to the wrapped ImageGlideModule.
        appGlideModule.applyOptions(context, builder);
    }

    /**
     * Adds nothing to the registry, and ImageGlideModule's registerComponents is not called from
     * here.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Returns an empty set, so no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on each call.
        return new GeneratedRequestManagerFactory();
    }
}
