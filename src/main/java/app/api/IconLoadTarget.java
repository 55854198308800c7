/*
 * Glide target that writes a loaded screenshot bitmap into the one Thumbnail it was built for,
 * reading the shared AppInfoCache's cancelled flag first.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldetix.app.model.Thumbnail;

/** Puts a loaded screenshot into its thumbnail, unless the round was cancelled. */
public class IconLoadTarget extends CustomTarget<Bitmap> {
    private final AppInfoCache cache;
    private final Thumbnail thumbnail;

    public IconLoadTarget(AppInfoCache cache, Thumbnail thumbnail) {
        this.cache = cache;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A load that finishes after its round was cancelled is dropped, and the thumbnail keeps
        // whatever bitmap it had.
        if (!cache.cancelled) {
            thumbnail.bitmap = resource;
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
