/*
 * Builds dialogs from a caller-supplied layout and sizes their window as fractions of the screen.
 * The caller wires the views through DialogListener before the dialog is shown. The most recently
 * shown dialog is kept in one static field that CloseDialog dismisses; each show call replaces
 * that field, so only the latest dialog can be closed through it.
 */
package com.jm.jie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.jm.jie.R;

/**
 * 弹框：布局由调用者给出，OnInitViewListener里找控件、设置点击
 */
public class DialogFactory {

    public interface DialogListener {
        void OnInitViewListener(View v, Dialog dialog);
    }

    /** 最后弹出的框，CloseDialog关闭它 */
    private static Dialog dialog;

    /**
     * @param animStyle 窗口动画，0为默认
     * @param gravity   弹框位置
     * @param width     占屏幕宽度的比例，0为自适应
     * @param height    占屏幕高度的比例，0为自适应
     */
    public static Dialog showAllDialog(Context context, int layout, int style, int animStyle, int gravity, float width, float height, DialogListener listener) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        dialog = new Dialog(context, style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Example: a width of 0.8 on a 1080-pixel-wide screen gives 864 pixels; zero or a negative
        // fraction keeps WRAP_CONTENT.
        params.width = width > 0 ? (int) (metrics.widthPixels * width) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? (int) (metrics.heightPixels * height) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        // The listener runs before show, so click handlers and texts are in place when the dialog
        // appears.
        listener.OnInitViewListener(view, dialog);
        dialog.show();
        return dialog;
    }

    /**
     * 底部弹框（支付密码），铺满屏幕宽度
     */
    public static Dialog ButtonDialog(Context context, int layout, int style, int animStyle, int gravity, float width, float height, DialogListener listener) {
        Dialog buttonDialog = showAllDialog(context, layout, style, animStyle, gravity, width, height, listener);
        // This runs after the dialog is already shown and replaces whatever the width and height
        // fractions produced with full screen width and content height.
        buttonDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return buttonDialog;
    }

    public static Dialog showDialog(Context context, int layout, int style, int animStyle, int gravity, float width, float height, DialogListener listener) {
        return showAllDialog(context, layout, style, animStyle, gravity, width, height, listener);
    }

    /**
     * 只显示一个加载圈，CloseDialog关闭
     */
    public static void ShowLoadingIcon(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(new ProgressBar(context));
        // The dialog is not cancelable, so neither back nor outside taps dismiss it; only
        // CloseDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void CloseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when nothing was showing, so a second CloseDialog does
        // nothing.
        dialog = null;
    }
}
