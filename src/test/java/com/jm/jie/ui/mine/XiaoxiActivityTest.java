/*
 * Covers XiaoxiActivity, the message centre. It asks for notice and activity totals, shows them as
 * new-item counts and stores the maxima it has seen. Its three rows lead to NoticeActivity,
 * SystemList and HuodongList. A second opening with those maxima stored shows blank counts, and an
 * expired session sends the user back to login.
 */
package com.jm.jie.ui.mine;

import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jm.jie.Await;
import com.jm.jie.LoginActivity;
import com.jm.jie.Members;
import com.jm.jie.NoticeActivity;
import com.jm.jie.R;
import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XiaoxiActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static XiaoxiActivity open() {
        XiaoxiActivity a = Robolectric.buildActivity(XiaoxiActivity.class, new Intent()).setup().get();
        // open returns only after both totals have reached zero or more, which the tests take as
        // the sign that both answers were applied.
        Await.until(() -> a.noticeTotal >= 0 && a.activityTotal >= 0);
        return a;
    }

    @Test
    public void showsNewCountsAndLeadsToEachList() {
        Members.signIn("13130000101");
        XiaoxiActivity a = open();
        // A new member's inbox holds the operator's system message; the data file has one activity.
        assertEquals("1条新消息", text(a, R.id.tv_tongzhi_num));
        assertEquals("1条新消息", text(a, R.id.tv_xitong_num));
        assertEquals("1个新活动", text(a, R.id.tv_huodong_num));

        a.findViewById(R.id.ll_tongzhi).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_xitong).performClick();
        assertEquals(SystemList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_huodong).performClick();
        assertEquals(HuodongList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // What MineFragment adds up for PersonalCenter's unread count.
        assertEquals("1", SharedPreferencesUtils.getString("maxNoticeNumber", ""));
        assertEquals("1", SharedPreferencesUtils.getString("maxActivityNumber", ""));

        // The maxima stored by the first opening make both counts blank now. The system-message
        // count is not checked a second time.
        XiaoxiActivity again = open();
        assertEquals("", text(again, R.id.tv_tongzhi_num));
        assertEquals("", text(again, R.id.tv_huodong_num));
    }

    @Test
    public void aStaleSessionGoesBackToLogin() {
        Members.signIn("13130000121");
        StandInServer.store().expireToken("13130000121");
        XiaoxiActivity a = Robolectric.buildActivity(XiaoxiActivity.class, new Intent()).setup().get();
        Await.until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The stale answer clears the stored token as well as starting LoginActivity.
        assertEquals("", SharedPreferencesUtils.getString("token", ""));
        assertTrue(a.isFinishing());
    }
}
