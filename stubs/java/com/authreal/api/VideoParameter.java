// Stands in for the authreal face/ID check SDK (com.authreal.api): a small stand-in written for this project.
package com.authreal.api;

import android.graphics.Bitmap;

/** The shared settings of a face comparison: the reference face the live face is compared with. */
public class VideoParameter {
    private static final VideoParameter INSTANCE = new VideoParameter();

    private Bitmap customerBitmap;

    private VideoParameter() {
    }

    public static VideoParameter getInstance() {
        return INSTANCE;
    }

    public void setCustomerBitmap(Bitmap customerBitmap) {
        this.customerBitmap = customerBitmap;
    }

    Bitmap customerBitmap() {
        return customerBitmap;
    }
}
