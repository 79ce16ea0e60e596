package com.jm.jie;

import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.jm.jie.ui.mine.SystemInfoDetail;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The lender pays the note through the gateway, as the note screen does; the borrower gets a message. */
    private static Store.Loan lend(String lender, String borrower) {
        // The borrower only needs to exist; the lender is signed in because the transfer is posted
        // as the lender.
        Store st = Members.store();
        st.addMember(borrower, "abc123");
        Members.signIn(lender);
        // The card number ends with the lender's phone from its fifth character, e.g. 13130000201
        // gives "6222020000" + "0000201", so each lender gets a distinct card.
        st.bindBankCard(lender, "工商银行", "6222020000" + lender.substring(4), "123456");
        // The deposit of 1000 covers the 500 transfer below.
        st.deposit(lender, "1000");
        Store.Loan l = st.seedLoan(borrower, lender, 1, "500", "12", 30, false);
        Map<String, Object> map = new HashMap<>();
        map.put("czzh", lender);
        map.put("rzzh", borrower);
        map.put("je", "500");
        map.put("tranType", "0");
        map.put("ppwd", "123456");
        map.put("lid", l.id);
        // Posting the transfer as the note screen does is what creates the borrower's "loan
        // arrived" message that the list test reads.
        post("https://www.lender.example:9595/BM/account/transferBu_ppwd.c", map);
        return l;
    }

    @Test
    public void listsNoticesAndOpensOne() {
        Store.Loan l = lend("13130000201", "13130000202");
        // Switching the sign-in to the borrower makes the notice list load the borrower's
        // messages.
        Members.signIn("13130000202");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        ListView list = a.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);

        // Two rows are expected: the transfer notice comes first as the newer one, and the message
        // the member already had comes second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("借款已到账", text(item(list, 0), R.id.title));
        assertEquals("13130000201已向您出借500.00元", text(item(list, 0), R.id.text));
        assertEquals("欢迎使用", text(item(list, 1), R.id.title));
        assertEquals("01-01 09:00", text(item(list, 1), R.id.time));

        item(list, 0).performClick();
        // The first row is tied to a note, so a tap opens the note detail with the note's id.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JieTiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(l.id, next.getStringExtra("id"));
        item(list, 1).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemInfoDetail.class.getName(), next.getComponent().getClassName());
        // The second row opens the system-info detail; its id matches the store's message at index
        // 1, the one that row shows.
        assertEquals(StandInServer.store().messages("13130000202").get(1).id, next.getStringExtra("id"));
    }

    @Test
    public void helpLinksOpenTheirPages() {
        Members.signIn("13130000211");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        Await.until(() -> ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        // Each help link starts a screen; the test builds that screen from the started intent to
        // check its title and the page its WebView loaded.
        a.findViewById(R.id.changjianwenti).performClick();
        WentiActivity faq = Robolectric.buildActivity(WentiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("常见问题", text(faq, R.id.title));
        assertEquals("http://203.0.113.10:5566/AppH5/AQ/index.html",
                shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        a.findViewById(R.id.cuishoubaozhang).performClick();
        WentiActivity guarantee = Robolectric.buildActivity(WentiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("催收保障", text(guarantee, R.id.title));
        a.findViewById(R.id.yijianfankui).performClick();
        assertEquals(ObjectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // `R.id.right` is the top-bar action, which leads to HelperActivity.
        a.findViewById(R.id.right).performClick();
        assertEquals(HelperActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedPullEndsAndTheNextLoadAsksForTheSamePage() {
        Members.signIn("13130000221");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        Await.until(() -> ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        PullToRefreshLayout pull = a.findViewById(R.id.pulltorefresh);
        // The supplier lets the shared helper read the activity's `pageNum` around each pull, so
        // it can compare the page asked for before and after a failed pull.
        Ui.failedPullsGiveTheirPageBack(pull, () -> a.pageNum);
    }

    @Test
    public void anEmptyFirstPageStopsLoadMoreOnlyUntilARefreshBringsRows() {
        String phone = "13130000231";
        Members.signIn(phone);
        // Moving the member's only message to another phone makes the first page come back empty,
        // which should switch load-more off.
        Store.Message m = StandInServer.store().messages(phone).get(0);
        m.phone = "13130000232";
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        PullToRefreshLayout pull = a.findViewById(R.id.pulltorefresh);
        Await.until(() -> !pull.isCanLoadMore());

        // Pointing the message back and giving it a new time makes the refresh return a row; the
        // time shows as month-day hour:minute, e.g. "01-01 15:30".
        m.phone = phone;
        m.time = LocalDateTime.of(2024, 1, 1, 15, 30);
        pull.autoRefresh();
        ListView list = a.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertTrue(pull.isCanLoadMore());
        assertEquals("01-01 15:30", text(item(list, 0), R.id.time));
    }
}
