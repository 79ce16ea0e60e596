/*
 * Shows one shared loading dialog with a tip text and a frame animation. All its state is static,
 * so every instance and every caller acts on the same dialog. The constructor and getInstance
 * overwrite the stored activity, and a dialog is built from whichever activity was stored last.
 * The dialog is built lazily on the first showLoadDialog and reused after that. Calling the static
 * closeLoadDialog stops the animation, dismisses the dialog and clears both references, so the
 * next show builds a fresh one.
 */
package com.jm.jie.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jie.R;

public class LoadingDialog {

    /**
     * Static, so each new instance replaces the activity for every caller.
     */
    private static Activity context;

    public LoadingDialog(Activity context) {
        LoadingDialog.context = context;
    }

    /**
     * Null means no dialog is built yet or it was closed; while it is non-null, later shows reuse
     * it even if a different activity has been stored since.
     */
    private static Dialog loadDialog;


    public static LoadingDialog getInstance(Activity context) {
        return new LoadingDialog(context);
    }

    public void showLoadDialog(String tips) {
        if (context == null) return;

        // Showing on a finishing activity would attach to a dying window, so any dialog still open
        // is closed instead.
        if (context.isFinishing()) {
            closeLoadDialog();
            return;
        }

        if (loadDialog == null) {
            loadDialog = new Dialog(context);
            loadDialog.setContentView(R.layout.loading_dialog);
            // Back press cannot dismiss it, so the dialog stays up until closeLoadDialog is
            // called.
            loadDialog.setCancelable(false);
            loadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    //取消时不做处理
                }
            });

        }

        TextView title = loadDialog.findViewById(R.id.tv_loading_text);
        ImageView animationBg = loadDialog.findViewById(R.id.progressbar1);

        // Cached until closeLoadDialog clears it; the cast throws if the image's background is not
        // an AnimationDrawable.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) animationBg.getBackground();
        }

        title.setText(tips);

        if (animationDrawable != null) {
            animationDrawable.start();
        }

        // A failed show is only printed, so loadDialog stays set and a later close still cleans it
        // up.
        try {
            loadDialog.show();
        } catch (Exception e) {
            System.out.println("loading框show方法出错，异常被捕获");
            e.printStackTrace();
        }

    }


    private static AnimationDrawable animationDrawable;

    public static void closeLoadDialog() {
        if (loadDialog != null) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            animationDrawable = null;
            // Dismiss errors are logged, and the fields below are still cleared so the next show
            // starts over.
            try {
                loadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("之前的activity被销毁，dialog关闭异常。该报错可以忽略");
            }
            loadDialog = null;
        }
    }

}
