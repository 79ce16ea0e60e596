/*
 * Tests the collection (催收) list screen and the progress screen of one case against the test
 * server. A case is made by seeding an overdue loan in the Store, then posting the
 * reward-collection form to the server as the signed-in lender; the Store's acceptCollection and
 * the cancel endpoint move cases on to accepted and cancelled. CuiShouActivity holds one fragment
 * per tab (all, in progress, over), each loading its list asynchronously: list() waits for a
 * fragment's loading view to disappear, and row() lays the ListView out so its row views exist.
 * CuiShouJinDuActivity is opened by loan id and polled until its account field is filled. The
 * helpers are package-visible statics so DashangCuishouActivityTest reuses overdue() and
 * collect().
 */
package com.jm.jie;

import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.Store;

/** Collection cases (催收) by tab, and the progress of one case with a chat to the borrower. */
@RunWith(RobolectricTestRunner.class)
public class CuiShouActivityTest {
    /**
     * Base URL of the server API; collect() and the cancel request append their paths to it.
     */
    static final String HOST = "https://www.lender.example:3688/";

    @BeforeClass
    public static void startServer() {
        Members.store();
    }

    /** A 借条 of 1000 from a named borrower to the signed-in lender, a day overdue. */
    static Store.Loan overdue(String lender, String borrower, String name) {
        // Members are added only when missing, so tests may reuse a phone; a borrower who already
        // exists is not identity-verified again and keeps whatever name it had.
        Store st = Members.store();
        if (st.member(borrower) == null) {
            st.addMember(borrower, "abc123");
            // The name given here is the borrower name the list rows and the progress screen show
            // as the case's target.
            st.verifyIdentity(borrower, name, "", "");
        }
        if (st.member(lender) == null) {
            st.addMember(lender, "abc123");
        }
        // The lender's role and the amounts 1000 and 10 are what the list tests later read back as
        // 借出, the amount and 10.00%.
        Store.Loan l = st.seedLoan(borrower, lender, 1, "1000", "10", 1, true);
        // Moving the Store's clock on by one day makes the seeded note overdue, which the server
        // requires before it accepts a collection.
        st.advanceDays(1);
        return l;
    }

