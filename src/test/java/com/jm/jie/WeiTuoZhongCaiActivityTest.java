/*
 * Robolectric tests of WeiTuoZhongCaiActivity. Each test seeds an overdue loan through
 * CuiShouActivityTest and a lender through ZhongCaiActivityTest or MyAccountActivityTest, then
 * opens the screen with the note's id, name and avatar. The screen's fields are read directly once
 * loanArbiDetail is set. To apply, a test taps queren and types into the pay-password box through
 * Ui.typePayPassword, then checks the toasts, the next screen, the loan's arbitration record and
 * the lender's balance.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.Store;

/** Entrusting arbitration (委托仲裁): the quote, its documents, and applying with the fee paid by pay password. */
@RunWith(RobolectricTestRunner.class)
public class WeiTuoZhongCaiActivityTest {

    @BeforeClass
    public static void startServer() {
        Members.store();
    }

    /** Opened as the note's detail screen opens it (weituozhongcai). */
    static WeiTuoZhongCaiActivity open(Store.Loan l, String name) {
        // An explicit intent carrying the three extras the screen reads; avatar is left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiTuoZhongCaiActivity.class)
                .putExtra("id", l.id).putExtra("name", name).putExtra("avatar", "");
        return Robolectric.buildActivity(WeiTuoZhongCaiActivity.class, intent).setup().get();
    }

    /** Taps apply and types the pay password into the box that opens. */
    static void pay(WeiTuoZhongCaiActivity a, String password) {
        a.queren.performClick();
        // The box must close once the full password is typed, whatever answer the payment then
        // gets.
        assertFalse(Ui.typePayPassword(password).isShowing());
    }

    @Test
    public void showsTheQuoteAndAppliesPayingTheFee() {
        String lender = "13100000401";
        ZhongCaiActivityTest.lender(lender, "何一");
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000402", "吕二");
        WeiTuoZhongCaiActivity a = open(l, "吕二");
        // The views are read only after loanArbiDetail is set.
        Await.until(() -> a.loanArbiDetail != null);
        assertEquals("选择对吕二进行委托仲裁", a.titledetail.getText().toString());
        // The overdue amount shown equals the loan's due as the store computes it.
        assertEquals(l.due().toString(), a.yuqijine.getText().toString());
        assertEquals("出借利率10.00%", a.chujielilv.getText().toString());
        assertEquals("逾期天数 1天", a.yuqitianshu.getText().toString());
        assertEquals("协议编号  " + l.contractNo, a.xieyibianhao.getText().toString());
        assertEquals("100.00元", a.shoufei.getText().toString());

        pay(a, "123456");
        Await.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ZhongCaiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A paid application leaves an arbitration record in case state 5 and takes the fee from
        // the lender's balance.
        assertEquals(5, l.arbitration.caseState);
        assertEquals(new BigDecimal("400.00"), Members.store().balance(lender));
    }

    @Test
    public void opensTheDocumentsInWebActivity() {
        String lender = "13100000411";
        ZhongCaiActivityTest.lender(lender, "施一");
        WeiTuoZhongCaiActivity a = open(CuiShouActivityTest.overdue(lender, "13100000412", "张二"), "张二");
        Await.until(() -> a.loanArbiDetail != null);
        String[][] docs = {{"仲裁申请书", "/AppH5/arbitration-application.html"}, {"仲裁风险提示", "/AppH5/arbitration-risk.html"},
                {"仲裁计费标准", "/AppH5/arbitration-cost.html"}};
        android.view.View[] rows = {a.shenqingshu, a.tishi, a.jifeibiaozhun};
        // Rows and docs are paired by index. Each row must open WebActivity with its title, and
        // only the end of the url path is compared.
        for (int i = 0; i < 3; i++) {
            rows[i].performClick();
            Intent doc = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), doc.getComponent().getClassName());
            assertEquals(docs[i][0], doc.getStringExtra("title"));
            assertTrue(doc.getStringExtra("url").endsWith(docs[i][1]));
        }
        Intent doc = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "仲裁申请书").putExtra("url", a.applicationUrl);
        // Built directly from applicationUrl to check that WebActivity shows the title and loads
        // exactly that url.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, doc).setup().get();
        assertEquals("仲裁申请书", web.title.getText().toString());
        assertEquals(a.applicationUrl, shadowOf(web.webview).getLastLoadedUrl());
    }

    @Test
    public void aWrongPasswordOrAShortBalanceLeavesNoCase() {
        String lender = "13100000421";
        MyAccountActivityTest.payer(lender, "孔一");
        // A deposit of only 60, so the right password still meets a balance too short for the fee.
        Members.store().deposit(lender, "60");
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000422", "曹二");
        WeiTuoZhongCaiActivity a = open(l, "曹二");
        Await.until(() -> a.loanArbiDetail != null);
        // The wrong password is tried first; the right one then reaches the balance check.
        pay(a, "654321");
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pay(a, "123456");
        Await.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(l.arbitration);
        assertNull(shadowOf(a).getNextStartedActivity());
        // BigDecimal.equals also compares scale, so the balance must come back as 60.00 and not
        // 60.
        assertEquals(new BigDecimal("60.00"), Members.store().balance(lender));
    }

    @Test
    public void aNoteUnderCollectionGetsNoQuote() {
        String lender = "13100000431";
        ZhongCaiActivityTest.lender(lender, "严一");
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000432", "华二");
        // A collection of 20 is filed first, and while it runs the screen refuses to give a quote.
        assertTrue(CuiShouActivityTest.collect(l, 20).contains("催收已提交"));
        WeiTuoZhongCaiActivity a = open(l, "华二");
        Await.until(() -> "该借条催收进行中，请先撤销催收".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(a.loanArbiDetail);
        // amt stays empty because no quote was applied.
        assertEquals("", a.amt);
    }

    @Test
    public void forgetLeadsToTheResetOrToSettingAPayPassword() {
        String lender = "13100000441";
        ZhongCaiActivityTest.lender(lender, "金一");
        WeiTuoZhongCaiActivity a = open(CuiShouActivityTest.overdue(lender, "13100000442", "魏二"), "魏二");
        // Nothing is awaited here: forget is tapped in the box that queren opens.
        a.queren.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forget).performClick();
        // This lender has a pay password, so forget leads to the reset through IdentityActivity.
        assertEquals(IdentityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A member who was only signed in: forget leads to SetPassWordActivity instead.
        Members.signIn("13100000443");
        WeiTuoZhongCaiActivity b = open(CuiShouActivityTest.overdue("13100000443", "13100000442", "魏二"), "魏二");
        b.queren.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forget).performClick();
        assertEquals(SetPassWordActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
