package com.jm.jie.Tools;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ToolUtils {

    public static String toString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString(charset);
    }

    /**
     * 弹出选择框前收起两个输入框的软键盘
     */
    public static void hideKeyboard(Activity activity, EditText first, EditText second) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(first.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(second.getWindowToken(), 0);
    }
}
