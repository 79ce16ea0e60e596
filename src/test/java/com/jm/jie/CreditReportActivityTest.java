package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        Members.store();
    }

    private static CreditReportActivity products() {
        CreditReportActivity a = Robolectric.buildActivity(CreditReportActivity.class).setup().get();
        Await.until(() -> a.listmap.size() == 2);
        return a;
    }

    /** Taps "buy" on a product row and, when the pay-password box opens, types the password. */
    private static void buy(CreditReportActivity a, int position, String password) {
        View row = a.mylistview.getAdapter().getView(position, null, a.mylistview);
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        if (password != null && box != before) {
            GridPasswordView grid = box.findViewById(R.id.password);
            ((EditText) grid.getChildAt(0)).setText(password);
            assertFalse(box.isShowing());
        }
    }

    @Test
    public void buysAReportFromTheBalanceWithThePayPassword() {
        String phone = "13110000501";
        MyAccountActivityTest.payer(phone, "冯二");
        Members.store().deposit(phone, "50");
        CreditReportActivity a = products();
        View row = a.mylistview.getAdapter().getView(0, null, a.mylistview);
        assertEquals("信用报告(7天)", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("9.90", ((TextView) row.findViewById(R.id.newprice)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.shownewprice).getVisibility());

        buy(a, 0, "123456");
        Await.until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Member m = Members.store().member(phone);
        assertEquals(new BigDecimal("40.10"), m.balance);
        assertEquals("CR7", m.reports.get(0).orderNo);
    }

    @Test
    public void refusesAWrongPayPasswordAShortBalanceAndSendsAMemberWithoutOneToSetIt() {
        String phone = "13110000502";
        MyAccountActivityTest.payer(phone, "陈三");
        Members.store().deposit(phone, "20");
        CreditReportActivity a = products();
        buy(a, 0, "654321");
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the 30-day product has no new price: its old price 39.90 is charged
        buy(a, 1, "123456");
        Await.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        Store.Member m = Members.store().member(phone);
        assertEquals(new BigDecimal("20.00"), m.balance);
        assertTrue(m.reports.isEmpty());

        Members.signIn("13110000503");
        CreditReportActivity b = products();
        buy(b, 0, null);
        assertEquals(SetPassWordActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    private static String reportUrl(String phone) {
        return "https://www.lending.example:3688/CreditReport/Index?token=" + Members.store().token(phone) + "&phone=" + phone;
    }

    @Test
    public void sendsTheReportToAChatPeer() {
        String phone = "13110000504";
        String peer = "13110000505";
        Members.store().addMember(peer, "abc123");
        Members.signIn(phone);
        Members.store().grantCreditReport(phone, 30);
        // as the chat action XybgAction opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportdDetailActivity.class)
                .putExtra("type", "0").putExtra("account", peer).putExtra("url", reportUrl(phone));
        ReportdDetailActivity a = Robolectric.buildActivity(ReportdDetailActivity.class, intent).setup().get();
        assertEquals(reportUrl(phone), shadowOf(a.webview).getLastLoadedUrl());
        assertEquals("发送", a.right.getText().toString());
        a.right.performClick();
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
        assertTrue(MyAccountActivityTest.post("https://www.loanapp.example:9595/BM/account/transferBmu.c", pay).contains("0000"));
        assertFalse(Members.store().member(phone).reports.get(0).authorized);

        // as Chujieren, JtAction, QtAction, ZzAction, UserInfoActivity and DaimakerActivity open it on code 315
        ReportdDetailActivity a = Robolectric.buildActivity(ReportdDetailActivity.class).setup().get();
        assertEquals("重新认证", a.right.getText().toString());
        a.right.performClick();
        Await.until(a::isFinishing);
        assertEquals("重新认证成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(Members.store().member(phone).reports.get(0).authorized);
    }
}
