// Stands in for Umeng share (com.umeng.socialize): a small stand-in written for this project.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Shares finish inside ShareAction here, so no platform answers through onActivityResult. */
public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Umeng passes a share app's returned result on to the share callback here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is pending: no share app is ever started.
    }
}
