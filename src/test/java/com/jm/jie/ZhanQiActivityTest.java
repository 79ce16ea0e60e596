/*
 * Drives a lender's extension offer from a note's detail screen. note() seeds two members and a
 * running note in the shared Store and signs the viewer in; fromDetail() then opens the detail
 * screen matching the note's type, taps one button and returns the Intent that the tap starts.
 * Each test builds ZhanQiActivity from that Intent, fills its fields and checks the toast, whether
 * the screen finished and what extension the Store now holds. note() must run before fromDetail(),
 * and both are public static because ZhanQiDetailActivityTest reuses them.
 */
package com.jm.jie;

import static com.jm.jie.Members.store;
import static com.jm.jie.Ui.pickDate;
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
import java.time.LocalDate;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The lender offers an extension (展期) from the note's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ZhanQiActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** A running note of 1000 at 12 % over 30 days from borrower to lender; the viewer is signed in. */
    public static Store.Loan note(String borrower, String lender, int type, String viewer) {
        store().addMember(borrower, "abc123");
        store().addMember(lender, "abc123");
        // Seeds a note of 1000 at rate 12 over 30 days with the given type, so its expiry falls 30
        // days out and an extension date must lie beyond that.
        Store.Loan l = store().seedLoan(borrower, lender, type, "1000", "12", 30, true);
        // Sign-in comes after seeding and picks the role the screens show: the lender's phone
        // leads to the offer, the borrower's to the answer.
        Members.signIn(viewer);
        return l;
    }

    /** Opens the note's detail screen as its list opens it, taps the button and returns the screen it starts. */
    public static Intent fromDetail(Store.Loan l, int button) {
        // Type 1 opens JieTiaoDetailActivity and any other type opens QianTiaoDetailActivity; for
        // example, type 2 in the empty-rate test opens the QianTiao screen.
        Class<? extends Activity> screen = l.type == 1 ? JieTiaoDetailActivity.class : QianTiaoDetailActivity.class;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", l.id);
        Activity d = Robolectric.buildActivity(screen, open).setup().get();
        // The button is tapped only once it is visible, so the tap lands on a screen that has
        // finished loading the note.
        Await.until(() -> d.findViewById(button).getVisibility() == View.VISIBLE);
        d.findViewById(button).performClick();
        // Returns the Intent the tap started, or null if the tap started nothing.
        return shadowOf(d).getNextStartedActivity();
    }

    @Test
    public void theLenderOffersAnExtension() {
        Store.Loan l = note("13080000001", "13080000002", 1, "13080000002");
        Intent next = fromDetail(l, R.id.zhanqi);
        assertEquals(ZhanQiActivity.class.getName(), next.getComponent().getClassName());
        ZhanQiActivity z = Robolectric.buildActivity(ZhanQiActivity.class, next).setup().get();
        // Today plus 59 days counts as 60 days because today is day one; the third test's default
        // of today plus 6 shows 7 for the same reason.
        LocalDate day = LocalDate.now().plusDays(59);
        z.findViewById(R.id.selectlinner).performClick();
        pickDate(day);
        assertEquals("60", z.daynumber.getText().toString());
        assertEquals(day.toString(), z.selecttime.getText().toString());
        // Checking isfirst fills the rate from the note's own 12, formatted with two decimals.
        z.isfirst.setChecked(true);
        assertEquals("12.00", z.lilv.getText().toString());
        z.yijie.setText("200");
        z.zhanqi.performClick();
        // The screen finishes only after the server accepts the offer, so the toast and the Store
        // are read after this wait.
        Await.until(z::isFinishing);
        assertEquals("展期发起成功", ShadowToast.getTextOfLatestToast());
        Store.Extension e = l.pendingExtension();
        // 60 days counted from today: 30 days past the note's own 30 (on the server's clock)
        assertEquals(l.expireDate.plusDays(30), e.delayDate);
        assertEquals(new BigDecimal("200.00"), e.amountReturned);
        // compareTo ignores scale, so 12 matches however many decimals the server keeps.
        assertEquals(0, new BigDecimal("12").compareTo(e.yearRate));
    }

    @Test
    public void anEmptyRateIsAskedForAndNothingIsOffered() {
        Store.Loan l = note("13080000003", "13080000004", 2, "13080000004");
        ZhanQiActivity z = Robolectric.buildActivity(ZhanQiActivity.class, fromDetail(l, R.id.zhanqi)).setup().get();
        // The empty rate is caught before any request, so the toast is read without waiting, and
        // the Store receives no extension.
        z.zhanqi.performClick();
        assertEquals("请输入利率", ShadowToast.getTextOfLatestToast());
        assertFalse(z.isFinishing());
        assertTrue(l.extensions.isEmpty());
    }

    @Test
    public void aDateLeftAtItsDefaultWeekIsRefusedForALaterExpiryAndATypedRateIsSent() {
        Store.Loan l = note("13080000005", "13080000006", 1, "13080000006");
        ZhanQiActivity z = Robolectric.buildActivity(ZhanQiActivity.class, fromDetail(l, R.id.zhanqi)).setup().get();
        String shown = z.selecttime.getText().toString();
        // The date field starts at today plus 6, which lies before the note's 30-day expiry.
        assertEquals(LocalDate.now().plusDays(6).toString(), shown);
        z.lilv.setText("8");
        z.zhanqi.performClick();
        // The refusal comes back from the server asynchronously, so the test waits for that toast
        // instead of reading it at once.
        Await.until(() -> "展期日期须晚于当前到期日".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(z.isFinishing());
        // picking the date shown counts the same 7 days (today the first) the default sent
        z.selectlinner.performClick();
        pickDate(LocalDate.parse(shown));
        assertEquals("7", z.daynumber.getText().toString());
        z.selectlinner.performClick();
        // Today plus 40 lies past the 30-day expiry, so this date is accepted.
        pickDate(LocalDate.now().plusDays(40));
        z.zhanqi.performClick();
        Await.until(z::isFinishing);
        assertEquals(0, new BigDecimal("8").compareTo(l.pendingExtension().yearRate));
        // The returned-amount field was never filled, and the amount reaches the Store as zero.
        assertEquals(0, l.pendingExtension().amountReturned.signum());
    }
}
