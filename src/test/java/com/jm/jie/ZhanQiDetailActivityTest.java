/*
 * Checks the screen on which a pending extension is answered. offered() seeds a note through
 * ZhanQiActivityTest.note and adds one Extension straight to the Store, and open() taps the given
 * detail-screen button and waits until the rate is shown. The borrower's accept moves the note's
 * expiry to the offered date, sets state 1 and records the returned amount as settled offline. A
 * decline sets state 2 and leaves the expiry as it was. The lender sees the same offer with only a
 * close button.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The borrower accepts or declines the extension the lender offered; the lender sees it pending. */
@RunWith(RobolectricTestRunner.class)
public class ZhanQiDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** A note with an extension to 60 days from now at 10 %, 100 returned, pending (as CreateDelay leaves it). */
    private static Store.Loan offered(String borrower, String lender, String viewer) {
        Store.Loan l = ZhanQiActivityTest.note(borrower, lender, 1, viewer);
        Store.Extension e = new Store.Extension();
        e.amountReturned = new BigDecimal("100.00");
        e.delayDate = l.expireDate.plusDays(30);
        e.yearRate = new BigDecimal("10");
        e.createTime = LocalDateTime.now();
        // state is left unset, and pendingExtension() returns this entry until it is answered;
        // after a decline it returns null.
        l.extensions.add(e);
        return l;
    }

    private static ZhanQiDetailActivity open(Store.Loan l, int button) {
        Intent next = ZhanQiActivityTest.fromDetail(l, button);
        ZhanQiDetailActivity z = Robolectric.buildActivity(ZhanQiDetailActivity.class, next).setup().get();
        // The rate is filled from the loaded extension, so waiting for it means the other texts
        // are in place before they are asserted.
        Await.until(() -> z.lilv.getText().length() > 0);
        return z;
    }

    @Test
    public void theBorrowerAcceptsAnExtension() {
        Store.Loan l = offered("13080000101", "13080000102", "13080000101");
        LocalDate day = l.pendingExtension().delayDate;
        ZhanQiDetailActivity z = open(l, R.id.zhanqiDetail);
        // 909.86 agrees with 1000 plus 12 % for 30 of 365 days (9.86), less the 100 returned.
        assertEquals("您的909.86元待还款可展期到", z.text1.getText().toString());
        assertEquals(day + ",生效后将按展期年利率", z.text2.getText().toString());
        z.yzhanqi.performClick();
        Await.until(z::isFinishing);
        assertEquals("已同意展期", ShadowToast.getTextOfLatestToast());
        // Accepting moves the note's expiry to the offered delayDate.
        assertEquals(day, l.expireDate);
        assertEquals(1, l.extensions.get(0).state);
        // The 100.00 returned with the extension is recorded as settledOffline.
        assertEquals(new BigDecimal("100.00"), l.settledOffline);
    }

    @Test
    public void theBorrowerDeclinesAnExtension() {
        Store.Loan l = offered("13080000103", "13080000104", "13080000103");
        LocalDate before = l.expireDate;
        ZhanQiDetailActivity z = open(l, R.id.zhanqiDetail);
        z.nzhanqi.performClick();
        Await.until(z::isFinishing);
        assertEquals("已拒绝展期", ShadowToast.getTextOfLatestToast());
        // Declining leaves the expiry untouched, and the extension is no longer pending.
        assertEquals(before, l.expireDate);
        assertEquals(2, l.extensions.get(0).state);
        assertNull(l.pendingExtension());
    }

    @Test
    public void theLenderSeesItPendingWithoutTheBorrowersButtons() {
        Store.Loan l = offered("13080000105", "13080000106", "13080000106");
        // The lender reaches the screen through the dengdaiqueren button, not zhanqiDetail.
        ZhanQiDetailActivity z = open(l, R.id.dengdaiqueren);
        // The lender's view shows the rate as 10% without decimals, unlike the 12.00 the offer
        // screen fills in.
        assertEquals("10%", z.lilv.getText().toString());
        assertEquals(View.GONE, z.yzhanqi.getVisibility());
        assertEquals(View.GONE, z.nzhanqi.getVisibility());
        assertEquals(View.VISIBLE, z.queren.getVisibility());
        z.queren.performClick();
        // Checked without waiting: the close button finishes the screen on the click itself.
        assertTrue(z.isFinishing());
    }
}
