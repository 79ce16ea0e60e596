package com.jm.jie;

import static com.jm.jie.P2PMessageActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void theAppLinkIsSharedWithTheMembersPhone() {
        Members.signIn("13140000301");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab stores the link the server publishes (Common/Home_Banner)
        Await.until(() -> SharedPreferencesUtils.getString("ShareUrl", "").endsWith("/ExtensionLink/Index?id=app"));
        click(main.findViewById(R.id.tab_msg));
        click(main.findViewById(R.id.caozuo));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share));
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        board.clickOnItem(1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<ShareAction.Share> shares = ShareAction.shares();
        ShareAction.Share last = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last.platform);
        assertEquals(SharedPreferencesUtils.getString("ShareUrl", "") + "&rp=13140000301", last.web.getUrl());
        assertEquals("熟人借款，打借条上借条", last.web.getDescription());

        // WeChat's answer comes back through the callback screen, which closes at once
        assertEquals(true, Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
