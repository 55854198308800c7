package com.eldetix.app.common.imageloadlibrary;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module: Glide's default options, and the generated GlideRequests API. */
@GlideModule
public class ImageGlideModule extends AppGlideModule {
}
