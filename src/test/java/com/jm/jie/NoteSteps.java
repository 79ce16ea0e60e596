package com.jm.jie;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Steps shared by the loan-note detail tests: the face photo, a payment account, the pay-password dialog. */
final class NoteSteps {
    private NoteSteps() {
    }

    static Store st() {
        return StandInServer.store();
    }

    /** Signs the member in with a face photo stored as MainActivity leaves it (the face check compares with it). */
    static Store.Member signInWithFace(String phone) throws Exception {
        Store.Member m = Members.signIn(phone);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharedPreferencesUtils.commitString("livingPhoto", Uri.fromFile(f).toString());
        return m;
    }

    /** A bound card with pay password 123456 and the money, as the member's device knows it. */
    static void payAccount(String phone, String money) {
        st().bindBankCard(phone, "工商银行", "62220" + phone + "0001", "123456");
        st().deposit(phone, money);
        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", true);
    }

    /** Waits for the pay-password dialog the face check opens (not an earlier, dismissed one) and types the password into it. */
    static void typePayPassword(String pwd) {
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        GridPasswordView g = d.findViewById(R.id.password);
        ((EditText) g.getChildAt(0)).setText(pwd);
    }

    static void waitLoaded(Activity a) {
        Await.until(() -> ((TextView) a.findViewById(R.id.daoqiriqi)).getText().length() > 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Posts as the signed-in member, as another screen would (seeds a collection or an arbitration). */
    static String post(String url, Map<String, Object> params) {
        final String[] answer = new String[1];
        RequestSever.psot(null, url, params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }
        });
        Await.until(() -> answer[0] != null);
        return answer[0];
    }
}
