package com.jm.jie;

import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nimlib.InMemoryIm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void open() {
        // The permissions are granted before the activity exists, so login goes straight through;
        // the permission test denies them again to reach the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until another activity starts or a new toast other than the login-success one appears;
     * counting toasts before the click keeps an older toast from ending the wait. Returns null
     * when a toast ended it.
     */
    private Intent clickAndAwaitNext(int id) {
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        // The one-element array carries the intent out of the lambda, because
        // getNextStartedActivity consumes it and cannot be called a second time.
        final Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowToast.shownToastCount() > toasts && !"登录成功!".equals(ShadowToast.getTextOfLatestToast()));
        return next[0];
    }

    @Test
    public void sendsAnSmsCode() {
        type(R.id.regist_tel, "13040000001");
        activity.findViewById(R.id.regist_getcode).performClick();
        Await.until(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code this button sends is filed under kind "6", while the reset screen's codes are
        // filed under "2".
        assertNotNull(StandInServer.store().smsCode("13040000001", "6"));
        // After a successful send, the button text turns into a countdown.
        assertTrue(text(activity, R.id.regist_getcode).endsWith("秒后重新获取"));
    }

    @Test
    public void logsInWithPhoneAndPasswordAndLandsOnTheMainScreenWithTheImLoggedIn() {
        StandInServer.store().addMember("13040000002", "abc123");
        type(R.id.login_tel, "13040000002");
        type(R.id.login_password, "abc123");
        Intent next = clickAndAwaitNext(R.id.register_btn);
        // If no screen started, the latest toast becomes the failure message.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.store().token("13040000002"), SharedPreferencesUtils.getString("token", ""));

        // Building the main screen from the login intent is what logs into the in-memory IM, with
        // the phone as the account.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        Await.until(InMemoryIm::isLoggedIn);
        assertEquals("13040000002", InMemoryIm.currentAccount());
    }

    @Test
    public void registersWithAnSmsCode() {
        type(R.id.regist_tel, "13040000003");
        activity.findViewById(R.id.regist_getcode).performClick();
        Await.until(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The one-argument smsCode reads back the code just sent, so registration can be finished.
        type(R.id.regist_code, StandInServer.store().smsCode("13040000003"));
        Intent next = clickAndAwaitNext(R.id.login_btn);
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Store.Member member = StandInServer.store().member("13040000003");
        assertEquals(member.accid, SharedPreferencesUtils.getString("imAccount", ""));
        assertEquals(member.imToken, SharedPreferencesUtils.getString("imToken", ""));
    }

    @Test
    public void opensTheRegistrationAgreement() {
        activity.findViewById(R.id.read).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WentiActivity.class.getName(), next.getComponent().getClassName());
        // Type "4" picks the registration agreement; the page's title and the URL its WebView
        // loads both follow from this intent.
        assertEquals("4", next.getStringExtra("type"));
        WentiActivity page = Robolectric.buildActivity(WentiActivity.class, next).setup().get();
        assertEquals("注册协议", text(page, R.id.title));
        assertEquals(next.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mistakesAreCaughtBeforeOrByTheServer() {
        // an empty phone never reaches the server
        activity.findViewById(R.id.regist_getcode).performClick();
        // Asserted with no wait, so this check runs on the device before any request is made.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.login_tel, "13040000004");
        type(R.id.login_password, "abc");
        activity.findViewById(R.id.register_btn).performClick();
        // A 3-character password fails the six-character minimum without a request.
        assertEquals("密码不能低于6位", ShadowToast.getTextOfLatestToast());
        // a wrong password is answered with the server's own message, and nothing is stored
        StandInServer.store().addMember("13040000004", "abc123");
        type(R.id.login_password, "abc999");
        // null means a toast, not a new screen, ended the wait.
        assertNull(clickAndAwaitNext(R.id.register_btn));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getString("token", ""));
    }

    @Test
    public void asksForThePhonePermissionsBeforeLoggingIn() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        type(R.id.login_tel, "13040000005");
        type(R.id.login_password, "abc123");
        activity.findViewById(R.id.register_btn).performClick();
        // Login stops and asks for both permissions with request code 1001, and no dialog is left
        // showing.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // once granted, the login goes on
        StandInServer.store().addMember("13040000005", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        // The result is fed back by hand with the same request code and both entries 0, which is
        // PackageManager.PERMISSION_GRANTED; login then carries on.
        activity.onRequestPermissionsResult(1001, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetsTheLoginPasswordWithAnSmsCode() {
        StandInServer.store().addMember("13040000006", "abc123");
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.tel)).setText("13040000006");
        forget.findViewById(R.id.regist_getcode).performClick();
        // Polls the store rather than a toast to know that the reset code has been sent.
        Await.until(() -> StandInServer.store().smsCode("13040000006", "2") != null);
        ((EditText) forget.findViewById(R.id.code)).setText(StandInServer.store().smsCode("13040000006", "2"));
        ((EditText) forget.findViewById(R.id.password)).setText("new123");
        ((EditText) forget.findViewById(R.id.password_again)).setText("new124");
        forget.findViewById(R.id.login_go).performClick();
        // Both passwords are well formed but differ, so only the mismatch check can fire.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.password)).setText("123456");
        forget.findViewById(R.id.login_go).performClick();
        // 123456 has no letters, and the format toast shows even though the two fields still
        // differ, so format is checked before the match.
        assertEquals("密码格式为含字母与数字6 -20位", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.password)).setText("new124");
        forget.findViewById(R.id.login_go).performClick();
        // With both fields equal and valid, the screen finishes and the store holds the new
        // password.
        Await.until(forget::isFinishing);
        assertEquals("new124", StandInServer.store().member("13040000006").password);
    }
}
