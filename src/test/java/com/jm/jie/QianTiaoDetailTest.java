/*
 * Drives QianTiaoDetailActivity under Robolectric against StandInServer, which starts once for the
 * class; each test seeds the server store directly before the screen opens. Each test adds the
 * counterpart member and signs in one side, using the face check where agreeing or paying needs
 * it. It then seeds a type-2 note with seedLoan and opens the detail screen through open, which
 * waits for the screen to load. Actions are clicks on view ids, and results are read three ways:
 * the latest toast, the note's state number in the store, and member balances. The note must be in
 * the store before open is called.
 */
package com.jm.jie;

import static com.jm.jie.Members.store;
import static com.jm.jie.NoteSteps.signInWithFace;
import static com.jm.jie.NoteSteps.waitLoaded;
import static com.jm.jie.Ui.dialogWith;
import static com.jm.jie.Ui.payAccount;
import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static com.jm.jie.Ui.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

/** 欠条 (type 2) detail: the lender agrees or refuses; the borrower repays; collections are cancelled. */
@RunWith(RobolectricTestRunner.class)
public class QianTiaoDetailTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, and each test then uses phone numbers that no other test in
        // the class seeds.
        StandInServer.start();
    }

    private static QianTiaoDetailActivity open(String id) {
        // The note id travels in the "id" extra and "name" is passed empty; setup() drives the
        // activity through create, start and resume, and waitLoaded runs before returning.
        QianTiaoDetailActivity a = Robolectric.buildActivity(QianTiaoDetailActivity.class,
                new Intent().putExtra("name", "").putExtra("id", id)).setup().get();
        waitLoaded(a);
        return a;
    }

    private static boolean shown(QianTiaoDetailActivity a, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; if the id is missing
        // from the layout, findViewById returns null and getVisibility throws.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void borrowerSeesTheRunningNote() {
        // The lender is identity-verified so the screen has a name to show for the counterpart,
        // while the borrower is the one signed in.
        store().addMember("13070000111", null);
        store().verifyIdentity("13070000111", "李出", "11010519491231002X", "");
        Members.signIn("13070000112");
        // The borrower comes first and the lender second, with type 2 and principal 2000; the
        // final true seeds an active note rather than one awaiting the lender.
        Store.Loan l = store().seedLoan("13070000112", "13070000111", 2, "2000", "12", 30, true);
        QianTiaoDetailActivity a = open(l.id);
        assertEquals("欠条详情", text(a, R.id.title));
        assertEquals("借入", text(a, R.id.typename));
        assertEquals("  借入详情", text(a, R.id.jieDetail));
        // The principal is shown with two decimals, so "2000" becomes "2000.00元"; interest and the
        // amount due are compared against the store's own figures rather than recomputed here.
        assertEquals("2000.00元", text(a, R.id.benjin));
        assertEquals(l.interestTotal + "元", text(a, R.id.lixi));
        assertEquals(l.due() + "元", text(a, R.id.daihuankuanjine));
        assertEquals("已生效", text(a, R.id.state));
        assertEquals("李出", text(a, R.id.name));
        // An active note seen by its borrower offers lijihuankuan and xuqi, and hides the
        // lender-side jieta and zhanqi.
        assertTrue(shown(a, R.id.lijihuankuan) && shown(a, R.id.xuqi));
        assertFalse(shown(a, R.id.jieta) || shown(a, R.id.zhanqi));
    }

    @Test
    public void lenderAgreesAfterTheFaceCheck() throws Exception {
        store().addMember("13070000121", null);
        // Agreeing passes through the face check before the confirm box, so this test signs in
        // with signInWithFace.
        signInWithFace("13070000122");
        // The signed-in member is the second argument, the lender, and the note is pending
        // (false), so the screen offers jieta with the label checked next.
        Store.Loan l = store().seedLoan("13070000121", "13070000122", 2, "700", "10", 30, false);
        QianTiaoDetailActivity a = open(l.id);
        assertEquals("同意", text(a, R.id.jiegeita));
        a.findViewById(R.id.jieta).performClick();
        // the confirm box (jieta_layout) the face check opens
        dialogWith(R.id.yes).findViewById(R.id.yes).performClick();
        // The toast and the store are read only once the screen has finished itself after the
        // server's answer.
        Await.until(a::isFinishing);
        assertEquals("已同意，欠条已生效", ShadowToast.getTextOfLatestToast());
        assertEquals(5, store().state(store().loan(l.id)));
        // The borrower's balance is still 0.00 after agreeing.
        assertEquals(new BigDecimal("0.00"), store().balance("13070000121"));
    }

    @Test
    public void lenderRefuses() {
        store().addMember("13070000131", null);
        // Plain signIn is enough here: refusing is done without the face check.
        Members.signIn("13070000132");
        Store.Loan l = store().seedLoan("13070000131", "13070000132", 2, "700", "10", 30, false);
        QianTiaoDetailActivity a = open(l.id);
        a.findViewById(R.id.jujue).performClick();
        Await.until(a::isFinishing);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        // Refusing leaves state 3, which differs from the 5 that agreeing reaches.
        assertEquals(3, store().state(store().loan(l.id)));
    }

    @Test
    public void borrowerRepaysInFull() throws Exception {
        store().addMember("13070000141", null);
        signInWithFace("13070000142");
        // The borrower's account is funded with 1500 before the note exists, so the repayment can
        // be taken from it.
        payAccount("13070000142", "1500");
        Store.Loan l = store().seedLoan("13070000142", "13070000141", 2, "1000", "12", 30, true);
        // due is read from the seeded note before the screen opens, and the balance checks reuse
        // it: 1500 minus due stays with the borrower and exactly due reaches the lender.
        BigDecimal due = l.due();
        QianTiaoDetailActivity a = open(l.id);
        a.findViewById(R.id.lijihuankuan).performClick();
        typePayPassword("123456");
        Await.until(a::isFinishing);
        assertEquals("还款成功，借条已还清", ShadowToast.getTextOfLatestToast());
        // A full repayment moves the note to state 6.
        assertEquals(6, store().state(store().loan(l.id)));
        assertEquals(new BigDecimal("1500.00").subtract(due), store().balance("13070000142"));
        assertEquals(due, store().balance("13070000141"));
    }

    @Test
    public void lenderCancelsTheCollection() {
        store().addMember("13070000151", null);
        Members.signIn("13070000152");
        // The sixth argument is 10 here instead of 30, and the store clock then moves 11 days, one
        // past it, before collection is requested.
        Store.Loan l = store().seedLoan("13070000151", "13070000152", 2, "900", "10", 10, true);
        store().advanceDays(11);
        Map<String, Object> reward = new HashMap<>();
        // The request carries the token that sign-in stored in shared preferences, the signed-in
        // lender's phone, the note id and a scale of 20; the reply must contain 200.
        reward.put("token", SharedPreferencesUtils.getString("token", ""));
        reward.put("phone", "13070000152");
        reward.put("id", l.id);
        reward.put("scale", "20");
        assertTrue(post("https://www.lender.example:3688/Loan/RewardCollection", reward).contains("200"));
        // The collection is accepted in the store before the screen opens, so the screen should
        // show the undo and progress rows and hide shenqingcuishou.
        store().acceptCollection(l.id);

        QianTiaoDetailActivity a = open(l.id);
        assertTrue(shown(a, R.id.ll_cuishou_undo) && shown(a, R.id.cuishoujindu));
        assertFalse(shown(a, R.id.shenqingcuishou));
        a.findViewById(R.id.ll_cuishou_undo).performClick();
        Await.until(a::isFinishing);
        assertEquals("撤销催讨成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(store().loan(l.id).collection.cancelled);
        // Cancelling sets collection.cancelled and leaves the note at state 7.
        assertEquals(7, store().state(store().loan(l.id)));
    }

    @Test
    public void thePayDialogsForgetLinkAndALateAnswer() throws Exception {
        store().addMember("13070000161", null);
        signInWithFace("13070000162");
        payAccount("13070000162", "5000");
        Store.Loan l = store().seedLoan("13070000162", "13070000161", 2, "1000", "12", 30, true);
        QianTiaoDetailActivity a = open(l.id);
        // On the pay dialog, the forget link starts IdentityActivity and closes the latest dialog
        // without paying anything.
        a.findViewById(R.id.lijihuankuan).performClick();
        dialogWith(R.id.forget).findViewById(R.id.forget).performClick();
        assertEquals(IdentityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The seeded active note is still at state 5 because no payment went through.
        assertEquals(5, store().state(store().loan(l.id)));

        // a pending note lapses while its detail is open: agreeing is refused with the server's reason
        store().addMember("13070000163", null);
        // The member now signed in is the lender of a second note, which is pending.
        Store.Loan p = store().seedLoan("13070000163", "13070000162", 2, "300", "10", 30, false);
        QianTiaoDetailActivity b = open(p.id);
        // The clock moves after the screen has loaded, so the page still offers agreeing; the
        // server then refuses, the toast carries its reason and the note ends at state 15.
        store().advanceDays(4);
        b.findViewById(R.id.jieta).performClick();
        dialogWith(R.id.yes).findViewById(R.id.yes).performClick();
        Await.until(b::isFinishing);
        assertEquals("该借条已处理（已过期）", ShadowToast.getTextOfLatestToast());
        assertEquals(15, store().state(store().loan(p.id)));
    }
}
