package com.jm.jie;

import static com.jm.jie.NoteRows.members;
import static com.jm.jie.NoteRows.row;
import static com.jm.jie.NoteRows.texts;
import static com.jm.jie.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jm.jie.util.SharedPreferencesUtils;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.StandInServer;
import stubs.server.Store;

/** 借条中心 (HomePageFragment's home_jietiaozhongxin, JieRu/JieChu "right"): tabs, search, sort, a row's detail and chat. */
@RunWith(RobolectricTestRunner.class)
public class JittianCenterTest {

    /**
     * Runs once per class: the server has to be up before any activity is built, since the screen
     * asks for its first list as soon as it is set up.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume with an empty intent, so the
     * screen opens on its first tab with no extras.
     */
    private static JittianCenter open() {
        return Robolectric.buildActivity(JittianCenter.class, new Intent()).setup().get();
    }

    /**
     * Selecting a tab is what makes the screen fetch that tab's list; getTabAt returns null past
     * the last tab, so only indexes 0 to 4 are used here.
     */
    private static void tab(JittianCenter a, int i) {
        TabLayout tabs = a.findViewById(R.id.tablayout);
        tabs.getTabAt(i).select();
    }

    @Test
    public void listsMyNotesByTab() {
        // All the notes below involve the first number given to members; the following pairs are
        // other members and the display names that rows show.
        Store st = members("13090000101", "13090000102", "王五", "13090000103", "赵六");
        // The amount string is shown with two decimals, so "500" renders as 500.00 yuan. Which
        // phone comes first decides whether the note lands on tab 0 or tab 1.
        st.seedLoan("13090000102", "13090000101", 1, "500", "10", 30, true);
        st.seedLoan("13090000101", "13090000103", 2, "300", "12", 20, true);
        // Runs the same way as the first note but with false as the last argument; it must stay
        // off tab 0 and shows up on tab 2 as pending review instead.
        st.seedLoan("13090000103", "13090000101", 1, "200", "8", 10, false);
        JittianCenter a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);

