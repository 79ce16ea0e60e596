/*
 * Opens JieTiaoDetailActivity for type 1 notes seeded in the store and checks what the detail
 * shows and what its buttons do, with StandInServer started once for the class. Each test seeds a
 * borrower and a lender by phone, signs one of them in, opens the note by id and waits for it to
 * load. Actions are then judged by the toast, whether the activity finishes, the note's state
 * number and the balances the store keeps. Some tests reopen the same note after an action, or
 * after advancing the store's clock, so one note is seen in several states.
 */
package com.jm.jie;

import static com.jm.jie.Members.store;
import static com.jm.jie.NoteSteps.signInWithFace;
import static com.jm.jie.NoteSteps.waitLoaded;
import static com.jm.jie.Ui.payAccount;
import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static com.jm.jie.Ui.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

/** 借条 (type 1) detail: the lender lends or refuses; the pay password; the buttons per state and side. */
@RunWith(RobolectricTestRunner.class)
public class JieTiaoDetailTest {
    /**
     * Dates are shown with slashes, so the seeded createTime and expireDate are formatted the same
     * way before comparing.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static JieTiaoDetailActivity open(String id) {
        JieTiaoDetailActivity a = Robolectric.buildActivity(JieTiaoDetailActivity.class,
                new Intent().putExtra("name", "").putExtra("id", id)).setup().get();
        // open always waits for the load, so every assertion after it sees the note's fields;
        // refusalsOfTheDetail builds the activity itself where the load is expected to fail.
        waitLoaded(a);
        return a;
    }

    private static void pressLend(JieTiaoDetailActivity a) {
        a.findViewById(R.id.jieta).performClick();
    }

    private static boolean shown(JieTiaoDetailActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void lenderSeesTheNoteWithLendAndRefuse() {
        store().addMember("13070000011", null);
        store().verifyIdentity("13070000011", "王借", "11010519491231002X", "");
        Members.signIn("13070000012");
        // seedLoan takes the borrower first and the lender second, then type 1, amount 1000, rate
        // 10 and 30 days. false leaves the note waiting for the lender, which is why it shows as
        // pending with the jieta and jujue buttons.
        Store.Loan l = store().seedLoan("13070000011", "13070000012", 1, "1000", "10", 30, false);
        JieTiaoDetailActivity a = open(l.id);
        assertEquals("借条详情", text(a, R.id.title));
        assertEquals("借出", text(a, R.id.typename));
        // Amount and rate are shown with two decimals: 1000 becomes 1000.00 and 10 becomes 10.00%.
        assertEquals("1000.00元", text(a, R.id.benjin));
        assertEquals("10.00%", text(a, R.id.nianlilv));
        assertEquals(l.createTime.format(SHOWN), text(a, R.id.jiekuanriqi));
        assertEquals(l.expireDate.format(SHOWN), text(a, R.id.daoqiriqi));
        assertEquals("待确认", text(a, R.id.state));
        // The name shown is the borrower's verified name, set by verifyIdentity above.
        assertEquals("王借", text(a, R.id.name));
        assertEquals("借给TA", text(a, R.id.jiegeita));
        assertTrue(shown(a, R.id.jieta) && shown(a, R.id.jujue));
        assertFalse(shown(a, R.id.lijihuankuan));
    }

    @Test
    public void lenderLendsAfterTheFaceCheckAndPayPassword() throws Exception {
        store().addMember("13070000021", null);
        signInWithFace("13070000022");
        // payAccount gives the lender a balance of 1500 and the pay password that typePayPassword
        // enters below as 123456.
        payAccount("13070000022", "1500");
        Store.Loan l = store().seedLoan("13070000021", "13070000022", 1, "1000", "10", 30, false);
        JieTiaoDetailActivity a = open(l.id);
        pressLend(a);
        typePayPassword("123456");
        Await.until(a::isFinishing);
        assertEquals("出借成功", ShadowToast.getTextOfLatestToast());
        // Lending moves exactly the principal: 1500 - 1000 leaves 500 with the lender, the
        // borrower goes from nothing to 1000, and the note's state becomes 5.
        assertEquals(5, store().state(store().loan(l.id)));
        assertEquals(new BigDecimal("500.00"), store().balance("13070000022"));
        assertEquals(new BigDecimal("1000.00"), store().balance("13070000021"));
        // ServerLogger sent the face check's order and result to WriteLogger
        Await.until(() -> store().logs().stream().anyMatch(e -> "13070000022".equals(e.phone)
                && "UDIDSafeAuthEngine".equals(e.action) && e.result.contains("\"ret_code\":\"000000\"")));
    }

    @Test
    public void lenderRefuses() {
        store().addMember("13070000031", null);
        Members.signIn("13070000032");
        Store.Loan l = store().seedLoan("13070000031", "13070000032", 1, "800", "10", 30, false);
        JieTiaoDetailActivity a = open(l.id);
        // Refusing asks for no pay password or face check; the note ends in state 3.
        a.findViewById(R.id.jujue).performClick();
        Await.until(a::isFinishing);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(3, store().state(store().loan(l.id)));
    }

    @Test
    public void withoutAPayPasswordLendingSetsOneFirst() throws Exception {
        store().addMember("13070000041", null);
        signInWithFace("13070000042");
        // The card is bound with a null pay password, so pressing lend leads to
        // SetPassWordActivity instead of the password prompt.
        store().bindBankCard("13070000042", "工商银行", "6222013070000042", null);
        store().deposit("13070000042", "1000");
        Store.Loan l = store().seedLoan("13070000041", "13070000042", 1, "1000", "10", 30, false);
        JieTiaoDetailActivity a = open(l.id);
        pressLend(a);
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetPassWordActivity.class.getName(), next.getComponent().getClassName());

        SetPassWordActivity s = Robolectric.buildActivity(SetPassWordActivity.class, next).setup().get();
        EditText pwd = s.findViewById(R.id.password);
        // The same six digits are entered and submitted twice before the screen finishes with
        // success.
        pwd.setText("246810");
        s.findViewById(R.id.sure).performClick();
        pwd.setText("246810");
        s.findViewById(R.id.sure).performClick();
        Await.until(s::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", store().member("13070000042").payPassword);
        // Besides the server's record, the flag IsSetPaymentPwd is stored on the device.
        assertTrue(SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false));

        // the note can now be lent with it
        JieTiaoDetailActivity again = open(l.id);
        pressLend(again);
        typePayPassword("246810");
        Await.until(again::isFinishing);
        assertEquals(5, store().state(store().loan(l.id)));
    }

    @Test
    public void aWrongPayPasswordOrAShortBalanceMovesNoMoney() throws Exception {
        store().addMember("13070000051", null);
        signInWithFace("13070000052");
        // A balance of 600 is below the 1000 principal, so even the correct password must fail on
        // balance.
        payAccount("13070000052", "600");
        Store.Loan l = store().seedLoan("13070000051", "13070000052", 1, "1000", "10", 30, false);
        JieTiaoDetailActivity a = open(l.id);
        pressLend(a);
        // A wrong password also finishes the activity, so a fresh detail screen is opened for the
        // second attempt.
        typePayPassword("654321");
        Await.until(a::isFinishing);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());

        JieTiaoDetailActivity b = open(l.id);
        pressLend(b);
        typePayPassword("123456");
        Await.until(b::isFinishing);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // State 1 and the unchanged balances of 600 and 0.00 show that neither failure moved money
        // or changed the note.
        assertEquals(1, store().state(store().loan(l.id)));
        assertEquals(new BigDecimal("600.00"), store().balance("13070000052"));
        assertEquals(new BigDecimal("0.00"), store().balance("13070000051"));
    }

    @Test
    public void lenderCancelsTheArbitration() throws Exception {
        store().addMember("13070000061", null);
        Members.signIn("13070000062");
        payAccount("13070000062", "300");
        // A started note of 10 days, pushed 11 days on, is overdue by the time arbitration is
        // applied for.
        Store.Loan l = store().seedLoan("13070000061", "13070000062", 1, "1000", "10", 10, true);
        store().advanceDays(11);
        // The arbitration is applied for by posting straight to the server with the lender's uid,
        // pay password, the note id and an amount of 100.00; a body containing 0000 counts as
        // accepted.
        Map<String, Object> apply = new HashMap<>();
        apply.put("uid", "13070000062");
        apply.put("ppwd", "123456");
        apply.put("lid", l.id);
        apply.put("amt", "100.00");
        assertTrue(post("https://www.lender.example:9595/BM/arbitration/apply.c", apply).contains("0000"));

        JieTiaoDetailActivity a = open(l.id);
        assertTrue(shown(a, R.id.ll_zhongcai_undo));
        a.findViewById(R.id.ll_zhongcai_undo).performClick();
        Await.until(a::isFinishing);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, store().loan(l.id).arbitration.caseState);
        // Cancelling leaves caseState 9 and the lender's balance at the 300 that payAccount set.
        assertEquals(new BigDecimal("300.00"), store().balance("13070000062"));
    }

    @Test
    public void buttonsFollowTheStateAndTheSide() {
        store().addMember("13070000071", null);
        store().addMember("13070000072", null);
        Store.Loan pending = store().seedLoan("13070000071", "13070000072", 1, "500", "10", 30, false);
        // Two notes between the same members: pending is still unconfirmed, while running is
        // seeded as already lent.
        Store.Loan running = store().seedLoan("13070000071", "13070000072", 1, "500", "10", 30, true);

        // Signed in as the borrower, the first phone passed to seedLoan, the pending note shows
        // neither the lender's buttons nor lijihuankuan.
        Members.signIn("13070000071");
        JieTiaoDetailActivity a = open(pending.id);
        assertEquals("借入", text(a, R.id.typename));
        assertFalse(shown(a, R.id.jieta) || shown(a, R.id.jujue) || shown(a, R.id.lijihuankuan));
        a = open(running.id);
        assertTrue(shown(a, R.id.lijihuankuan) && shown(a, R.id.xuqi));
        assertFalse(shown(a, R.id.zhanqi));

        // As lender, the running note offers zhanqi and xiaozhang, but not lijihuankuan or
        // shenqingcuishou.
        Members.signIn("13070000072");
        a = open(running.id);
        assertTrue(shown(a, R.id.zhanqi) && shown(a, R.id.xiaozhang));
        assertFalse(shown(a, R.id.lijihuankuan) || shown(a, R.id.shenqingcuishou));
        // 31 days moves past the 30-day term, so shenqingcuishou, weituozhongcai and cuishoujindu
        // appear, the last of them not clickable.
        store().advanceDays(31);
        a = open(running.id);
        assertEquals("已逾期", text(a, R.id.state));
        assertTrue(shown(a, R.id.shenqingcuishou) && shown(a, R.id.weituozhongcai) && shown(a, R.id.cuishoujindu));
        assertFalse(a.findViewById(R.id.cuishoujindu).isClickable());
        // the pending note has lapsed meanwhile: no buttons at all
        a = open(pending.id);
        assertEquals(View.GONE, a.findViewById(R.id.view2).getVisibility());
    }

    @Test
    public void contactsTheBorrowerAndOpensTheLendersList() {
        Store.Member borrower = store().addMember("13070000081", null);
        Members.signIn("13070000082");
        Store.Loan l = store().seedLoan("13070000081", "13070000082", 1, "500", "10", 30, false);
        JieTiaoDetailActivity a = open(l.id);
        // The chat opens P2PMessageActivity addressed by the borrower's accid, not by phone.
        a.findViewById(R.id.dianjiliaotian).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(borrower.accid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // chujieren is never made visible; its handler opens the lenders list
        a.findViewById(R.id.chujieren).performClick();
        assertEquals(Chujieren.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsOfTheDetail() {
        store().addMember("13070000091", null);
        store().addMember("13070000092", null);
        Store.Loan l = store().seedLoan("13070000091", "13070000092", 1, "500", "10", 30, false);

        // not a party of the note
        Members.signIn("13070000093");
        // Built without waitLoaded because the load must fail: the signed-in member is neither
        // borrower nor lender.
        JieTiaoDetailActivity a = Robolectric.buildActivity(JieTiaoDetailActivity.class,
                new Intent().putExtra("id", l.id)).setup().get();
        Await.until(() -> "借条不存在".equals(ShadowToast.getTextOfLatestToast()));

        // no face photo stored: the face check cannot start, nothing is paid
        Members.signIn("13070000092");
        payAccount("13070000092", "1000");
        a = open(l.id);
        // This lender has a balance but was signed in without signInWithFace, so lending stops at
        // the face check with fail_info and the note stays in state 1.
        pressLend(a);
        // a is reassigned below, so lambdas cannot capture it; shown and out copy it into
        // effectively final locals.
        JieTiaoDetailActivity shown = a;
        Await.until(() -> shown.getString(R.string.fail_info).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store().state(store().loan(l.id)));

        // a stale session logs out
        store().expireToken("13070000092");
        // After expireToken the server rejects the session, and the screen must finish, start
        // LoginActivity and clear the stored token.
        a = Robolectric.buildActivity(JieTiaoDetailActivity.class, new Intent().putExtra("id", l.id)).setup().get();
        JieTiaoDetailActivity out = a;
        Await.until(out::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(SharedPreferencesUtils.getString("token", null));
    }
}
