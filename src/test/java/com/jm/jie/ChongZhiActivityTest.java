/*
 * Tests the recharge screen. A valid amount opens WebActivity on the recharge page for the
 * signed-in phone and amount, titled "充值", and leaves the balance unchanged. Invalid amounts only
 * show a toast.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.StandInServer;

/** Recharge: the gateway's recharge page opened with the amount; the bank pays, never the app. */
@RunWith(RobolectricTestRunner.class)
public class ChongZhiActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void opensTheRechargePageWithTheAmount() {
        String phone = "13110000101";
        Members.signIn(phone);
        ChongZhiActivity a = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.money)).setText("50");
        a.findViewById(R.id.chongzhi).performClick();

        android.content.Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address carries the account as zh and the amount as amt, taken from the field
        // as typed, here 50.
        assertEquals("https://www.lending.example:9595/BM/app/app500002.c?zh=" + phone + "&amt=50", web.getStringExtra("url"));
        assertEquals("充值", web.getStringExtra("title"));
        // WebViews do not fetch here; opening the page only records an order, and no money comes in by itself
        assertEquals(new BigDecimal("0.00"), Members.store().balance(phone));
    }

    @Test
    public void refusesAnEmptyAmountOneUnderTenAndOneThatIsNoNumber() {
        Members.signIn("13110000102");
        ChongZhiActivity a = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
        // With the field still empty, the first tap gets the missing-amount toast.
        a.findViewById(R.id.chongzhi).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.money)).setText("9.99");
        a.findViewById(R.id.chongzhi).performClick();
        assertEquals("充值最低10元", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.money)).setText(".");
        // A lone "." is not a number; it is treated like an empty field rather than as below the
        // minimum.
        a.findViewById(R.id.chongzhi).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // None of the three refusals starts an activity or leaves the button disabled.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(true, a.findViewById(R.id.chongzhi).isEnabled());
    }
}
