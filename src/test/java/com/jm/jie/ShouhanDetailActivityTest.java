/*
 * Robolectric tests open ShouhanDetailActivity with a "date" extra and check the list of notes due
 * that day, the day's totals and where each row leads. Loans are seeded in the StandInServer store
 * through NoteRows.members, and each expected row is taken from the seeded loan's own expireDate
 * and loanDate, so the tests follow the store's clock. Each test waits until the list adapter
 * reaches its expected count before reading rows, because the rows arrive from the server
 * asynchronously. Tapping a row or its chat icon only records the next started activity, and the
 * tests read it back through the shadow.
 */
package com.jm.jie;

import static com.jm.jie.NoteRows.members;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.Store;

/** One day of the 收还计划 (ShouhuanActivity's row, extra date): the notes due that day. */
@RunWith(RobolectricTestRunner.class)
public class ShouhanDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static ShouhanDetailActivity open(String date) {
        return Robolectric.buildActivity(ShouhanDetailActivity.class, new Intent().putExtra("date", date)).setup().get();
    }

    /**
     * Returns the drawable resource the ImageView was created from, so a row's icon can be
     * compared with an R.drawable id.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheNotesDueThatDayAndOpensThem() {
        // The first phone is the member being tested; each of the following pairs gives another
        // member's phone and display name.
        Store st = members("13090001301", "13090001302", "王五", "13090001303", "赵六", "13090001304", "钱七");
        Store.Loan jt = st.seedLoan("13090001302", "13090001301", 1, "1200", "10", 10, true);
        Store.Loan qt = st.seedLoan("13090001303", "13090001301", 2, "300", "10", 10, true);
        st.seedLoan("13090001301", "13090001304", 1, "200", "12", 10, true);
        // Same members as the first loan, but with a 20-day term it falls due on another day, so
        // only three of the four loans are listed.
        st.seedLoan("13090001302", "13090001301", 1, "100", "10", 20, true);
        String day = jt.expireDate.toString();
        ShouhanDetailActivity a = open(day);
        ListView lv = a.findViewById(R.id.listview);
        Await.until(() -> lv.getAdapter().getCount() == 3);

        assertEquals(day + " 日收还款", text(a, R.id.tv_title));
        // The count covers the notes due that day in both directions, money coming in and money
        // going out.
        assertEquals("当日汇总(3)笔", text(a, R.id.tv_amount_today));
        // Totals keep two decimals while each row's amount is shown with one decimal and a
        // thousands separator, so 1504.11 is the sum of the two incoming rows shown as 1,203.3 and
        // 300.8, and 200.66 is shown as 200.7.
        assertEquals("1504.11", text(a, R.id.tv_amountin_all));
        assertEquals("200.66", text(a, R.id.tv_amountout_all));
        View r0 = item(lv, 0);
        assertEquals("1,203.3元", text(r0, R.id.tv_amount));
        assertEquals("王五", text(r0, R.id.tv_target));
        assertEquals("借出", text(r0, R.id.tv_type));
        assertEquals("已放款", text(r0, R.id.tv_progress));
        assertEquals(jt.loanDate.toString(), text(r0, R.id.tv_borrow_time));
        assertEquals(day, text(r0, R.id.tv_expire_time));
        assertEquals(R.drawable.yishouli, image(r0, R.id.img_progress));
        View r1 = item(lv, 1);
        assertEquals("300.8元", text(r1, R.id.tv_amount));
        // A note seeded with kind 2 gets the qiantiao_zhc icon and opens QianTiaoDetailActivity,
        // while kind 1 opens JieTiaoDetailActivity.
        assertEquals(R.drawable.qiantiao_zhc, image(r1, R.id.iv_jietiao_type));
        View r2 = item(lv, 2);
        assertEquals("200.7元", text(r2, R.id.tv_amount));
        assertEquals("借入", text(r2, R.id.tv_type));

        r0.findViewById(R.id.layou_item_click).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JieTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(jt.id, next.getStringExtra("id"));
        r1.findViewById(R.id.layou_item_click).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(QianTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(qt.id, next.getStringExtra("id"));
        // The chat icon opens a P2P session with the row's other party, which is 13090001304 for
        // the outgoing note.
        r2.findViewById(R.id.img_chat).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13090001304", next.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void aPastDayShowsItsUnpaidNotesAsOverdue() {
        Store st = members("13090001401", "13090001402", "王五");
        Store.Loan l = st.seedLoan("13090001402", "13090001401", 1, "1200", "10", 10, true);
        // Moving the store's clock 12 days past a 10-day note makes its due date a past day while
        // the note is still unpaid.
        st.advanceDays(12);
        ShouhanDetailActivity a = open(l.expireDate.toString());
        ListView lv = a.findViewById(R.id.listview);
        try {
            Await.until(() -> lv.getAdapter().getCount() == 1);
        } finally {
            // The clock is moved back in finally, so later tests sharing the store still see
            // today's dates even if the wait fails.
            st.advanceDays(-12);
        }

        View r0 = item(lv, 0);
        // An unpaid note on a past day reads 已逾期 but keeps the same progress icon as a paid-out
        // note.
        assertEquals("已逾期", text(r0, R.id.tv_progress));
        assertEquals(R.drawable.yishouli, image(r0, R.id.img_progress));
    }
}
