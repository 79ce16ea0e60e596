/*
 * Drives the credit-report screens against the test server behind Members.store(), checking both
 * what the screens show and what the Store records. The purchase tests open CreditReportActivity,
 * wait for its two products to load, tap a row's buy button and type a pay password; the outcome
 * shows up as a toast and in the member's balance and report list. The report-page tests build
 * ReportdDetailActivity either with type, peer account and report URL extras, which labels its
 * right button 发送 and sends the report, or with no extras, which labels it 重新认证 and re-authorizes
 * a bought report. Each test signs in its own phone numbers, so members left in the shared Store
 * by one test don't affect another.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static com.jm.jie.Ui.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

import stubs.server.Store;

/** Credit reports: buying one with the pay password, and the report page (send to a peer, re-authenticate). */
@RunWith(RobolectricTestRunner.class)
public class CreditReportActivityTest {

    @BeforeClass
    public static void startServer() {
        // The returned Store is discarded; the call is made only so the shared Store exists before
        // the first activity is built.
        Members.store();
    }

    /**
     * setup() runs the activity through create, start and resume, but the product list arrives
     * asynchronously, so the helper blocks until listmap holds both products; tapping a row
     * earlier would find no row to tap.
     */
    private static CreditReportActivity products() {
        CreditReportActivity a = Robolectric.buildActivity(CreditReportActivity.class).setup().get();
        Await.until(() -> a.listmap.size() == 2);
        return a;
    }

    /** Taps "buy" on a product row and, given a password, types it into the pay-password box that opens. */
    private static void buy(CreditReportActivity a, int position, String password) {
        // item() gives the row view at that position, and its R.id.buy view starts the purchase.
        click(item(a.mylistview, position).findViewById(R.id.buy));
        // A null password means the caller expects no pay-password box to open, as for a member
        // who never set one, so nothing is typed.
        if (password != null) {
            // Typing the full password must itself close the box; if it is still showing, the
            // payment was never submitted.
            assertFalse(typePayPassword(password).isShowing());
        }
    }

    @Test
    public void buysAReportFromTheBalanceWithThePayPassword() {
        String phone = "13110000501";
        MyAccountActivityTest.payer(phone, "冯二");
        // A deposit of 50 leaves 40.10 after the 9.90 product is paid.
        Members.store().deposit(phone, "50");
        CreditReportActivity a = products();
        View row = item(a.mylistview, 0);
        assertEquals("信用报告(7天)", text(row, R.id.name));
        assertEquals("9.90", text(row, R.id.newprice));
        // The new-price block is visible only on products that have a new price; the 30-day
        // product in the next test has none.
        assertEquals(View.VISIBLE, row.findViewById(R.id.shownewprice).getVisibility());

        buy(a, 0, "123456");
        // The toast is shown only after the asynchronous pay request returns, so the test polls
        // for it rather than checking at once.
        Await.until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Member m = Members.store().member(phone);
        // BigDecimal.equals compares scale as well as value, so the expected balance is written
        // with two decimals: 50.00 − 9.90 = 40.10.
        assertEquals(new BigDecimal("40.10"), m.balance);
        assertEquals("CR7", m.reports.get(0).orderNo);
    }

    @Test
    public void refusesAWrongPayPasswordAShortBalanceAndSendsAMemberWithoutOneToSetIt() {
        String phone = "13110000502";
        MyAccountActivityTest.payer(phone, "陈三");
        // 20 covers the 9.90 product but not the 39.90 one, so the second attempt fails on
        // balance, not on the password.
        Members.store().deposit(phone, "20");
        CreditReportActivity a = products();
        buy(a, 0, "654321");
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the 30-day product has no new price: its old price 39.90 is charged
        buy(a, 1, "123456");
        Await.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        Store.Member m = Members.store().member(phone);
        // Neither failed attempt charged anything: the balance is still 20.00 and no report was
        // recorded.
        assertEquals(new BigDecimal("20.00"), m.balance);
        assertTrue(m.reports.isEmpty());

        // This member is signed in without MyAccountActivityTest.payer, so it has no pay password,
        // and buying opens SetPassWordActivity instead of the password box.
        Members.signIn("13110000503");
        CreditReportActivity b = products();
        buy(b, 0, null);
        assertEquals(SetPassWordActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    private static String reportUrl(String phone) {
        // The report page compares the URL its web view loaded against this exact string, so the
        // token must come from the Store for the same phone.
        return "https://www.lending.example:3688/CreditReport/Index?token=" + Members.store().token(phone) + "&phone=" + phone;
    }

    @Test
    public void sendsTheReportToAChatPeer() {
        String phone = "13110000504";
        String peer = "13110000505";
        // The peer must already be a member for the server to accept it as a viewer.
        Members.store().addMember(peer, "abc123");
        Members.signIn(phone);
        // A 30-day report is granted straight in the Store; without a report the send is refused,
        // as the next test shows.
        Members.store().grantCreditReport(phone, 30);
        // as the chat action XybgAction opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportdDetailActivity.class)
                .putExtra("type", "0").putExtra("account", peer).putExtra("url", reportUrl(phone));
        ReportdDetailActivity a = Robolectric.buildActivity(ReportdDetailActivity.class, intent).setup().get();
        assertEquals(reportUrl(phone), shadowOf(a.webview).getLastLoadedUrl());
        assertEquals("发送", a.right.getText().toString());
        a.right.performClick();
        // A successful send finishes the page with RESULT_OK; the test waits because the send is a
        // network call.
        Await.until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(Members.store().member(phone).reportViewers.contains(peer));
    }

    @Test
    public void aReportNotBoughtCannotBeSent() {
        String phone = "13110000506";
        Members.store().addMember("13110000507", "abc123");
        Members.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportdDetailActivity.class)
                .putExtra("type", "0").putExtra("account", "13110000507").putExtra("url", reportUrl(phone));
        ReportdDetailActivity a = Robolectric.buildActivity(ReportdDetailActivity.class, intent).setup().get();
        a.right.performClick();
        Await.until(() -> "您的信用报告不可用，请先购买并认证".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the page stays open and no viewer is recorded.
        assertFalse(a.isFinishing());
        assertTrue(Members.store().member(phone).reportViewers.isEmpty());
    }

    @Test
    public void callersWithoutATypeOpenItToReauthenticate() {
        String phone = "13110000508";
        MyAccountActivityTest.payer(phone, "褚四");
        Members.store().deposit(phone, "10");
        // a bought report is not yet authorized (the purchase as CreditReportActivity pays it)
        Map<String, Object> pay = new HashMap<>();
        pay.put("czzh", phone);
        pay.put("je", "9.90");
        pay.put("tranType", "CR7");
        pay.put("ppwd", "123456");
        // The reply must contain 0000, which the test takes as the server's success result.
        assertTrue(post("https://www.loanapp.example:9595/BM/account/transferBmu.c", pay).contains("0000"));
        // A report bought this way starts unauthorized, which is the case the re-authenticate
        // button exists for.
        assertFalse(Members.store().member(phone).reports.get(0).authorized);

        // as Chujieren, JtAction, QtAction, ZzAction, UserInfoActivity and DaimakerActivity open it on code 315
        ReportdDetailActivity a = Robolectric.buildActivity(ReportdDetailActivity.class).setup().get();
        assertEquals("重新认证", a.right.getText().toString());
        a.right.performClick();
        Await.until(a::isFinishing);
        // The toast is read right after the page finishes, since the success toast is shown before
        // the page closes.
        assertEquals("重新认证成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(Members.store().member(phone).reports.get(0).authorized);
    }
}
