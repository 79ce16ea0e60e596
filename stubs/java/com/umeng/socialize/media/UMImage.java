// Stands in for Umeng share (com.umeng.socialize): a small stand-in written for this project.
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail taken from a drawable resource. */
public class UMImage {
    private final int resId;

    /**
     * The context is ignored and only the id is kept; Umeng's UMImage loads the drawable through
     * it.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
