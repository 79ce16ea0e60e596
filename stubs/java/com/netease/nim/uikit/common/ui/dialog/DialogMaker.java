// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** One progress dialog at a time. */
public class DialogMaker {

    private static ProgressDialog dialog;

    /** Shows a new progress dialog (closing the previous one) and returns it. */
    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                                    DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        ProgressDialog progress = new ProgressDialog(context);
        if (title != null) {
            progress.setTitle(title);
        }
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.setOnCancelListener(cancelListener);
        progress.show();
        dialog = progress;
        return progress;
    }

    public static void dismissProgressDialog() {
        ProgressDialog progress = dialog;
        dialog = null;
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
    }
}