        // Waiting for exactly one row proves that the unaccepted note of the same direction is
        // filtered out of the first tab.
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("王五")));
        assertEquals(Arrays.asList("500.00元"), texts(rv, R.id.money));
        assertEquals(Arrays.asList("借出"), texts(rv, R.id.typename));
        assertEquals(Arrays.asList("已生效"), texts(rv, R.id.type));
        assertEquals(Arrays.asList("借条"), texts(rv, R.id.typejq));

        // Tab 1 holds the note seeded the other way round, and its type 2 gives the other label in
        // typejq.
        tab(a, 1);
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("赵六")));
        assertEquals(Arrays.asList("借入"), texts(rv, R.id.typename));
        assertEquals(Arrays.asList("欠条"), texts(rv, R.id.typejq));

        tab(a, 2);
        Await.until(() -> texts(rv, R.id.money).equals(Arrays.asList("200.00元")));
        assertEquals(Arrays.asList("待审核"), texts(rv, R.id.type));

        // Nothing repaid: the empty view replaces the list.
        tab(a, 3);
        Await.until(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.pulltorefresh).getVisibility());
        // An empty listmap shows that the previous tab's rows were dropped, not just hidden behind
        // the empty view.
        assertEquals(0, a.listmap.size());
    }

    @Test
    public void searchesByNameAndSortsByAmount() {
        Store st = members("13090000201", "13090000202", "王五", "13090000203", "赵六");
        st.seedLoan("13090000202", "13090000201", 1, "500", "10", 30, true);
        st.seedLoan("13090000203", "13090000201", 1, "800", "10", 30, true);
        JittianCenter a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for both rows, so that the search below visibly narrows the list from two rows to
        // one.
        Await.until(() -> texts(rv, R.id.name).size() == 2);

        click(a.findViewById(R.id.ll_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_et).getVisibility());
        EditText et = a.findViewById(R.id.et_sousuo);
        et.setText("王五");
        // The search runs on the keyboard's search action, not on typing, so the text is set first
        // and the action is fired afterwards.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("王五")));

        // 取消 hides and clears the box but keeps the searched list until the next request.
        click(a.findViewById(R.id.tv_sousuo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tv).getVisibility());
        assertEquals(Arrays.asList("王五"), texts(rv, R.id.name));

        // The right-hand title button opens the sort dialog, which ShadowDialog.getLatestDialog
        // finds without a handle from the activity.
        click(a.findViewById(R.id.right));
        Dialog d = ShadowDialog.getLatestDialog();
        // The iv_1 marker shows the active sort; before any choice it sits on the first option.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_1).getVisibility());
        // The third option closes the dialog and reloads in ascending amount, putting 500 before
        // 800.
        d.findViewById(R.id.ll_3).performClick();
        assertFalse(d.isShowing());
        Await.until(() -> texts(rv, R.id.money).equals(Arrays.asList("500.00元", "800.00元")));

        click(a.findViewById(R.id.right));
        Dialog d2 = ShadowDialog.getLatestDialog();
        // The marker has moved to the third option, so the dialog keeps the last choice between
        // openings.
        assertEquals(View.GONE, d2.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.VISIBLE, d2.findViewById(R.id.iv_3).getVisibility());
        // The second option reloads in descending amount.
        d2.findViewById(R.id.ll_2).performClick();
        Await.until(() -> texts(rv, R.id.money).equals(Arrays.asList("800.00元", "500.00元")));
    }

    @Test
    public void opensTheDetailOfEachKindAndTheChatFromARow() {
        Store st = members("13090000301", "13090000302", "王五", "13090000303", "赵六");
        Store.Loan jt = st.seedLoan("13090000302", "13090000301", 1, "500", "10", 30, true);
        Store.Loan qt = st.seedLoan("13090000303", "13090000301", 2, "300", "10", 30, true);
        JittianCenter a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // By default the later-seeded type 2 note is row 0 and the type 1 note is row 1.
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("赵六", "王五")));

        row(rv, 1).findViewById(R.id.chakanxiangqing).performClick();
        // getNextStartedActivity consumes the intent, so each click is read back before the next
        // one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JieTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(jt.id, next.getStringExtra("id"));
        // The type 1 row passes the note id and the other member's display name to its detail
        // screen.
        assertEquals("王五", next.getStringExtra("name"));

        row(rv, 0).findViewById(R.id.chakanxiangqing).performClick();
        next = shadowOf(a).getNextStartedActivity();
        // The type 2 row opens the other detail activity, with its own id.
        assertEquals(QianTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(qt.id, next.getStringExtra("id"));

        row(rv, 1).findViewById(R.id.dianjiliaotian).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), next.getComponent().getClassName());
        // The chat button opens a one-to-one session whose account is the first phone seeded for
        // this note.
        assertEquals("13090000302", next.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void pullingUpAppendsTheNextPageOfTwenty() {
        Store st = members("13090000451", "13090000452", "王五");
        // Twenty-one notes of 10 to 210 are one more than a page, so the first load stops at 20
        // and one note is left over.
        for (int i = 1; i <= 21; i++) {
            st.seedLoan("13090000452", "13090000451", 1, String.valueOf(i * 10), "10", 30, true);
        }
        JittianCenter a = open();
        Await.until(() -> a.listmap.size() == 20);

        ((PullToRefreshLayout) a.findViewById(R.id.pulltorefresh)).autoLoadMore();
        Await.until(() -> a.listmap.size() == 21);
        // The first-seeded 10 ends up last at index 20, and the last-seeded 210 is first at index
        // 0.
        assertEquals("10.00", a.listmap.get(20).get("Amount"));
        assertEquals("210.00", a.listmap.get(0).get("Amount"));
    }

    @Test
    public void afterAnEmptyTabMorePagesLoadAndAFailedPageIsAskedAgain() {
        Store st = members("13090000461", "13090000462", "王五");
        // These notes run the opposite way from the paging test, so tab 0 stays empty and all 21
        // sit on tab 1.
        for (int i = 1; i <= 21; i++) {
            st.seedLoan("13090000461", "13090000462", 1, String.valueOf(i * 10), "10", 30, true);
        }
        JittianCenter a = open();
        Await.until(() -> a.empty_layout.getVisibility() == View.VISIBLE);
        tab(a, 1);
        Await.until(() -> a.listmap.size() == 20);

        PullToRefreshLayout p = a.findViewById(R.id.pulltorefresh);
        // The load-more runs inside Ui.answering with null, which the test name calls a failed
        // page; the layout must still leave its loading state.
        Ui.answering(null, p::autoLoadMore);
        Await.until(() -> !p.isLoadingMore());
        // true means a new load started, and the arrival of row 21 shows that the failed page was
        // asked for again rather than skipped.
        assertTrue(p.autoLoadMore());
        Await.until(() -> a.listmap.size() == 21);
        // A refresh wrapped the same way must also end the refreshing state.
        Ui.answering(null, p::autoRefresh);
        Await.until(() -> !p.isRefreshing());
    }

    @Test
    public void anOverdueNoteStaysUnderWhoOwesMeAndAStaleSessionGoesToLogin() {
        Store st = members("13090000401", "13090000402", "王五");
        // Both notes have a 5-day term; only the first is accepted, so the clock shift below moves
        // the two notes differently.
        st.seedLoan("13090000402", "13090000401", 1, "500", "10", 5, true);
        st.seedLoan("13090000402", "13090000401", 1, "100", "10", 5, false);
        // Moving the store clock on by 6 days puts it past the 5-day term.
        st.advanceDays(6);
        JittianCenter a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        try {
            Await.until(() -> texts(rv, R.id.type).equals(Arrays.asList("已逾期")));
            // The unlent note ran past its publication period: 已失效 tab, labelled 已过期.
            tab(a, 4);
            Await.until(() -> texts(rv, R.id.type).equals(Arrays.asList("已过期")));
        } finally {
            // The clock goes back even when an assertion fails, so later tests see unshifted
            // dates.
            st.advanceDays(-6);
        }

        // With the token expired, the request sent by switching back to tab 0 fails the session
        // check.
        st.expireToken("13090000401");
        tab(a, 0);
        // The screen finishes itself, opens login and wipes the stored token.
        Await.until(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getString("token", "").isEmpty());
    }
}
