/*
 * Checks the pay-password flows against the store that Members provides. A forgotten password is
 * reset through IdentityActivity and then ForgetPswActivity; a known one is changed through
 * SetPassWordActivity and then ChangePassWordActivity; both flows are entered from
 * PayManagementActivity. Each test seeds its own member with a verified identity and a bound card
 * whose pay password is 111111. It drives one screen, takes the Intent that screen started through
 * the next helper, and builds the following screen from that Intent. Success is judged by the
 * toast and the payPassword the store then holds; refusals are judged by the toast and an
 * unchanged password.
 */
package com.jm.jie;

import static com.jm.jie.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/** The pay password: reset when forgotten (IdentityActivity, ForgetPswActivity) and changed (PayManagementActivity). */
@RunWith(RobolectricTestRunner.class)
public class IdentityActivityTest {
    /**
     * The same ID number is registered for the member, stored as CardNo and typed into the reset
     * form's code field.
     */
    static final String ID = "11010519491231002X";

    @BeforeClass
    public static void startServer() {
        Members.store();
    }

    /** A verified member with a bank card and pay password 111111, signed in as LoginActivity leaves it. */
    private static Store store(String phone, String card) {
        Store st = Members.store();
        st.addMember(phone, "abc123");
        st.verifyIdentity(phone, "郑一", ID, "");
        st.bindBankCard(phone, "中国银行", card, "111111");
        Members.signIn(phone);
        // CardNo is written here as login would leave it; resetsAForgottenPayPassword clears it
        // again to cover a member verified after this device logged in.
        SharedPreferencesUtils.commitString("CardNo", ID);
        return st;
    }

    /**
     * The launched class is asserted before the Intent is returned, so a wrong launch fails here
     * with both class names; if nothing was started, getComponent throws on the null Intent.
     */
    private static <T extends android.app.Activity> Intent next(android.app.Activity a, Class<T> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens IdentityActivity from PayManagementActivity's "forget" and waits for the bound card. */
    private static IdentityActivity identity() {
        PayManagementActivity p = Robolectric.buildActivity(PayManagementActivity.class).setup().get();
        assertEquals(View.VISIBLE, p.forget.getVisibility());
        p.forget.performClick();
        IdentityActivity a = Robolectric.buildActivity(IdentityActivity.class, next(p, IdentityActivity.class)).setup().get();
        // Waiting for a non-empty account field orders the later reads of account and name after
        // the bound card has arrived.
        Await.until(() -> a.account.getText().length() > 0);
        return a;
    }

    @Test
    public void resetsAForgottenPayPassword() {
        String phone = "13110000401";
        Store st = store(phone, "6217001311000401");
        // verified after this device logged in: no CardNo stored, the ID number typed in goes on
        SharedPreferencesUtils.commitString("CardNo", "");
        IdentityActivity a = identity();
        // The account text joins the bank name with the last four digits of card 6217001311000401,
        // hence 0401.
        assertEquals("中国银行(0401)", a.account.getText().toString());
        assertEquals("郑一", a.name.getText().toString());
        a.sendcode.performClick();
        // Both the success toast and the store's captcha for this phone must exist before the form
        // is filled, because the image code typed below is read back from the store.
        Await.until(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> st.captcha(phone) != null);
        type(a, R.id.code, ID);
        type(a, R.id.bankcode, "6217001311000401");
        // The SMS and image codes are taken from the store rather than typed by hand, so the form
        // receives exactly what the server issued.
        type(a, R.id.phonecode, st.smsCode(phone, "3"));
        type(a, R.id.img_code, st.captcha(phone));
        a.sure.performClick();
        Await.until(a::isFinishing);
        Intent forget = next(a, ForgetPswActivity.class);
        // The verified card number reaches ForgetPswActivity through the cardNumber extra.
        assertEquals("6217001311000401", forget.getStringExtra("cardNumber"));

        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class, forget).setup().get();
        type(f, R.id.password, "654321");
        f.sure.performClick();
        Await.until(f::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", st.member(phone).payPassword);
    }

    @Test
    public void refusesMissingOrWrongIdentityAndCodes() {
        String phone = "13110000402";
        Store st = store(phone, "6217001311000402");
        IdentityActivity a = identity();
        // With nothing filled in, each press shows one missing field at a time, in order: ID, then
        // card number, then SMS code. These toasts are read at once without waiting.
        a.sure.performClick();
        assertEquals("请输入身份证!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.code, ID);
        a.sure.performClick();
        assertEquals("请输入账户银行卡号!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.bankcode, "6217001311009999");
        a.sure.performClick();
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phonecode, "000000");
        a.sure.performClick();
        // From here the refusals come from the server and are awaited: first a card that does not
        // match the account, then, with the right card, the wrong code 000000.
        Await.until(() -> "银行卡号与账户不符".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.bankcode, "6217001311000402");
        a.sure.performClick();
        Await.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // No finish and no started activity show that neither refusal moved on to
        // ForgetPswActivity.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the new password must have six digits
        Intent intent = new Intent(a, ForgetPswActivity.class).putExtra("cardNumber", "6217001311000402");
        // Built directly with a cardNumber extra, so the six-digit rule is tested without passing
        // the identity checks; 12345 has five digits, and the stored password stays 111111.
        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class, intent).setup().get();
        type(f, R.id.password, "12345");
        f.sure.performClick();
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        assertEquals("111111", st.member(phone).payPassword);
    }

    /** PayManagementActivity "setpay" -> SetPassWordActivity (old password) -> ChangePassWordActivity. */
    private static ChangePassWordActivity change(String old) {
        PayManagementActivity p = Robolectric.buildActivity(PayManagementActivity.class).setup().get();
        assertEquals("修改6位数支付密码", p.setp.getText().toString());
        p.setpay.performClick();
        SetPassWordActivity s = Robolectric.buildActivity(SetPassWordActivity.class, next(p, SetPassWordActivity.class)).setup().get();
        type(s, R.id.password, old);
        s.sure.performClick();
        Intent c = next(s, ChangePassWordActivity.class);
        // SetPassWordActivity passes the typed old password on in the old extra without refusing
        // it; aWrongOldPayPasswordIsRefused relies on this to reach the refusal on submit.
        assertEquals(old, c.getStringExtra("old"));
        return Robolectric.buildActivity(ChangePassWordActivity.class, c).setup().get();
    }

    @Test
    public void changesThePayPassword() {
        String phone = "13110000403";
        Store st = store(phone, "6217001311000403");
        ChangePassWordActivity c = change("111111");
        type(c, R.id.password, "222222");
        c.sure.performClick();
        Await.until(c::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("222222", st.member(phone).payPassword);
        Ui.idle();
    }

    @Test
    public void aWrongOldPayPasswordIsRefused() {
        String phone = "13110000404";
        Store st = store(phone, "6217001311000404");
        ChangePassWordActivity c = change("999999");
        type(c, R.id.password, "333333");
        c.sure.performClick();
        // The refusal toast comes back from the server, so it is awaited, and the stored password
        // stays 111111.
        Await.until(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        assertEquals("111111", st.member(phone).payPassword);
    }
}
