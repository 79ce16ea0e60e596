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

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jm.jie.Await;
import com.jm.jie.JieTiaoDetailActivity;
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

/** 借入 (MineFragment's ll_jieju; XuQiActivity after a renewal): my borrowed notes with totals. */
@RunWith(RobolectricTestRunner.class)
public class JieRuActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void listsBorrowedNotesWithTotals() {
        Store st = members("13090000801", "13090000802", "王五", "13090000803", "赵六");
        Store.Loan owed = st.seedLoan("13090000801", "13090000802", 1, "500", "10", 30, true);
        // The second note is seeded with false, and it shows as 待审核 below. The note seeded with
        // true shows as 已生效.
        st.seedLoan("13090000801", "13090000803", 2, "300", "12", 20, false);
        // This note has the first two phone numbers swapped, so it must stay out of this list;
        // only two rows are expected.
        st.seedLoan("13090000802", "13090000801", 1, "700", "12", 20, true);
        JieRuActivity a = Robolectric.buildActivity(JieRuActivity.class, new Intent()).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);

        // Rows come in the reverse of seeding order here: the note seeded second, with 赵六, is row
        // 0.
        Await.until(() -> texts(rv, R.id.name).equals(Arrays.asList("赵六", "王五")));
        assertEquals(Arrays.asList("待审核", "已生效"), texts(rv, R.id.type));
        assertEquals(Arrays.asList("300.00元", "500.00元"), texts(rv, R.id.money));
        // The total equals owed.due() alone, so the pending 300 note adds nothing to it.
        assertEquals(owed.due().toPlainString(), text(a, R.id.allmoney));
        assertEquals("已付利息  0.00元", text(a, R.id.inmoney));

        click(a, R.id.dangqian3);
        // No notes fall under the dangqian3 tab, so the empty layout is shown and the
        // pull-to-refresh list is hidden, not left visible underneath.
        Await.until(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.pulltorefresh).getVisibility());
    }

    @Test
    public void afterAnEmptyTabMorePagesLoadAndAFailedPageIsAskedAgain() {
        Store st = members("13090000951", "13090000952", "王五");
        // Twenty-one notes are one more than the first answer returns, which the wait for 20 rows
        // relies on.
        for (int i = 1; i <= 21; i++) {
            st.seedLoan("13090000951", "13090000952", 1, String.valueOf(i * 10), "10", 30, true);
        }
        JieRuActivity a = Robolectric.buildActivity(JieRuActivity.class, new Intent()).setup().get();
        Await.until(() -> a.listmap.size() == 20);
        click(a, R.id.dangqian3);
        Await.until(() -> a.empty_layout.getVisibility() == View.VISIBLE);
        // Leaving for the empty tab and coming back must load page one afresh rather than append
        // to the list, so listmap returns to exactly 20.
        click(a, R.id.dangqian0);
        Await.until(() -> a.listmap.size() == 20);

        PullToRefreshLayout p = a.pulltorefresh;
        // The load-more made under a null answer is the failed page of the test's name. Loading
        // must end, and the next load must ask for that page again, which the growth from 20 to 21
        // rows shows.
        Ui.answering(null, p::autoLoadMore);
        Await.until(() -> !p.isLoadingMore());
        assertTrue(p.autoLoadMore());
        Await.until(() -> a.listmap.size() == 21);
        // A refresh under a failed answer must also stop its spinner.
        Ui.answering(null, p::autoRefresh);
        Await.until(() -> !p.isRefreshing());
    }

    @Test
    public void opensOnTheRunningTabAfterARenewalAndOpensARow() {
        Store st = members("13090000901", "13090000902", "王五");
        Store.Loan owed = st.seedLoan("13090000901", "13090000902", 1, "500", "10", 30, true);
        st.seedLoan("13090000901", "13090000902", 1, "200", "10", 30, false);
        JieRuActivity a = Robolectric.buildActivity(JieRuActivity.class,
                new Intent().putExtra("toDangqian", "2")).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);

        // Only the 500 note appears: the pending 200 note between the same members belongs to
        // another tab.
        Await.until(() -> texts(rv, R.id.money).equals(Arrays.asList("500.00元")));
        // The tab in use is coloured and made unclickable, and the others stay clickable. The
        // extra value 2 selects the dangqian1 view, not dangqian2.
        assertEquals(Color.parseColor("#ff8381"), ((TextView) a.findViewById(R.id.dangqian1)).getCurrentTextColor());
        assertFalse(a.findViewById(R.id.dangqian1).isClickable());
        assertTrue(a.findViewById(R.id.dangqian0).isClickable());

        row(rv, 0).findViewById(R.id.chakanxiangqing).performClick();
        // The detail screen is started for a result, with request code 1001 and the note's id as
        // the extra.
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(JieTiaoDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(owed.id, detail.intent.getStringExtra("id"));
        assertEquals(1001, detail.requestCode);

        row(rv, 0).findViewById(R.id.dianjiliaotian).performClick();
        // The chat opens with the other member's phone number as its account.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13090000902", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
