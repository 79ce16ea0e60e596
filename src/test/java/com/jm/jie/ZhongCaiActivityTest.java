/*
 * Lists arbitration cases in ZhongCaiActivity's three tabs (all, running, closed), reusing
 * CuiShouActivityTest's overdue notes and its page, list and row helpers. lender() makes a payer
 * with a balance, and arbitrate() posts the same application and payment form
 * WeiTuoZhongCaiActivity sends and returns the raw response. setArbitrationState then moves cases
 * through states in the Store, either before the screen loads or between pulls. Further tests
 * check that a pull reloads the fragment's own list, and that destroying the screen inside the
 * two-second refresh window does not fail once the looper runs the delayed work.
 */
package com.jm.jie;

import static com.jm.jie.CuiShouActivityTest.list;
import static com.jm.jie.CuiShouActivityTest.page;
import static com.jm.jie.CuiShouActivityTest.row;
import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.Store;

/** Arbitration cases (仲裁) by tab. */
@RunWith(RobolectricTestRunner.class)
public class ZhongCaiActivityTest {

    @BeforeClass
    public static void startServer() {
        // Touches the shared store once, before any test seeds members or notes.
        Members.store();
    }

    /** A lender with pay password 123456 and 500 on balance, signed in on the device. */
    static void lender(String phone, String name) {
        MyAccountActivityTest.payer(phone, name);
        // The 500 balance covers the 100.00 that each arbitrate() call pays.
        Members.store().deposit(phone, "500");
    }

    /** An arbitration applied for and paid at the gateway as WeiTuoZhongCaiActivity does it. */
    static String arbitrate(String lender, Store.Loan l) {
        Map<String, Object> map = new HashMap<>();
        map.put("lid", l.id);
        map.put("uid", lender);
        // 123456 is the pay password that payer() gives the lender.
        map.put("ppwd", "123456");
        map.put("phone", lender);
        // Each application pays 100.00, so two cases in one test use 200 of the 500.
        map.put("amt", "100.00");
        return post("https://www.lender.example:9595/BM/arbitration/apply.c", map);
    }

    @Test
    public void listsArbitrationCasesByTab() {
        String lender = "13100000201";
        lender(lender, "褚一");
        Store.Loan open = CuiShouActivityTest.overdue(lender, "13100000202", "卫二");
        Store.Loan closed = CuiShouActivityTest.overdue(lender, "13100000203", "蒋三");
        assertTrue(arbitrate(lender, open).contains("0000"));
        assertTrue(arbitrate(lender, closed).contains("0000"));
        // State 6 keeps a case in the running tab and state 8 moves it to the closed tab, as the
        // tab counts below confirm.
        Members.store().setArbitrationState(open.id, 6);
        Members.store().setArbitrationState(closed.id, 8);

        ZhongCaiActivity a = Robolectric.buildActivity(ZhongCaiActivity.class).setup().get();
        ListView all = list(page(a, ZhongCaiActivity.ZhongCaiAllFragment.class), R.id.listview1);
        // Both cases show under the all tab, with the case applied for last in the first row.
        assertEquals(2, all.getAdapter().getCount());
        View first = row(all, 0);
        assertEquals("蒋三", text(first, R.id.tv_target));
        assertEquals("已结案", text(first, R.id.tv_progress));
        View second = row(all, 1);
        assertEquals("卫二", text(second, R.id.tv_target));
        assertEquals("已立案", text(second, R.id.tv_progress));
        assertTrue(text(second, R.id.tv_amount).endsWith("元"));
        // The expiry is shown in ISO form, the same text LocalDate.toString() gives.
        assertEquals(open.expireDate.toString(), text(second, R.id.tv_expire_time));
        // Tapping a row opens the note's JieTiao detail screen with the note's id as the "id"
        // extra.
        second.findViewById(R.id.layout_item_click).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JieTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(open.id, next.getStringExtra("id"));

        ListView running = list(page(a, ZhongCaiActivity.ZhongCaiZhongFragment.class), R.id.listview1);
        assertEquals(1, running.getAdapter().getCount());
        assertEquals("卫二", text(row(running, 0), R.id.tv_target));
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView over = list(page(a, ZhongCaiActivity.ZhongCaiOverFragment.class), R.id.listview1);
        assertEquals(1, over.getAdapter().getCount());
        assertEquals("蒋三", text(row(over, 0), R.id.tv_target));
    }

    @Test
    public void aPullRefreshesTheListThroughItsOwnView() {
        String lender = "13100000211";
        lender(lender, "沈一");
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000212", "韩二");
        ZhongCaiActivity a = Robolectric.buildActivity(ZhongCaiActivity.class).setup().get();
        ZhongCaiActivity.ZhongCaiZhongFragment f = page(a, ZhongCaiActivity.ZhongCaiZhongFragment.class);
        ListView running = list(f, R.id.listview1);
        // Before any case exists, the nodata view shows and load-more is off.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.nodata1).getVisibility());
        PullToRefreshLayout pull = f.getView().findViewById(R.id.pulltorefresh_zhongcai);
        assertTrue(!pull.isCanLoadMore());

        // The case is applied for after the screen loaded, so only a refresh can bring it in.
        assertTrue(arbitrate(lender, l).contains("0000"));
        assertTrue(pull.autoRefresh());
        // Advances the main looper by two seconds so the refresh's delayed work runs before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> running.getAdapter().getCount() == 1);
        assertEquals(View.GONE, f.getView().findViewById(R.id.nodata1).getVisibility());
        assertEquals("已缴费", text(row(running, 0), R.id.tv_progress));
        assertTrue(!pull.isRefreshing());
        // Once the list has a row, the refresh has ended and load-more is enabled again.
        assertTrue(pull.isCanLoadMore());

        // the case moves on: the refreshed row shows its new state
        Members.store().setArbitrationState(l.id, 6);
        // A second pull must replace the row's progress text, not leave the old one.
        assertTrue(pull.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> !pull.isRefreshing());
        Await.until(() -> "已立案".equals(text(row(running, 0), R.id.tv_progress)));
    }

    @Test
    public void leavingWithinTwoSecondsOfAPullIsSafe() {
        lender("13100000221", "杨一");
        ActivityController<ZhongCaiActivity> c = Robolectric.buildActivity(ZhongCaiActivity.class).setup();
        ZhongCaiActivity.ZhongCaiAllFragment f = page(c.get(), ZhongCaiActivity.ZhongCaiAllFragment.class);
        list(f, R.id.listview1);
        assertTrue(((PullToRefreshLayout) f.getView().findViewById(R.id.pulltorefresh_zhongcai)).autoRefresh());
        // The activity is destroyed before the two seconds pass, and idling afterwards runs the
        // pending refresh work on a dead screen, which must not throw.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
