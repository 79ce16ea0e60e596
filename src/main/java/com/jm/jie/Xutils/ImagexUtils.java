/*
 * Binds remote images into ImageViews through xUtils, with three fixed option sets chosen by which
 * of the three methods is called.
 */
package com.jm.jie.Xutils;

import android.widget.ImageView;

import com.jm.jie.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * xutils下载图片
 */

public class ImagexUtils {
	/**
	 * Cropped and stretched to fill, with no memory cache, and the small avatar drawable shown
	 * while loading and on failure.
	 */
	static ImageOptions options = new ImageOptions.Builder().setCrop(true).setUseMemCache(false).setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.mipmap.touxiangxiao).setFailureDrawableId(R.mipmap.touxiangxiao).build();
	static ImageOptions option4 = new ImageOptions.Builder().setCrop(true).setUseMemCache(false).setImageScaleType(ImageView.ScaleType.FIT_XY).build();
	/**
	 * Rounded corners of 3 dp, turned into pixels once when the class loads; unlike the other two
	 * sets it leaves the memory cache at its default.
	 */
	static ImageOptions head = new ImageOptions.Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.mipmap.touxiangxiao).setRadius(DensityUtil.dip2px(3)).setFailureDrawableId(R.mipmap.touxiangxiao).build();
	//模式1：填充控件
	public static void setImg(ImageView view,String url){
		// Clears the xUtils disk and memory caches for every image before binding, so each call
		// reloads from url.
		x.image().clearCacheFiles();
		x.image().clearMemCache();
		x.image().bind(view, url, options);
	}

	public static void setImg1(ImageView view,String url){
		x.image().bind(view, url, option4);
	}

	public static void setHead(ImageView view,String url){
		x.image().bind(view, url, head);
	}
}
