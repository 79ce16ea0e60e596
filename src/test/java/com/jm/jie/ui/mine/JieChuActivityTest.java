/*
 * Checks JieChuActivity, the list of notes the signed-in member has lent. NoteRows.members seeds a
 * lender and named borrowers and returns the Store, seedLoan adds notes, and the tabs tv_1 to tv_4
 * filter the rows by state. Each test waits with Await.until for a load before reading rows
 * through texts(), the view-id helper. The tests cover the totals line and its hide toggle, paging
 * where a failed or refused page is asked for again, and the screens a row opens, including a
 * reload whenever the detail screen returns.
 */
package com.jm.jie.ui.mine;

import static com.jm.jie.NoteRows.members;
import static com.jm.jie.NoteRows.row;
import static com.jm.jie.NoteRows.texts;
import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jm.jie.Await;
import com.jm.jie.JieTiaoDetailActivity;
import com.jm.jie.JittianCenter;
import com.jm.jie.QianTiaoDetailActivity;
import com.jm.jie.R;
import com.jm.jie.Ui;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.server.StandInServer;
import stubs.server.Store;

/** 借出 (MineFragment): my lent notes in five tabs with totals that can be hidden. */
@RunWith(RobolectricTestRunner.class)
public class JieChuActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static JieChuActivity open() {
        return Robolectric.buildActivity(JieChuActivity.class, new Intent()).setup().get();
    }

    @Test
    public void listsLentNotesByState() {
        // The first phone is the lender whose list is shown; the other arguments are borrowers,
        // each followed by a name.
        Store st = members("13090000501", "13090000502", "王五", "13090000503", "赵六");
        Store.Loan lent = st.seedLoan("13090000502", "13090000501", 1, "500", "10", 30, true);
        // The false flag seeds a note not yet paid out, listed as awaiting review; it comes first
        // because it was seeded after the released one.
        st.seedLoan("13090000503", "13090000501", 2, "200", "8", 10, false);
        // Here the lender is the borrower, so this note never appears among the lent notes.
        st.seedLoan("13090000501", "13090000503", 1, "300", "8", 10, true);
        JieChuActivity a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);

        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("赵六", "王五")));
        assertEquals(Arrays.asList("待审核", "已放款"), texts(rv, R.id.type));
        assertEquals(Arrays.asList("欠条", "借条"), texts(rv, R.id.typejq));
        assertEquals(Arrays.asList("200.00元", "500.00元"), texts(rv, R.id.money));
        // The total shows only the released note's due amount; the pending note adds nothing.
        assertEquals(lent.due().toPlainString(), text(a, R.id.allmoney));
        assertEquals("已付利息  0.00元", text(a, R.id.inmoney));
        // The selected tab is coloured and made unclickable, and it becomes clickable again once
        // another tab is chosen.
        assertEquals(Color.parseColor("#4c7bfd"), ((TextView) a.findViewById(R.id.tv_1)).getCurrentTextColor());
        assertFalse(a.findViewById(R.id.tv_1).isClickable());

        // tv_2 keeps only the released note and tv_3 only the pending one.
        click(a, R.id.tv_2);
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("王五")));
        assertTrue(a.findViewById(R.id.tv_1).isClickable());
        click(a, R.id.tv_3);
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("赵六")));
        click(a, R.id.tv_4);
        Await.until(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // An empty tab shows empty_layout and hides the pull layout.
        assertEquals(View.GONE, a.findViewById(R.id.pulltorefresh).getVisibility());
    }

    @Test
    public void afterAnEmptyTabMorePagesLoadAndAFailedOrRefusedPageIsAskedAgain() {
        Store st = members("13090000651", "13090000652", "王五");
        for (int i = 1; i <= 21; i++) {
            // Seeds 21 notes, so the first page holds 20 and the 21st needs a second page.
            st.seedLoan("13090000652", "13090000651", 1, String.valueOf(i * 10), "10", 30, true);
        }
        JieChuActivity a = open();
        Await.until(() -> a.listmap.size() == 20);
        // Going through the empty tab and back must reload a first page of 20 without breaking
        // paging.
        click(a, R.id.tv_4);
        Await.until(() -> a.empty_layout.getVisibility() == View.VISIBLE);
        click(a, R.id.tv_1);
        Await.until(() -> a.listmap.size() == 20);

        PullToRefreshLayout p = a.pulltorefresh;
        // The first load-more gets a null answer, the second a refusal with code 300; each must
        // end the loading state.
        Ui.answering(null, p::autoLoadMore);
        Await.until(() -> !p.isLoadingMore());
        Ui.answering("{\"code\":300,\"message\":\"请稍后再试\"}", p::autoLoadMore);
        Await.until(() -> !p.isLoadingMore());
        // After the two failures, a real load-more brings in the 21st note, so the same second
        // page was asked for again.
        assertTrue(p.autoLoadMore());
        Await.until(() -> a.listmap.size() == 21);
        // A refresh that gets a null answer must still end its refreshing state.
        Ui.answering(null, p::autoRefresh);
        Await.until(() -> !p.isRefreshing());
    }

    @Test
    public void hidesTheTotalsAcrossReloadsAndShowsThemAgain() {
        Store st = members("13090000601", "13090000602", "王五");
        Store.Loan lent = st.seedLoan("13090000602", "13090000601", 1, "500", "10", 30, true);
        JieChuActivity a = open();
        String due = lent.due().toPlainString();
        Await.until(() -> text(a, R.id.allmoney).equals(due));

        // checkyan masks both the total and the interest line with ****.
        click(a, R.id.checkyan);
        assertEquals("****", text(a, R.id.allmoney));
        assertEquals("已付利息  ****元", text(a, R.id.inmoney));
        click(a, R.id.tv_3);
        Await.until(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // The mask stays on when another tab reloads the list.
        assertEquals("****", text(a, R.id.allmoney));

        // Tapping checkyan again restores the real figures.
        click(a, R.id.checkyan);
        assertEquals(due, text(a, R.id.allmoney));
        assertEquals("已付利息  0.00元", text(a, R.id.inmoney));
    }

    @Test
    public void opensDetailChatAndCentreFromTheListAndReloadsOnReturn() {
        Store st = members("13090000701", "13090000702", "王五");
        Store.Loan qt = st.seedLoan("13090000702", "13090000701", 2, "300", "10", 30, true);
        JieChuActivity a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Await.until(() -> texts(rv, R.id.money).equals(Arrays.asList("300.00元")));

        row(rv, 0).findViewById(R.id.chakanxiangqing).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QianTiaoDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(qt.id, detail.intent.getStringExtra("id"));
        // The QianTiao detail screen is started for a result with request code 1001.
        assertEquals(1001, detail.requestCode);

        // Whatever the detail screen did shows when it returns.
        Store.Loan jt = st.seedLoan("13090000702", "13090000701", 1, "800", "10", 30, true);
        // Even a cancelled result reloads the list, so the note seeded meanwhile appears, first
        // because it is newest.
        shadowOf(a).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        Await.until(() -> texts(rv, R.id.money).equals(Arrays.asList("800.00元", "300.00元")));
        row(rv, 0).findViewById(R.id.chakanxiangqing).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // A type 1 note opens JieTiaoDetailActivity with its id.
        assertEquals(JieTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(jt.id, next.getStringExtra("id"));

        row(rv, 0).findViewById(R.id.dianjiliaotian).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), next.getComponent().getClassName());
        // The chat opens with the borrower's account as EXTRA_ACCOUNT.
        assertEquals("13090000702", next.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        click(a, R.id.right);
        assertEquals(JittianCenter.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // middleBtn finishes the screen.
        click(a, R.id.middleBtn);
        assertTrue(a.isFinishing());
    }
}
