/*
 * Displays each banner image by handing its path to Glide, bound to the application context rather
 * than the caller's.
 */
package com.jm.jie.Loader

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class BannerImgLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context.applicationContext).load(path).into(imageView)
    }
}