    /** A reward collection as DashangCuishouActivity submits it, by the lender signed in on the device. */
    static String collect(Store.Loan l, int scale) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", l.id);
        // The reward percentage is sent as a string, e.g. 20 becomes "20"; the server's reply text
        // is returned so callers can look for 催收已提交.
        map.put("scale", String.valueOf(scale));
        return post(HOST + "Loan/RewardCollection", map);
    }

    static ListView list(Fragment f, int id) {
        // The fragment's view and list exist only after its asynchronous load; waiting for
        // R.id.loading to be GONE makes sure the adapter has its data.
        Await.until(() -> f.getView() != null && f.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        return f.getView().findViewById(id);
    }

    /** The rows the list shows, laid out. */
    static View row(ListView lv, int i) {
        // A ListView creates child views only during layout, so it is measured and laid out at a
        // fixed 480×2000, room enough for the few rows these tests use; getChildAt(i) matches
        // adapter position i only because the list is never scrolled.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        return lv.getChildAt(i);
    }

    static <T extends Fragment> T page(android.support.v4.app.FragmentActivity a, Class<T> type) {
        // Returns the first fragment of that class the manager holds; a tab that was never created
        // fails the test with an AssertionError instead of a null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void listsCollectionCasesByTab() {
        String lender = "13100000101";
        Members.signIn(lender);
        Store.Loan running = overdue(lender, "13100000102", "周一");
        Store.Loan cancelled = overdue(lender, "13100000103", "吴二");
        assertTrue(collect(running, 20).contains("催收已提交"));
        assertTrue(collect(cancelled, 30).contains("催收已提交"));
        // One case is accepted and the other cancelled, so each tab has something distinct to
        // show.
        Members.store().acceptCollection(running.id);
        Map<String, Object> undo = new HashMap<>();
        undo.put("id", cancelled.id);
        undo.put("phone", lender);
        // The cancel request needs the lender's phone as well as the case id; its reply must
        // contain 撤销催收成功.
        assertTrue(post(HOST + "Loan/LoanCollectionCancel", undo).contains("撤销催收成功"));

        CuiShouActivity a = Robolectric.buildActivity(CuiShouActivity.class, new Intent().putExtra("type", "1")).setup().get();
        ListView all = list(page(a, CuiShouActivity.CuiShouAllFragment.class), R.id.listview);
        assertEquals(2, all.getAdapter().getCount());
        View first = row(all, 0);
        // The cancelled case is listed first, so the row order is asserted as it is.
        assertEquals("吴二", text(first, R.id.tv_target));
        assertEquals("已撤销", text(first, R.id.tv_progress));
        View second = row(all, 1);
        assertEquals("周一", text(second, R.id.tv_target));
        assertEquals("已受理", text(second, R.id.tv_progress));
        // The amount is shown with the default locale's grouping and at least one decimal, so the
        // expected text is built with the same NumberFormat; in an English locale a due of 1010
        // would read "1,010.0元".
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMinimumFractionDigits(1);
        assertEquals(f.format(running.due().doubleValue()) + "元", text(second, R.id.tv_amount));
        // The loan's rate of 10 is shown with two decimals and a percent sign.
        assertEquals("10.00%", text(second, R.id.tv_rate));
        assertEquals("借出", text(second, R.id.tv_type));
        assertEquals(running.loanDate.toString(), text(second, R.id.tv_borrow_time));
        assertEquals(running.expireDate.toString(), text(second, R.id.tv_expire_time));

        // the row opens the note, its chat icon the borrower's chat
        second.findViewById(R.id.layout_item_click).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JieTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(running.id, next.getStringExtra("id"));
        second.findViewById(R.id.img_chat).performClick();
        assertEquals("13100000102", shadowOf(a).getNextStartedActivity().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        // The in-progress tab holds only the accepted case; the cancelled one does not appear
        // there.
        ListView inProgress = list(page(a, CuiShouActivity.CuiShouZhongFragment.class), R.id.listview);
        assertEquals(1, inProgress.getAdapter().getCount());
        assertEquals("周一", text(row(inProgress, 0), R.id.tv_target));
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView over = list(page(a, CuiShouActivity.CuiShouOverFragment.class), R.id.listview);
        assertEquals(1, over.getAdapter().getCount());
        assertEquals("吴二", text(row(over, 0), R.id.tv_target));
    }

    @Test
    public void anEmptyTabShowsNoDataAndAPullRefreshesIt() {
        String lender = "13100000111";
        Members.signIn(lender);
        CuiShouActivity a = Robolectric.buildActivity(CuiShouActivity.class).setup().get();
        CuiShouActivity.CuiShouAllFragment f = page(a, CuiShouActivity.CuiShouAllFragment.class);
        ListView all = list(f, R.id.listview);
        // With no cases the list is hidden and the no-data view is shown in its place.
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.nodata).getVisibility());

        // The case is added after the first load, so only a refresh can bring it onto the screen.
        assertTrue(collect(overdue(lender, "13100000112", "郑三"), 25).contains("催收已提交"));
        PullToRefreshLayout pull = f.getView().findViewById(R.id.pulltorefresh_cuishou);
        // autoRefresh() returns true when a refresh actually starts.
        assertTrue(pull.autoRefresh());
        // Running the main looper two seconds ahead lets the pull's delayed work run, which the
        // test then awaits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> all.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.nodata).getVisibility());
        // A case only submitted, not yet accepted, shows 已提交.
        assertEquals("已提交", text(row(all, 0), R.id.tv_progress));
        assertTrue(pull.isCanLoadMore());
    }

    @Test
    public void leavingWithinTwoSecondsOfAPullIsSafe() {
        Members.signIn("13100000141");
        ActivityController<CuiShouActivity> c = Robolectric.buildActivity(CuiShouActivity.class).setup();
        CuiShouActivity.CuiShouAllFragment f = page(c.get(), CuiShouActivity.CuiShouAllFragment.class);
        list(f, R.id.listview);
        assertTrue(((PullToRefreshLayout) f.getView().findViewById(R.id.pulltorefresh_cuishou)).autoRefresh());
        // The activity is destroyed while the pull's delayed work is still pending; running the
        // looper afterwards must not throw, which is all this test checks.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aRecycledRowShowsItsOwnNoteType() {
        String lender = "13100000151";
        Members.signIn(lender);
        assertTrue(collect(overdue(lender, "13100000152", "陈六"), 20).contains("催收已提交"));
        Members.store().addMember("13100000153", "abc123");
        // A second note is seeded with a different type argument and moved past its expiry, so the
        // two rows carry different note types.
        Store.Loan qian = Members.store().seedLoan("13100000153", lender, 2, "500", "10", 1, true);
        Members.store().advanceDays(1);
        assertTrue(collect(qian, 20).contains("催收已提交"));
        CuiShouActivity a = Robolectric.buildActivity(CuiShouActivity.class).setup().get();
        ListView all = list(page(a, CuiShouActivity.CuiShouAllFragment.class), R.id.listview);
        // The row order isn't fixed, so q is taken as the position whose Type is "2", and 1 − q is
        // the other row.
        int q = "2".equals(((Map<?, ?>) all.getAdapter().getItem(0)).get("Type")) ? 0 : 1;
        // A null convertView makes the adapter inflate a new row view.
        View v = all.getAdapter().getView(q, null, all);
        ImageView icon = v.findViewById(R.id.iv_jietiao_type);
        assertEquals(R.drawable.qiantiao_zhc, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Handing that view back as convertView for the other row must reuse the same instance and
        // reset its icon to jietaok; a leftover qiantiao_zhc icon fails the test.
        assertSame(v, all.getAdapter().getView(1 - q, v, all));
        assertEquals(R.mipmap.jietaok, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsACaseProgressAndChatsWithTheBorrower() {
        String lender = "13100000121";
        Members.signIn(lender);
        Store.Loan l = overdue(lender, "13100000122", "王四");
        assertTrue(collect(l, 35).contains("催收已提交"));
        Members.store().acceptCollection(l.id);

        // as the note's detail screen opens it (cuishoujindu)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuiShouJinDuActivity.class)
                .putExtra("id", l.id).putExtra("avatar", "");
        CuiShouJinDuActivity a = Robolectric.buildActivity(CuiShouJinDuActivity.class, intent).setup().get();
        // account is filled only after the case details load, so it marks the end of the
        // asynchronous fetch.
        Await.until(() -> a.account != null);
        assertEquals("借出", a.typename.getText().toString());
        assertEquals("王四", a.name.getText().toString());
        assertEquals("已受理", a.type.getText().toString());
        // Unlike the list, this screen shows the due amount as its plain toString plus 元, with no
        // grouping.
        assertEquals(l.due() + "元", a.cuishoujine.getText().toString());
        assertEquals("35%", a.dashanbili.getText().toString());
        // The expiry date is shown with slashes, e.g. 2020-01-02 reads 2020/01/02.
        assertEquals(l.expireDate.toString().replace('-', '/'), a.daoqishijian.getText().toString());
        // newest step first
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        // The holder is created and bound by hand instead of being read from a laid-out
        // RecyclerView, which gives the top step at position 0 directly.
        RecyclerView.ViewHolder top = a.recyclerView.getAdapter().createViewHolder(a.recyclerView, 0);
        a.recyclerView.getAdapter().bindViewHolder(top, 0);
        assertEquals("已受理", text(top.itemView, R.id.typeName));
        assertEquals(View.VISIBLE, top.itemView.findViewById(R.id.shixinyuan).getVisibility());

        a.dianjiliaotian.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the borrower's accid from the Store, not the phone the list
        // screen uses.
        assertEquals(Members.store().member("13100000122").accid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void aNoteWithoutACollectionShowsTheServersWord() {
        String lender = "13100000131";
        Members.signIn(lender);
        Store.Loan l = overdue(lender, "13100000132", "冯五");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuiShouJinDuActivity.class).putExtra("id", l.id);
        CuiShouJinDuActivity a = Robolectric.buildActivity(CuiShouJinDuActivity.class, intent).setup().get();
        // With no collection on the note, the server's message is shown as a toast and account
        // stays null.
        Await.until(() -> "暂无催收信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, a.account);
        // The toast count is taken before the pull, so the wait below can only end on a toast
        // shown by the refresh.
        int shown = ShadowToast.shownToastCount();
        assertTrue(a.pulltorefresh.autoRefresh());
        Await.until(() -> ShadowToast.shownToastCount() > shown);
        // A refresh that returns no case must still stop the refresh indicator.
        assertFalse(a.pulltorefresh.isRefreshing());
    }

    @Test
    public void aCaseWithoutAnExpiryDateStillShows() {
        String lender = "13100000161";
        Members.signIn(lender);
        Store.Loan l = overdue(lender, "13100000162", "卫七");
        assertTrue(collect(l, 35).contains("催收已提交"));
        // The expiry date is cleared on the Store's loan after the case is submitted; the screen
        // must then show an empty date instead of failing.
        l.expireDate = null;
        CuiShouJinDuActivity a = Robolectric.buildActivity(CuiShouJinDuActivity.class, new Intent().putExtra("id", l.id)).setup().get();
        Await.until(() -> a.account != null);
        assertEquals("卫七", a.name.getText().toString());
        assertEquals("", a.daoqishijian.getText().toString());
    }
}
