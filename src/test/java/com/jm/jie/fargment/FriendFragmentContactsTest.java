/*
 * Checks the contacts tab of MainActivity's friend screen. Contacts is a ContentProvider
 * registered under ContactsContract.AUTHORITY that answers any query with six fixed rows: one
 * number with spaces, one with +86 and dashes, and one person listed twice in different formats.
 * The test makes one contact a friend, grants the contacts permission, opens the tab and expects
 * five rows ordered by initial letter, with a header only on the first row of each letter. A
 * friend is marked as added and starts nothing, and the others get an SMS invite. CompareSort is
 * checked separately to rank two users of one group equal.
 */
package com.jm.jie.fargment;

import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jie.MainActivity;
import com.jm.jie.Members;
import com.jm.jie.R;
import com.jm.jie.contact.CompareSort;
import com.jm.jie.contact.User;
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

import stubs.server.StandInServer;

/** FriendFragment's contacts tab (contact/UserAdapter, User, ChineseToEnglish, CompareSort). */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentContactsTest {

    /** The phone's address book. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses whatever projection the caller asks for, while every row supplies
            // exactly two values, name then number, so the query must ask for two columns in that
            // order.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "131 5000 0103"});
            c.addRow(new Object[]{"李四", "+86 131-5000-0102"});
            c.addRow(new Object[]{"阿明", "13150000104"});
            c.addRow(new Object[]{"Ben", "13150000105"});
            c.addRow(new Object[]{"李雷", "13150000106"});
            // This row repeats the third contact with a +86 prefix, and the list shows five rows,
            // so the two count as one.
            c.addRow(new Object[]{"阿明", "+8613150000104"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void contactsAreGroupedByLetterFriendsMarkedOthersInvited() {
        Members.signIn("13150000102");
        // The viewer is signed in last, after the friend's account exists, and the friend is added
        // from the viewer's side.
        Members.signIn("13150000101");
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("13150000102", VerifyType.DIRECT_ADD, ""));
        // The permission and the provider have to be in place before MainActivity is built,
        // because the tab reads contacts from them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);

        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", "2")).setup().get();
        // Clears whatever setup started, so that later getNextStartedActivity calls see only the
        // taps.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.tv_tab_contact).performClick();
        ListView list = a.findViewById(R.id.lv_contact);
        assertEquals(5, list.getAdapter().getCount());
        String[] names = {"阿明", "Ben", "李四", "李雷", "张三"};
        // A null header marks a row that shares its letter with the row above and has its header
        // hidden; both L rows keep the provider's order, as an equal CompareSort result allows.
        String[] headers = {"A", "B", "L", null, "Z"};
        for (int i = 0; i < names.length; i++) {
            View row = item(list, i);
            assertEquals(names[i], text(row, R.id.name));
            TextView header = row.findViewById(R.id.title);
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (headers[i] != null) assertEquals(headers[i], header.getText().toString());
        }
        View friend = item(list, 2);
        // The friend's number with +86 and dashes is shown as the bare eleven digits.
        assertEquals("13150000102", text(friend, R.id.telid));
        assertEquals("已添加", text(friend, R.id.domessage));
        friend.findViewById(R.id.domessage).performClick();
        // Tapping the added marker on a friend starts no activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        View other = item(list, 4);
        assertEquals("短信邀请", text(other, R.id.domessage));
        other.findViewById(R.id.domessage).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The invite goes to the spaced number with its spaces removed.
        assertEquals("smsto:13150000103", sms.getDataString());
    }

    @Test
    public void contactsOfOneGroupCompareEqual() {
        User one = new User("1号", "1"), two = new User("2号", "2");
        // Both argument orders give 0, so a sort keeps these two users in their input order.
        assertEquals(0, new CompareSort().compare(one, two));
        assertEquals(0, new CompareSort().compare(two, one));
    }
}
