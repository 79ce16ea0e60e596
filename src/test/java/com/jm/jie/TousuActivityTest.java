/*
 * Robolectric tests for TousuActivity, the complaint form, and Tousuperson, the friend picker it
 * opens. The form loads its complaint types into a grid from the StandInServer, so every open
 * waits for the grid to fill before it is used. A target is chosen either through the picker,
 * whose result is passed back to the form by hand, or through profile extras that fix it.
 * Submitting sends the type, text, target and picked picture, and the tests read the result back
 * from the store's complaints, which are matched by the sender's phone.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TousuActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Scans every stored complaint and keeps the last one sent from the phone, or returns null
     * when that phone has sent none.
     */
    private static Store.Complaint complaintOf(String phone) {
        Store.Complaint found = null;
        for (Store.Complaint c : StandInServer.store().complaints()) {
            found = c.fromPhone.equals(phone) ? c : found;
        }
        return found;
    }

    private static TousuActivity open(Intent intent) {
        TousuActivity a = Robolectric.buildActivity(TousuActivity.class, intent).setup().get();
        // The types come from the server, so the form is usable only after the grid has at least
        // one entry.
        Await.until(() -> ((GridView) a.findViewById(R.id.gridview_date)).getAdapter().getCount() > 0);
        return a;
    }

    @Test
    public void complainsAboutAChosenFriendWithATypeAndAPicture() throws Exception {
        StandInServer.store().addMember("13130000602", "abc123");
        Members.signIn("13130000601");
        // Adding the other member as a direct friend is what makes them the one row in the picker.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("13130000602", VerifyType.DIRECT_ADD, ""));
        File picture = Gallery.add("chat.jpg", 3000);
        TousuActivity a = open(new Intent());

        GridView types = a.findViewById(R.id.gridview_date);
        assertEquals("暴力催收", text(item(types, 1), R.id.tv_name));
        // Choosing the type at position 1 sends type id "2"; the ids run one above the grid
        // position.
        types.performItemClick(types.getChildAt(1), 1, 1);

        click(a, R.id.ll_duixiang);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The form asks for the target with request code 2018, and only that request is checked.
        assertEquals(2018, asked.requestCode);
        Tousuperson people = Robolectric.buildActivity(Tousuperson.class, asked.intent).setup().get();
        ListView list = people.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(item(list, 0), 0, 0);
        assertTrue(people.isFinishing());
        // Robolectric does not return results between activities, so the picker's result code and
        // intent are handed to the form here.
        shadowOf(a).receiveResult(asked.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals("13130000602", text(a, R.id.tv_duixiang));

        ((EditText) a.findViewById(R.id.et_content)).setText("逾期后天天打电话骂人");
        // Selects the newest gallery picture, the one just added, as the complaint's image; its
        // stored size must be the 3000 it was added with.
        Gallery.pickNewest(a, (RecyclerView) a.findViewById(R.id.recycler));
        click(a, R.id.tijiao);
        Await.until(() -> complaintOf("13130000601") != null && a.isFinishing());

        Store.Complaint c = complaintOf("13130000601");
        assertEquals("13130000602", c.toPhone);
        assertEquals("2", c.typeId);
        assertEquals("暴力催收", c.typeText);
        assertEquals("逾期后天天打电话骂人", c.opinion);
        assertEquals(1, c.images.size());
        assertEquals(picture.getName(), c.images.get(0).filename);
        assertEquals(3000, c.images.get(0).size);
        assertEquals("您的投诉意见已成功发送！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingTextOrTargetIsRefused() {
        Members.signIn("13130000611");
        TousuActivity a = open(new Intent());
        // Text is checked before the target, so an empty form reports only the missing
        // description.
        click(a, R.id.tijiao);
        assertEquals("描述你的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("骚扰");
        click(a, R.id.tijiao);
        assertEquals("请选择投诉对象", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aComplaintFromAProfileKeepsItsTargetAndNeedsAType() {
        StandInServer.store().addMember("13130000622", "abc123");
        Members.signIn("13130000621");
        // Profile extras fix the target: phone2 is who the complaint goes to and name2 is what the
        // form shows.
        Intent fromProfile = new Intent().putExtra("flag", "1").putExtra("phone2", "13130000622").putExtra("name2", "老王");

        // The types never arrived: no tag goes out and the server refuses.
        TousuActivity a = open(fromProfile);
        // Emptying the loaded types means the submit carries no type, so the server refuses and
        // nothing is stored.
        a.dateList.clear();
        ((EditText) a.findViewById(R.id.et_content)).setText("借款不还");
        click(a, R.id.tijiao);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waiting for the loading dialog to close makes sure the server's answer has arrived
        // before checking that nothing was stored.
        Await.until(() -> !loading.isShowing());
        assertNull(complaintOf("13130000621"));
        assertFalse(a.isFinishing());

        TousuActivity b = open(fromProfile);
        // With the target fixed, the target row is disabled so the picker cannot replace it.
        assertFalse(b.findViewById(R.id.ll_duixiang).isEnabled());
        assertEquals("老王", text(b, R.id.tv_duixiang));
        ((EditText) b.findViewById(R.id.et_content)).setText("借款不还");
        click(b, R.id.tijiao);
        Await.until(() -> complaintOf("13130000621") != null);
        assertEquals("13130000622", complaintOf("13130000621").toPhone);
        // With no type tapped, the first type, id "1", is sent.
        assertEquals("1", complaintOf("13130000621").typeId);
    }

    @Test
    public void noFriendsToComplainAbout() {
        Members.signIn("13130000631");
        // A member with no friends gets a toast and no adapter is set on the list.
        Tousuperson people = Robolectric.buildActivity(Tousuperson.class).setup().get();
        assertEquals("暂无好友，请先添加好友！", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) people.findViewById(R.id.lv)).getAdapter());
    }
}
