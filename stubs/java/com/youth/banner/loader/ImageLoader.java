// Stands in for Banner 1.4 (com.youth.banner): a small stand-in written for this project.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** An image loader whose slides are plain ImageViews; the app supplies displayImage. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
