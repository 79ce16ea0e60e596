/*
 * Robolectric tests drive SetPassWordActivity through its single password field and sure button
 * against the StandInServer, then check the prompt text, the latest toast and the server's stored
 * member. Each enter call is one entry, so a set needs two calls and the prompt in R.id.text shows
 * which entry comes next. The local IsSetPaymentPwd flag decides the mode: false means a new
 * password is set and sent, and true means the old password is asked for and passed on to
 * ChangePassWordActivity. The server is started once per class, and each test signs in its own
 * phone number so stored state does not leak between tests.
 */
package com.jm.jie;

import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The pay password's checks: six digits, typed twice alike; one already set is changed instead. */
@RunWith(RobolectricTestRunner.class)
public class SetPassWordTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static SetPassWordActivity open() {
        return Robolectric.buildActivity(SetPassWordActivity.class, new Intent()).setup().get();
    }

    /**
     * One call stands for one full entry: it replaces the field's text and taps sure, so the
     * activity checks the length and step on each call.
     */
    private static void enter(SetPassWordActivity a, String pwd) {
        ((EditText) a.findViewById(R.id.password)).setText(pwd);
        a.findViewById(R.id.sure).performClick();
    }

    @Test
    public void shortOrMismatchedEntriesAreNotSent() {
        Members.signIn("13070000201");
        SetPassWordActivity a = open();
        // Four digits fail the six-digit check before the first-entry step is taken, so the prompt
        // stays on the first entry.
        enter(a, "1234");
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置6位数支付密码", text(a, R.id.text));
        // A valid first entry moves the prompt to the second entry; the next mismatched entry
        // resets it to the first entry.
        enter(a, "111111");
        assertEquals("请再次输入6位数支付密码", text(a, R.id.text));
        enter(a, "222222");
        assertEquals("两次输入的密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置6位数支付密码", text(a, R.id.text));
        assertFalse(a.isFinishing());
        // Neither the short entry nor the mismatch reached the server, so the member still has no
        // pay password.
        assertNull(StandInServer.store().member("13070000201").payPassword);
    }

    @Test
    public void aPasswordSetOnAnotherDeviceIsRefused() {
        Members.signIn("13070000202");
        // Binding a card stores 135790 as the pay password on the server, while the local
        // IsSetPaymentPwd flag stays false, so the activity treats the next entries as a new
        // password.
        StandInServer.store().bindBankCard("13070000202", "工商银行", "6222013070000202", "135790");
        SetPassWordActivity a = open();
        enter(a, "111111");
        enter(a, "111111");
        // The server refuses the new password and reports the old one as wrong; the stored value
        // is kept and the local flag is not set.
        Await.until(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("135790", StandInServer.store().member("13070000202").payPassword);
        assertFalse(SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false));
    }

    @Test
    public void oneAlreadySetIsChangedWithTheOldOne() {
        Members.signIn("13070000203");
        // With the flag already true, the activity opens in change mode and asks for the old
        // password first.
        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", true);
        SetPassWordActivity a = open();
        assertEquals("请输入原6位数支付密码", text(a, R.id.text));
        enter(a, "135790");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangePassWordActivity.class.getName(), next.getComponent().getClassName());
        // One entry is enough in this mode: the typed value is handed on in the "old" extra rather
        // than sent from this screen.
        assertEquals("135790", next.getStringExtra("old"));
    }
}
