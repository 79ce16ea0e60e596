/*
 * Robolectric tests for ShouhuanActivity check the repayment plan grouped by due day, the 30-day
 * and all-time totals, the empty state and paging past the end. Loans are seeded in the
 * StandInServer store, and the tests wait for the list adapter to reach the expected count before
 * reading rows or totals, because the plan arrives asynchronously. Each row carries a due date,
 * and tapping a row starts ShouhanDetailActivity with that date, so the two screens are linked
 * only through the "date" extra. Both end cases, the empty plan and paging past the last page,
 * show the same no-more-data toast.
 */
package com.jm.jie;

import static com.jm.jie.NoteRows.members;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StandInServer;
import stubs.server.Store;

/** 收还计划 (MineFragment's shouhuan_plan): income and repayment by day, totals for 30 days and for all. */
@RunWith(RobolectricTestRunner.class)
public class ShouhuanActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static ShouhuanActivity open() {
        return Robolectric.buildActivity(ShouhuanActivity.class, new Intent()).setup().get();
    }

    @Test
    public void showsThePlanByDayAndOpensADay() {
        Store st = members("13090001001", "13090001002", "王五", "13090001003", "赵六");
        // The member receives 1200 from a 10-day note, so the incoming side appears on that due
        // date and inside the 30-day window.
        Store.Loan in = st.seedLoan("13090001002", "13090001001", 1, "1200", "10", 10, true);
        // The member owes 300 on a 40-day note, so it appears only on the outgoing side, on a
        // later day.
        Store.Loan out = st.seedLoan("13090001001", "13090001003", 2, "300", "12", 40, true);
        ShouhuanActivity a = open();
        ListView lv = a.findViewById(R.id.listview);
        Await.until(() -> lv.getAdapter().getCount() == 2);

        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        View first = item(lv, 0);
        assertEquals(in.expireDate.toString(), text(first, R.id.tv_date));
        // Each day's row shows both directions with two decimals; a day with nothing owed reads
        // 0.00 rather than being left empty.
        assertEquals("1203.29", text(first, R.id.tv_shou));
        assertEquals("0.00", text(first, R.id.tv_huan));
        View second = item(lv, 1);
        assertEquals(out.expireDate.toString(), text(second, R.id.tv_date));
        assertEquals("303.95", text(second, R.id.tv_huan));
        // The 40-day note falls outside the next 30 days.
        assertEquals("1203.29", text(a, R.id.tv_amountin_month));
        assertEquals("0.00", text(a, R.id.tv_amountout_month));
        assertEquals("1203.29", text(a, R.id.tv_amountin_all));
        assertEquals("303.95", text(a, R.id.tv_amountout_all));

        // The position given to performItemClick selects the second day, and its date is passed on
        // in the "date" extra.
        lv.performItemClick(second, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShouhanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(out.expireDate.toString(), next.getStringExtra("date"));
    }

    @Test
    public void loadingMorePastTheLastPageKeepsTheList() {
        Store st = members("13090001101", "13090001102", "王五");
        st.seedLoan("13090001102", "13090001101", 1, "1200", "10", 10, true);
        ShouhuanActivity a = open();
        ListView lv = a.findViewById(R.id.listview);
        Await.until(() -> lv.getAdapter().getCount() == 1);

        ((PullToRefreshLayout) a.findViewById(R.id.pulltorefresh)).autoLoadMore();
        // Advancing the main looper two seconds lets any delayed callbacks from the
        // pull-to-refresh layout run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void anEmptyPlanSaysSo() {
        members("13090001201");
        ShouhuanActivity a = open();
        // An empty first page gives the same no-more-data toast as paging past the end, and then
        // the list is hidden behind the nodata view.
        Await.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
