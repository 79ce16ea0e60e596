/*
 * Robolectric tests for TixianActivity, the withdrawal screen: local amount checks, then the
 * server's check, then a WebActivity page, then a reload of the balance. The balance shown comes
 * from the "money" extra, and the checks compare against it, while the real balance lives in the
 * StandInServer store. After the page step the test hands the activity a RESULT_OK, which makes it
 * fetch the balance again, so the final text depends on the withdrawal the page made on the
 * server. The tests use the activity's fields et_money, chongzhi, tv_money and tv_all directly.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;

/** Withdraw: checks, the gateway's check, the gateway's page, then the balance reloaded. */
@RunWith(RobolectricTestRunner.class)
public class TixianActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * The "money" extra is the balance the screen shows and checks amounts against; the server's
     * balance is not read at start.
     */
    private static TixianActivity open(String balance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TixianActivity.class).putExtra("money", balance);
        return Robolectric.buildActivity(TixianActivity.class, intent).setup().get();
    }

    private static void withdraw(TixianActivity a, String amount) {
        // Each call replaces the amount and submits it, so the next toast belongs to this amount
        // alone.
        a.et_money.setText(amount);
        click(a.chongzhi);
    }

    @Test
    public void withdrawsThroughTheGatewayPageAndReloadsTheBalance() {
        String phone = "13110000201";
        MyAccountActivityTest.payer(phone, "周九");
        Members.store().deposit(phone, "100");
        TixianActivity a = open("100.00");
        assertEquals("可提现金额 100.00", a.tv_money.getText().toString());
        withdraw(a, "30");
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = "https://www.lender.example:9595/BM/app/app500003.c?zh=" + phone + "&amt=30";
        assertEquals(url, web.getStringExtra("url"));

        // WebViews do not fetch here: the test submits the page's form (pay password) as the member would,
        // because the next step (the balance reloaded) needs the withdrawal the page makes
        Map<String, Object> form = new HashMap<>();
        form.put("zh", phone);
        form.put("amt", "30");
        form.put("ppwd", "123456");
        // Posting the page's form to the same URL makes the server withdraw 30, so the store's
        // balance drops from 100 to 70 before the screen reloads.
        assertTrue(post(url, form).contains("提现成功"));
        // Returning RESULT_OK from the page makes the activity reload the balance from the server,
        // which turns 100.00 into 70.00.
        shadowOf(a).receiveResult(web, Activity.RESULT_OK, null);
        Await.until(() -> a.tv_money.getText().toString().equals("可提现金额 70.00"));
        assertEquals(new BigDecimal("70.00"), Members.store().balance(phone));
    }

    @Test
    public void refusesAmountsOutsideTheBalanceAndWithoutABankCard() {
        Members.signIn("13110000202");
        TixianActivity a = open("50.00");
        withdraw(a, "");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        withdraw(a, "50.01");
        // The local checks run in this order: an empty or unparseable amount, more than the shown
        // balance (50.01 against 50.00), and less than 10.
        assertEquals("输入金额不能大于总余额", ShadowToast.getTextOfLatestToast());
        withdraw(a, "9");
        assertEquals("输入金额不能小于10元", ShadowToast.getTextOfLatestToast());
        // A lone decimal point counts as no amount.
        withdraw(a, ".");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // tv_all copies the whole shown balance into the amount field.
        click(a.tv_all);
        assertEquals("50.00", a.et_money.getText().toString());
        // the gateway's check: no bank card bound
        withdraw(a, "20");
        // Twenty passes every local check, so the refusal comes from the server, and no page is
        // opened.
        Await.until(() -> "请先绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
