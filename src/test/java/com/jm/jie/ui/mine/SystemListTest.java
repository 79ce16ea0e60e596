package com.jm.jie.ui.mine;

import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jm.jie.Await;
import com.jm.jie.LoginActivity;
import com.jm.jie.Members;
import com.jm.jie.R;
import com.jm.jie.Ui;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import java.time.LocalDateTime;

import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SystemListTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void listsSystemMessagesAndReadsOne() {
        Members.signIn("13130000301");
        SystemList a = Robolectric.buildActivity(SystemList.class, new Intent()).setup().get();
        ListView list = a.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertEquals("系统消息", text(a, R.id.title));
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = item(list, 0);
        assertEquals("欢迎使用", text(row, R.id.title));
        assertEquals("完成实名认证和绑卡后即可借款。", text(row, R.id.text));
        // The list shows month-day and time; the detail screen shows the full date from the same
        // stored time.
        assertEquals("01-01 09:00", text(row, R.id.time));

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemInfoDetail.class.getName(), next.getComponent().getClassName());
        Store.Message m = StandInServer.store().messages("13130000301").get(0);
        assertEquals(m.id, next.getStringExtra("id"));
        // Opening the list and clicking a row leave the message unread; only the detail load marks
        // it read, which is asserted once the detail screen has its title.
        assertFalse(m.read);

        SystemInfoDetail d = Robolectric.buildActivity(SystemInfoDetail.class, next).setup().get();
        Await.until(() -> text(d, R.id.tv_title).length() > 0);
        assertEquals("欢迎使用", text(d, R.id.tv_title));
        assertEquals("完成实名认证和绑卡后即可借款。", text(d, R.id.tv_content));
        assertEquals("2024-01-01 09:00", text(d, R.id.tv_time));
        assertTrue(m.read);
    }

    @Test
    public void anUnknownMessageShowsTheServersAnswer() {
        Members.signIn("13130000311");
        // This id names a message the store does not give this member, so the server refuses it
        // and its message comes up as a toast.
        SystemInfoDetail d = Robolectric.buildActivity(SystemInfoDetail.class, new Intent().putExtra("id", "S1:13130000312")).setup().get();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        // After a refusal the title stays empty, and nothing from another member's message is
        // shown.
        assertEquals("", text(d, R.id.tv_title));
    }

    @Test
    public void aStaleSessionGoesBackToLogin() {
        Members.signIn("13130000321");
        // An expired token makes the list's answer send the user to LoginActivity, finish the
        // screen and clear the stored phone.
        StandInServer.store().expireToken("13130000321");
        SystemList a = Robolectric.buildActivity(SystemList.class, new Intent()).setup().get();
        Await.until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getString("phone", ""));
    }

    @Test
    public void aFailedPullEndsAndTheNextLoadAsksForTheSamePage() {
        Members.signIn("13130000331");
        SystemList a = Robolectric.buildActivity(SystemList.class, new Intent()).setup().get();
        Await.until(() -> ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        PullToRefreshLayout pull = a.findViewById(R.id.pullToRefreshLayout);
        // pageNum is passed as a supplier, so the helper reads its current value after each failed
        // pull rather than a copy taken now.
        Ui.failedPullsGiveTheirPageBack(pull, () -> a.pageNum);
    }

    @Test
    public void anAfternoonMessageShowsItsHourOnTheDayClock() {
        Members.signIn("13130000341");
        Store.Message m = StandInServer.store().messages("13130000341").get(0);
        // The time is changed in the store before the detail screen opens, so the server answers
        // with 15:30. A 12-hour pattern would print 03:30, so this checks the 24-hour clock.
        m.time = LocalDateTime.of(2024, 1, 1, 15, 30);
        SystemInfoDetail d = Robolectric.buildActivity(SystemInfoDetail.class, new Intent().putExtra("id", m.id)).setup().get();
        Await.until(() -> text(d, R.id.tv_time).length() > 0);
        assertEquals("2024-01-01 15:30", text(d, R.id.tv_time));
    }
}
