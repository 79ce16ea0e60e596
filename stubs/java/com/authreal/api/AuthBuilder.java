// Stands in for the authreal face/ID check SDK (com.authreal.api): a small stand-in written for this project.
package com.authreal.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for a camera plus an identity service. There is no camera and no service here, and no
 * key is checked or made:
 * - faceAuth (ID card plus face) asks the user, in a dialog built in code, for what the card says:
 *   name, ID number and (optionally) the validity start. A well-formed ID number (18 characters with
 *   a correct check digit) passes: the result carries the name and number given, the sex from the
 *   number, and three images drawn from those details (card front, card back, face) saved under the
 *   app's files dir, as file URIs. A bad number or a cancel is reported as a failure.
 * - faceIdentify (live face against a reference face) passes when a reference bitmap was set on the
 *   VideoParameter, and fails otherwise.
 * Results go to the OnResultListener as JSON: ret_code "000000" on success, with result_auth "T"
 * and risk_tag.living_attack "0"; any other ret_code with ret_msg on failure.
 */
public class AuthBuilder {
    private static final String OK = "000000";
    private static final String CANCELLED = "900001";
    private static final String BAD_INPUT = "900002";
    private static final String NO_REFERENCE = "900003";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    private final String orderId;
    private final String key;
    private final String notifyUrl;
    private final OnResultListener listener;
    private boolean voiceEnable;

    public AuthBuilder(String orderId, String key, String notifyUrl, OnResultListener listener) {
        this.orderId = orderId;
        this.key = key;
        this.notifyUrl = notifyUrl;
        this.listener = listener;
    }

    /** Kept only: there is no voice prompt. */
    public AuthBuilder setVoiceEnable(boolean voiceEnable) {
        this.voiceEnable = voiceEnable;
        return this;
    }

    /** ID card plus face check; the user types the card's details in a dialog. */
    public void faceAuth(final Context context) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad / 2, pad, 0);
        final EditText name = field(context, "姓名", "id_name", InputType.TYPE_CLASS_TEXT);
        final EditText idNo = field(context, "身份证号", "id_no", InputType.TYPE_CLASS_TEXT);
        idNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter.AllCaps()});
        final EditText startCard = field(context, "有效期起始(可不填)", "start_card", InputType.TYPE_CLASS_TEXT);
        form.addView(name);
        form.addView(idNo);
        form.addView(startCard);

        final boolean[] answered = {false};
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("身份证识别")
                .setView(form)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!answered[0]) {
                            answered[0] = true;
                            deliver(failure(CANCELLED, "用户取消"));
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!answered[0]) {
                            answered[0] = true;
                            deliver(readCard(context, name.getText().toString().trim(),
                                    idNo.getText().toString().trim().toUpperCase(),
                                    startCard.getText().toString().trim()));
                        }
                    }
                })
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    deliver(failure(CANCELLED, "用户取消"));
                }
            }
        });
        dialog.show();
    }

    /** Live face against the reference face set on the parameter; the result is reported at once. */
    public void faceIdentify(Context context, VideoParameter parameter) {
        Bitmap reference = parameter != null ? parameter.customerBitmap() : null;
        if (reference == null || reference.isRecycled()) {
            deliver(failure(NO_REFERENCE, "缺少比对照片"));
            return;
        }
        deliver(passed());
    }

    private JSONObject readCard(Context context, String name, String idNo, String startCard) {
        if (name.isEmpty()) {
            return failure(BAD_INPUT, "请输入姓名");
        }
        if (!validIdNumber(idNo)) {
            return failure(BAD_INPUT, "身份证号码无效");
        }
        JSONObject result = passed();
        result.put("id_name", name);
        result.put("id_no", idNo);
        result.put("flag_sex", (idNo.charAt(16) - '0') % 2 == 1 ? "M" : "F");
        result.put("start_card", startCard);
        result.put("url_frontcard", image(context, "frontcard", "姓名 " + name, "公民身份号码 " + idNo));
        result.put("url_backcard", image(context, "backcard", "居民身份证", "有效期限 " + startCard));
        result.put("url_photoliving", image(context, "photoliving", name, ""));
        return result;
    }

    /** 17 digits and a check digit (0-9 or X) that matches them. */
    private static boolean validIdNumber(String idNo) {
        if (idNo.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idNo.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11) == idNo.charAt(17);
    }

    /** Draws the given lines on a card-sized image, saves it as PNG and returns its file URI ("" if it cannot). */
    private String image(Context context, String kind, String line1, String line2) {
        File dir = new File(context.getFilesDir(), "authreal");
        String base = (orderId != null ? orderId : "order").replaceAll("[^A-Za-z0-9_-]", "_");
        File file = new File(dir, base + "_" + kind + ".png");
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return "";
            }
            Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(235, 240, 245));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(24);
            canvas.drawText(line1, 24, 110, paint);
            canvas.drawText(line2, 24, 160, paint);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            return Uri.fromFile(file).toString();
        } catch (IOException | RuntimeException e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private JSONObject passed() {
        JSONObject result = new JSONObject();
        result.put("ret_code", OK);
        result.put("ret_msg", "认证成功");
        result.put("partner_order_id", orderId);
        result.put("result_auth", "T");
        JSONObject risk = new JSONObject();
        risk.put("living_attack", "0");
        result.put("risk_tag", risk);
        return result;
    }

    private JSONObject failure(String code, String message) {
        JSONObject result = new JSONObject();
        result.put("ret_code", code);
        result.put("ret_msg", message);
        result.put("partner_order_id", orderId);
        return result;
    }

    private void deliver(JSONObject result) {
        if (listener != null) {
            listener.onResult(result.toJSONString());
        }
    }

    private static EditText field(Context context, String hint, String tag, int inputType) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setTag(tag);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        return edit;
    }
}
