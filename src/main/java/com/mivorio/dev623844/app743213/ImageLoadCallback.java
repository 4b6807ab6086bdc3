/*
 * Carries one view and the asset path it was asked to show. When the load finishes, that path is
 * compared against the view's tag.
 */
package com.mivorio.dev623844.app743213;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded thumbnail only if the view has not been rebound to another asset meanwhile. */
public final class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Once the tag is cleared, a later delivery for the same path, from a repeated load,
            // no longer matches and is ignored.
            imageView.setTag(null);
        }
    }
}
