/*
 * Robolectric tests cover ShouxinActivity, the verification hub, and the two screens it opens:
 * IdcardActivity for identity and AddLianxi for emergency contacts. The hub helper marks the phone
 * check as passed in the store and waits for the hub to show it, which tells the tests that the
 * hub's status answer has loaded. Each screen is checked locally first (empty fields, duplicate or
 * own numbers), then on the StandInServer, and the hub shows the new status only after a pause and
 * resume reloads it. The card reader is a dialog with tagged fields, so readCard types into it
 * rather than reading a real card. The test rule from Ui.butterKnifeClicks applies to every test
 * in the class.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.idle;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jm.jie.ui.mine.AddLianxi;
import com.jm.jie.ui.shouye.IdcardActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ShouxinActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Rule
    public final TestRule clicks = Ui.butterKnifeClicks();

    /** The hub as its callers start it (no extras), once its Member/CurrentStep answer is shown. */
    private static ActivityController<ShouxinActivity> hub(String phone) {
        Members.store().setPass(phone, "phone", true);
        // Built with an empty Intent, as the hub's callers start it; the wait below holds until
        // tv_3 reads 已认证.
        final ActivityController<ShouxinActivity> c = Robolectric.buildActivity(ShouxinActivity.class, new Intent()).setup();
        Await.until(() -> "已认证".equals(text(c.get(), R.id.tv_3)));
        return c;
    }

    /** Types into the authreal stand-in's dialog (the card reader) and confirms. */
    private static void readCard(IdcardActivity a, int image, String name, String idNo) {
        click(a, image);
        // Called right after the image is clicked, so the latest dialog is the one that image
        // opened.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = d.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("id_name")).setText(name);
        ((EditText) form.findViewWithTag("id_no")).setText(idNo);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's confirm callback update the activity before the caller reads
        // its fields or toasts.
        idle();
    }

    @Test
    public void verifiesIdentityThroughTheIdCardCheckAndTheHubThenShowsItPassed() {
        Members.signIn("13122000001");
        ActivityController<ShouxinActivity> c = hub("13122000001");
        assertEquals("未认证", text(c.get(), R.id.tv_1));
        c.get().findViewById(R.id.ll_1).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(IdcardActivity.class.getName(), next.getComponent().getClassName());

        final IdcardActivity id = Robolectric.buildActivity(IdcardActivity.class, next).setup().get();
        // Any of the three images opens the same reader; a successful read fills tv_2 with the ID
        // number.
        readCard(id, R.id.iv_1, "张三", "110105198001011326");
        assertEquals("110105198001011326", text(id, R.id.tv_2));
        click(id, R.id.tv_tijiao);
        Await.until(id::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        Store.Member m = Members.store().member("13122000001");
        assertTrue(m.identityPass);
        assertEquals("张三", m.name);
        assertEquals("110105198001011326", m.idNumber);
        // The living photo is stored as a local file URI, which the server keeps as given.
        assertTrue(m.livingPhoto.startsWith("file:"));

        // Pause and resume make the hub ask for its status again; without them tv_1 would keep its
        // old value.
        c.pause().resume();
        Await.until(() -> "已认证".equals(text(c.get(), R.id.tv_1)));
        c.get().findViewById(R.id.ll_1).performClick();
        assertEquals("已完成身份认证", ShadowToast.getTextOfLatestToast());
        // Once identity has passed, tapping the row only shows a toast and starts nothing.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void anEmptyIdNumberOrOneAnotherMemberHoldsIsRefused() {
        Members.signIn("13122000011");
        Members.store().addMember("13122000012", null);
        // The second member already holds this ID number, so a later submit from the signed-in
        // member with the same number is refused by the server.
        Members.store().verifyIdentity("13122000012", "李四", "110105198001011334", "");
        IdcardActivity a = Robolectric.buildActivity(IdcardActivity.class, new Intent()).setup().get();

        // An empty ID number is refused when the reader confirms, so no identity is kept and
        // submitting asks for the check first.
        readCard(a, R.id.iv_2, "张三", "");
        assertEquals("身份证号码无效", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_tijiao);
        assertEquals("请先进行身份认证", ShadowToast.getTextOfLatestToast());

        readCard(a, R.id.iv_3, "张三", "110105198001011334");
        click(a, R.id.tv_tijiao);
        // Now the local checks pass and the server refuses the duplicate; the screen stays open
        // and the member's identity stays unpassed.
        Await.until(() -> "该身份证已被其他账号认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(Members.store().member("13122000011").identityPass);
    }

    @Test
    public void addsTheEmergencyContactsFromTheHub() {
        Members.signIn("13122000021");
        ActivityController<ShouxinActivity> c = hub("13122000021");
        c.get().findViewById(R.id.ll_2).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(AddLianxi.class.getName(), next.getComponent().getClassName());

        final AddLianxi a = Robolectric.buildActivity(AddLianxi.class, next).setup().get();
        fill(a, "王五", "13122000022", "赵六", "13122000023");
        click(a, R.id.tv_add);
        Await.until(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.Member m = Members.store().member("13122000021");
        assertTrue(m.contactPass);
        assertEquals(2, m.contacts.size());
        assertEquals("13122000023", m.contacts.get(1).phone);
        // Contacts are stored in form order, and the relationship chosen for the first row is
        // stored as 父母.
        assertEquals("父母", m.contacts.get(0).relationship);

        c.pause().resume();
        // As with identity, the hub shows the new contact status only after a pause and resume.
        Await.until(() -> "已添加".equals(text(c.get(), R.id.tv_2)));
    }

    /**
     * The phone numbers go into fields whose ids read tv_1 and tv_2 even though they are
     * EditTexts; the relationships are picked by confirming each row's dialog with its sure button
     * and whatever it has preselected.
     */
    private static void fill(AddLianxi a, String name1, String phone1, String name2, String phone2) {
        ((EditText) a.findViewById(R.id.et_1)).setText(name1);
        ((EditText) a.findViewById(R.id.tv_1)).setText(phone1);
        ((EditText) a.findViewById(R.id.et_2)).setText(name2);
        ((EditText) a.findViewById(R.id.tv_2)).setText(phone2);
        for (int row : new int[]{R.id.ll_sel1, R.id.ll_sel2}) {
            click(a, row);
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            idle();
        }
    }

    @Test
    public void contactsAreCheckedBeforeTheyAreSent() {
        Members.signIn("13122000031");
        AddLianxi a = Robolectric.buildActivity(AddLianxi.class, new Intent()).setup().get();
        // Checks run in a fixed order: a missing relationship first, then the same phone for both
        // contacts, then the member's own phone.
        click(a, R.id.tv_add);
        assertEquals("请选择与联系人的关系", ShadowToast.getTextOfLatestToast());
        fill(a, "王五", "13122000032", "赵六", "13122000032");
        // Idling after the dialogs and after a text change lets queued UI work finish before the
        // next submit is checked.
        idle();
        click(a, R.id.tv_add);
        assertEquals("两位紧急联系人不能相同", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tv_2)).setText("13122000031");
        idle();
        click(a, R.id.tv_add);
        assertEquals("紧急联系人不能是本人", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits reached the server, so the member still has no
        // contacts.
        assertTrue(Members.store().member("13122000031").contacts.isEmpty());
    }
}
