// Stands in for Banner 1.4 (com.youth.banner): a small stand-in written for this project.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view of one slide and shows an image (whatever the app passed to setImages) in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
