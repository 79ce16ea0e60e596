package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.jm.jie.Tools.DemoCache;
import com.jm.jie.Tools.avchat.activity.AVChatActivity;
import com.jm.jie.Tools.extension.CustomAttachParser;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Tools.extension.MpAttachment;
import com.jm.jie.Tools.extension.QtAttachment;
import com.jm.jie.Tools.extension.SnapChatAttachment;
import com.jm.jie.Tools.extension.XybgAttachment;
import com.jm.jie.ui.mine.Huodong1Detail;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** A member who may borrow (identity, bank card with pay password 123456, credit report). */
    static void borrower(String phone) {
        // Writes straight to the store, so the member has identity, card and credit-report records
        // before the test signs that phone in.
        Store st = Members.store();
        st.addMember(phone, "abc123");
        st.verifyIdentity(phone, "借款人", "11010519491231002X", "");
        st.bindBankCard(phone, "工商银行", "6222020200000000001", "123456");
        st.grantCreditReport(phone, 30);
    }

    static P2PMessageActivity openChat(String peer) {
        // The "account" extra names the peer; `setup()` runs the full lifecycle, so the action bar
        // and message list exist on return.
        Intent intent = new Intent().putExtra("account", peer);
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    static List<String> actionLabels(P2PMessageActivity chat) {
        ViewGroup bar = chat.getWindow().getDecorView().findViewWithTag("p2p_actions");
        List<String> labels = new ArrayList<>();
        // Labels are read in child order, so comparing the list also checks the order of the
        // buttons.
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((Button) bar.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** Taps the action button with this label and waits for the screen it opens for a result. */
    static ShadowActivity.IntentForResult tapAction(P2PMessageActivity chat, String label) {
        ViewGroup bar = chat.getWindow().getDecorView().findViewWithTag("p2p_actions");
        // Every button carrying the label is clicked, since the loop does not stop at the first
        // match.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((Button) bar.getChildAt(i)).getText().toString().equals(label)) {
                click(bar.getChildAt(i));
            }
        }
        // The start is awaited, then consumed with `getNextStartedActivityForResult`, so a later
        // call sees only later starts.
        Await.until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** The content view of the message at index in the session list (what a tap reaches). */
    static View message(P2PMessageActivity chat, int index) {
        RecyclerView list = chat.getWindow().getDecorView().findViewWithTag("p2p_messages");
        // Measuring at 480x2000 px and laying out makes the layout manager bind the rows; before
        // that `findViewByPosition` has no view to return, and the index must fall within the
        // laid-out height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((ViewGroup) list.getLayoutManager().findViewByPosition(index)).getChildAt(1);
    }

    static Intent nextStarted() {
        // Reads the start queue through the application's shadow, so starts made from a card tap
        // are found without holding the activity that made them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills and publishes the note form JtAction/QtAction opened; returns its result. */
    static Intent publish(Intent form, String amount) {
        // Only the amount varies between callers; the rate, purpose and confirmation below are the
        // same every time.
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, form).setup().get();
        ((EditText) jt.findViewById(R.id.moeney)).setText(amount);
        ((EditText) jt.findViewById(R.id.baifenbi)).setText("12");
        // The purpose picker is not run; its result is faked with a purpose and a reason.
        click(jt.findViewById(R.id.tv_yongtu));
        shadowOf(jt).receiveResult(shadowOf(jt).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("purpose", "个人消费").putExtra("purposeReason", "装修"));
        // This control opens a dialog, and `R.id.sure` confirms it before publishing.
        click(jt.findViewById(R.id.tv_xujie));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        click(jt.findViewById(R.id.fabu));
        // Publishing is asynchronous, and the form finishes only after success; its RESULT_OK
        // intent is what the chat receives back.
        Await.until(jt::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(jt).getResultCode());
        return shadowOf(jt).getResultIntent();
    }

    @Test
    public void aLoanOrIouTapWithoutBothProfilesSaysSoAndClosesItsDialog() {
        Members.signIn("13140000101");
        Members.signIn("13140000102");
        SharedPreferencesUtils.commitString("imAccount", "");   // own profile not found: only the peer's comes back
        for (String peer : new String[]{"13140000101", "13140009999"}) {   // then no profile at all
            ViewGroup bar = openChat(peer).getWindow().getDecorView().findViewWithTag("p2p_actions");
            for (int i = 0; i < 2; i++) {   // 我要借, 打欠条
                click(bar.getChildAt(i));
                assertEquals("账号有误", ShadowToast.getTextOfLatestToast());
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }

    @Test
    public void aSessionShowsTheChatActions() {
        Members.signIn("13140000001");
        Members.signIn("13140000002");
        P2PMessageActivity chat = openChat("13140000001");
        // The list's `toString` joins the labels in bar order, so this checks both the set of
        // eight actions and their positions.
        assertEquals("[我要借, 打欠条, 转账, 名片, 借给他, 信用报告, 阅后即焚, 视频通话]", actionLabels(chat).toString());
    }

    @Test
    public void askingThePeerForALoanPublishesTheNoteAndSendsItInChat() {
        Members.signIn("13140000011");
        borrower("13140000012");
        // Signing in the borrower last makes the borrower the current user, chatting with a peer
        // who is not a lender.
        Members.signIn("13140000012");
        P2PMessageActivity chat = openChat("13140000011");
        ShadowActivity.IntentForResult form = tapAction(chat, "我要借");
        assertEquals(JietiaoActivity.class.getName(), form.intent.getComponent().getClassName());
        // A peer without templates gets the plain note form with the default amount "5000.00".
        assertEquals("5000.00", form.intent.getStringExtra("amount"));

        // Handing the form's result back to the chat makes it send the note card to the peer.
        shadowOf(chat).receiveResult(form.intent, Activity.RESULT_OK, publish(form.intent, "800"));
        Await.until(() -> !InMemoryIm.messagesBetween("13140000011", "13140000012").isEmpty());
        Store.Loan loan = null;
        // The last loan whose borrower matches is taken as the published note.
        for (Store.Loan l : Members.store().loans()) {
            if (l.borrower.equals("13140000012")) {
                loan = l;
            }
        }
        assertNotNull(loan);
        assertEquals("13140000011", loan.lender);
        IMMessage got = InMemoryIm.messagesBetween("13140000011", "13140000012").get(0);
        JtAttachment jt = (JtAttachment) got.getAttachment();
        assertEquals(loan.id, jt.getId());
        assertEquals("800", jt.getMoney());

        // Signing in as the lender and opening the chat with the borrower shows the card from the
        // receiving side.
        Members.signIn("13140000011");
        View card = message(openChat("13140000012"), 0);
        // The received card shows the amount followed by " 元".
        assertEquals("800 元", text(card, R.id.tv_bri_mess_rev));
        click(card);
        Intent detail = nextStarted();
        assertEquals(JieTiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(loan.id, detail.getStringExtra("id"));
    }

    @Test
    public void askingALenderOffersHisTemplatesAndTheChosenOneFillsTheForm() {
        Members.signIn("13140000091");
        // Marking 13140000091 as a lender changes what "我要借" opens, compared with the test above.
        Members.store().setLender("13140000091", true, false);
        borrower("13140000092");
        Members.signIn("13140000092");
        P2PMessageActivity chat = openChat("13140000091");
        // For a lender peer, "我要借" first opens the template list for that lender's account instead
        // of the form.
        ShadowActivity.IntentForResult models = tapAction(chat, "我要借");
        assertEquals(TemplateListActivity.class.getName(), models.intent.getComponent().getClassName());
        assertEquals("13140000091", models.intent.getStringExtra("account"));
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, models.intent).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        Await.until(() -> rows.getAdapter().getCount() > 0);
        // Applying the first template sets the list's result; passing that result to the chat
        // makes it start the note form.
        click(item(rows, 0).findViewById(R.id.apply));
        shadowOf(chat).receiveResult(models.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Intent form = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(JietiaoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("5000.00", form.getStringExtra("amount"));
        // The form receives the "map" of the chosen template, so both maps carry the same Amount.
        assertEquals(((Map<?, ?>) shadowOf(list).getResultIntent().getSerializableExtra("map")).get("Amount"),
                ((Map<?, ?>) form.getSerializableExtra("map")).get("Amount"));
    }

    @Test
    public void aMemberNotReadyForAnActionIsSentToTheMissingStep() {
        Members.signIn("13140000095");
        Members.signIn("13140000096");
        // 13140000096 is current and has no identity or card yet; each step below supplies one
        // missing piece, so the next action reaches the following check.
        P2PMessageActivity chat = openChat("13140000095");
        assertEquals(ShouxinActivity.class.getName(), tapAction(chat, "我要借").intent.getComponent().getClassName());
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        Members.store().verifyIdentity("13140000096", "借款人", "11010519491231002X", "");
        // With identity in place, the transfer now stops at the missing bank card.
        assertEquals(AddAccountActivity.class.getName(), tapAction(chat, "转账").intent.getComponent().getClassName());
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        // Once the token has expired, the next action sends the member to login and clears the
        // stored token.
        Members.store().expireToken("13140000096");
        assertEquals(LoginActivity.class.getName(), tapAction(chat, "打欠条").intent.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getString("token", ""));
    }

    @Test
    public void aTransferToAPeerWithoutAProfileClosesTheLoadingDialog() {
        Members.signIn("13140000121");
        // 13140000122 was never signed in, so the peer has no profile; no screen opens, which is
        // why the buttons are clicked directly instead of through `tapAction`.
        P2PMessageActivity chat = openChat("13140000122");
        ViewGroup bar = chat.getWindow().getDecorView().findViewWithTag("p2p_actions");
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((Button) bar.getChildAt(i)).getText().toString().equals("转账")) {
                click(bar.getChildAt(i));
            }
        }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void writingAnIouToThePeerPublishesItAndSendsItInChat() {
        Members.signIn("13140000021");
        borrower("13140000022");
        Members.signIn("13140000022");
        P2PMessageActivity chat = openChat("13140000021");
        ShadowActivity.IntentForResult form = tapAction(chat, "打欠条");
        // The IOU form is opened with the title extra "2", and the published note is stored with
        // type 2.
        assertEquals("2", form.intent.getStringExtra("title"));
        shadowOf(chat).receiveResult(form.intent, Activity.RESULT_OK, publish(form.intent, "300"));
        Await.until(() -> !InMemoryIm.messagesBetween("13140000022", "13140000021").isEmpty());
        QtAttachment qt = (QtAttachment) InMemoryIm.messagesBetween("13140000022", "13140000021").get(0).getAttachment();
        // The loan is looked up by the id carried in the IOU card.
        Store.Loan loan = Members.store().loan(qt.getId());
        assertEquals(2, loan.type);
        assertEquals("13140000022", loan.borrower);

        Members.signIn("13140000021");
        // A tap on the received IOU card opens the IOU detail, not the note detail.
        click(message(openChat("13140000022"), 0));
        Intent detail = nextStarted();
        assertEquals(QianTiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(loan.id, detail.getStringExtra("id"));
    }

    @Test
    public void aCardOfAFriendIsSentAndOpensThatMembersProfile() {
        Members.signIn("13140000031");
        Members.signIn("13140000032");
        // 13140000033 is current; it befriends 13140000031 and sends that friend's card to
        // 13140000032.
        Members.signIn("13140000033");
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("13140000031", VerifyType.DIRECT_ADD, ""));
        P2PMessageActivity chat = openChat("13140000032");
        ShadowActivity.IntentForResult pick = tapAction(chat, "名片");
        assertEquals(SelectFriendActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick.intent).setup().get();
        ListView list = select.findViewById(R.id.listview);
        // The first row of the friend list is the only friend; choosing it opens a confirmation
        // dialog whose `R.id.yes` confirms the choice.
        click(item(list, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        shadowOf(chat).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Await.until(() -> !InMemoryIm.messagesBetween("13140000033", "13140000032").isEmpty());
        MpAttachment mp = (MpAttachment) InMemoryIm.messagesBetween("13140000033", "13140000032").get(0).getAttachment();
        assertEquals("13140000031", mp.getId());
        // The sender's card masks the account as its first three digits, four stars and its last
        // four digits: 13140000031 gives "131****0031".
        assertEquals("借条ID: 131****0031", ((TextView) message(chat, 0).findViewById(R.id.id_send)).getText().toString());

        Members.signIn("13140000032");
        View card = message(openChat("13140000033"), 0);
        // The receiver's card shows the full account, and a tap opens that member's profile.
        assertEquals("借条ID: 13140000031", text(card, R.id.id_rev));
        click(card);
        Intent profile = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13140000031", profile.getStringExtra("account"));
    }

    @Test
    public void aCardOfAFriendWithAShortAccountShowsItsLastFour() {
        // The friend's account has seven digits, so the shown form below has no three-digit
        // prefix.
        InMemoryIm.createAccount("3140036", "t", "短号", null, null);
        Members.signIn("13140000034");
        Members.signIn("13140000035");
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("3140036", VerifyType.DIRECT_ADD, ""));
        P2PMessageActivity chat = openChat("13140000034");
        ShadowActivity.IntentForResult pick = tapAction(chat, "名片");
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick.intent).setup().get();
        click(item(select.findViewById(R.id.listview), 0));
        // For this short account only stars and the last four digits are shown: 3140036 gives
        // "****0036", in the dialog and on the sent card alike.
        assertEquals("借条ID: ****0036", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        shadowOf(chat).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Await.until(() -> !InMemoryIm.messagesBetween("13140000035", "13140000034").isEmpty());
        assertEquals("借条ID: ****0036", ((TextView) message(chat, 0).findViewById(R.id.id_send)).getText().toString());
    }

    @Test
    public void sharingTheCreditReportLetsThePeerViewItAndSendsTheReportCard() {
        Members.signIn("13140000041");
        borrower("13140000042");
        Members.signIn("13140000042");
        DemoCache.setAccount("13140000042");   // as MainActivity does after login
        P2PMessageActivity chat = openChat("13140000041");
        ShadowActivity.IntentForResult report = tapAction(chat, "信用报告");
        ReportdDetailActivity page = Robolectric.buildActivity(ReportdDetailActivity.class, report.intent).setup().get();
        // `R.id.right` on the report page lets the peer view the report, then closes the page with
        // its result.
        click(page.findViewById(R.id.right));
        Await.until(page::isFinishing);
        assertTrue(Members.store().member("13140000042").reportViewers.contains("13140000041"));
        shadowOf(chat).receiveResult(report.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Await.until(() -> !InMemoryIm.messagesBetween("13140000041", "13140000042").isEmpty());
        XybgAttachment xybg = (XybgAttachment) InMemoryIm.messagesBetween("13140000041", "13140000042").get(0).getAttachment();
        // The card's title is the sharer's verified name, "借款人" as set in `borrower`, followed by
        // "的信用报告"; its id is the sharer's phone.
        assertEquals("借款人的信用报告", xybg.getTitle());
        assertEquals("13140000042", xybg.getId());
    }

    @Test
    public void lendingOpensTheLenderTemplatesWhereATemplateIsAdded() {
        Members.signIn("13140000051");
        Members.signIn("13140000052");
        P2PMessageActivity chat = openChat("13140000051");
        ShadowActivity.IntentForResult models = tapAction(chat, "借给他");
        JqtModelActivity list = Robolectric.buildActivity(JqtModelActivity.class, models.intent).setup().get();
        // `R.id.enter` opens the form for adding a template.
        click(list.findViewById(R.id.enter));
        AddModel add = Robolectric.buildActivity(AddModel.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_money)).setText("1000");
        ((EditText) add.findViewById(R.id.et_lilv)).setText("12");
        ((EditText) add.findViewById(R.id.et_qixian)).setText("30");
        click(add.findViewById(R.id.sure));
        Await.until(add::isFinishing);
        // The template is saved under the current user, 13140000052, with the amount and rate
        // given two decimals and the period as a whole number.
        Store.Template t = Members.store().member("13140000052").templates.get(0);
        assertEquals("1000.00 12.00 30", t.amount + " " + t.yearRate + " " + t.period);
    }

    @Test
    public void aBurnAfterReadingImageIsSent() throws Exception {
        Members.signIn("13140000061");
        Members.signIn("13140000062");
        P2PMessageActivity chat = openChat("13140000061");
        ShadowActivity.IntentForResult pick = tapAction(chat, "阅后即焚");
        // The burn-after-reading action asks for an image through ACTION_GET_CONTENT; the test
        // answers with a file it writes itself.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = new File(chat.getCacheDir(), "snap-14.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Await.until(() -> !InMemoryIm.messagesBetween("13140000061", "13140000062").isEmpty());
        IMMessage got = InMemoryIm.messagesBetween("13140000061", "13140000062").get(0);
        assertTrue(got.getAttachment() instanceof SnapChatAttachment);
        // The 5-byte file is recorded in the attachment's JSON as `"size":5`.
        assertTrue(got.getAttachment().toJson(false).contains("\"size\":5"));
    }

    @Test
    public void aCallScreenOpensForTheChosenCallType() {
        Members.signIn("13140000071");
        Members.signIn("13140000072");
        P2PMessageActivity chat = openChat("13140000071");
        ViewGroup bar = chat.getWindow().getDecorView().findViewWithTag("p2p_actions");
        // Child 7 is the last button, "视频通话", as the action list above shows.
        click(bar.getChildAt(7));
        // `R.id.ll_yinpin` picks the voice call in the call-type dialog; the call screen is
        // started without a result, so it is read with `getNextStartedActivity`.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_yinpin));
        Intent call = shadowOf(chat).getNextStartedActivity();
        AVChatActivity screen = Robolectric.buildActivity(AVChatActivity.class, call).setup().get();
        assertEquals("语音通话", text(screen, R.id.tv_type));
        assertEquals("13140000071", text(screen, R.id.tv_account));
        click(screen.findViewById(R.id.hangup));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOperatorMessageCardOpensTheNoteOrIouOrActivity() {
        Members.signIn("13140000081");
        Members.signIn("13140000082");
        String[][] cards = {{"1", "L1"}, {"2", "L2"}, {"3", "http://203.0.113.10/a.html"}};
        for (String[] c : cards) {
            // Each card is a type-11 attachment whose `data.type` is "1", "2" or "3", with the id
            // or link for that type.
            MsgAttachment a = new CustomAttachParser().parse("{\"type\":11,\"data\":{\"type\":\"" + c[0]
                    + "\",\"id\":\"" + c[1] + "\",\"title\":\"标题" + c[0] + "\",\"content\":\"内容\"}}");
            // The current user, 13140000082, sends each card into the session with 13140000081.
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createCustomMessage("13140000081", SessionTypeEnum.P2P, "消息", a, null), false);
        }
        // Signing in as 13140000081 and opening the chat with 13140000082 shows the three cards as
        // received, in the order they were sent.
        Members.signIn("13140000081");
        P2PMessageActivity chat = openChat("13140000082");
        assertEquals("标题2", ((TextView) message(chat, 1).findViewById(R.id.title2)).getText().toString());
        Class<?>[] opened = {JieTiaoDetailActivity.class, QianTiaoDetailActivity.class, Huodong1Detail.class};
        for (int i = 0; i < 3; i++) {
            click(message(chat, i));
            Intent next = nextStarted();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            // Type 1 opens the note detail and type 2 the IOU detail, each with the "id" extra;
            // type 3 opens the activity page with the link in the "url" extra.
            assertEquals(cards[i][1], next.getStringExtra(i == 2 ? "url" : "id"));
        }
    }
}
