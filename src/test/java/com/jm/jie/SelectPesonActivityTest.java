/*
 * Tests the recipient and lender pickers used by JietiaoActivity, reusing JietiaoActivityTest's
 * borrower, lender, compose and returnResult helpers. The first test follows the full round trip.
 * The note screen starts SelectPesonActivity for a result, the checked friend comes back as a map,
 * and the note shows that friend's name. The second test checks that each picker refuses to
 * confirm when nothing is chosen, and what it shows when it has no data.
 */
package com.jm.jie;

import static com.jm.jie.JietiaoActivityTest.borrower;
import static com.jm.jie.JietiaoActivityTest.compose;
import static com.jm.jie.JietiaoActivityTest.lender;
import static com.jm.jie.JietiaoActivityTest.returnResult;
import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jm.jie.ui.shouye.JietiaoActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SelectPesonActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    static <T extends android.app.Activity> T open(Class<T> screen, String flag) {
        // The pickers are opened directly with a "flag" extra, which may be null, rather than from
        // a note screen.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("flag", flag)).setup().get();
    }

    @Test
    public void aFriendPickedAsTheRecipientIsShownOnTheNote() {
        borrower("13060000201");
        Store.Member friend = lender("13060000202");
        // The friendship is made with the member's accid, not the member's phone.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(friend.accid, VerifyType.DIRECT_ADD, ""));
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, compose("2", "1", "5000")).setup().get();
        click(jt, R.id.sendname);
        // The picker is built from the exact intent the note screen asked to start, so it sees the
        // same extras.
        Intent toSelect = shadowOf(jt).getNextStartedActivityForResult().intent;
        SelectPesonActivity sp = Robolectric.buildActivity(SelectPesonActivity.class, toSelect).setup().get();
        ListView list = sp.findViewById(R.id.listview);
        // populateItems lays out the ListView's rows, which is what lets getChildAt(0) return a
        // row here.
        shadowOf(list).populateItems();
        assertEquals("借条ID: ****0202", text(list.getChildAt(0), R.id.idname));
        list.getChildAt(0).findViewById(R.id.check).performClick();
        click(sp, R.id.right);
        // The result map has one entry, keyed by phone and accid joined with a comma and holding
        // the friend's name.
        assertEquals(Collections.singletonMap(friend.phone + "," + friend.accid, friend.name),
                shadowOf(sp).getResultIntent().getSerializableExtra("map"));
        returnResult(jt, toSelect, sp);
        assertEquals(friend.name, text(jt, R.id.sendname).trim());
    }

    @Test
    public void anEmptyChoiceIsRefusedAndNoHistoryIsShownAsSuch() {
        borrower("13060000211");
        lender("13060000212");
        SelectPesonActivity sp = open(SelectPesonActivity.class, "1");
        assertEquals("暂无好友，请先添加好友！", ShadowToast.getTextOfLatestToast());
        click(sp, R.id.right);
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.isFinishing());

        // SelectPerson1 loads lenders and hides its loader; even with rows present, confirming
        // with none chosen is refused and the screen stays open.
        SelectPerson1 p1 = open(SelectPerson1.class, null);
        ListView lenders = p1.findViewById(R.id.myListView);
        Await.until(() -> lenders.getAdapter().getCount() > 0);
        assertEquals(View.GONE, p1.findViewById(R.id.loading).getVisibility());
        click(p1, R.id.right);
        assertEquals("请选择出借人", ShadowToast.getTextOfLatestToast());
        assertFalse(p1.isFinishing());

        // SelectPerson2 ends with nodata shown and the loader hidden, and confirming is refused
        // with the same toast.
        SelectPerson2 p2 = open(SelectPerson2.class, null);
        Await.until(() -> p2.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p2.findViewById(R.id.loading).getVisibility());
        click(p2, R.id.right);
        assertEquals("请选择出借人", ShadowToast.getTextOfLatestToast());
    }
}
