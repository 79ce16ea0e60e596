/*
 * Covers the avatar viewers that open from a profile's head. For one's own account, ChakanPic1
 * opens a picker and uploads the picked image as the new avatar. For another member, ChakanPic
 * saves the shown image and closes on a tap. pickFromOwnProfile drives the screens up to the
 * picker and picked plays the picker's answer back. The avatar helper reads the stored value so
 * that tests can compare it before and after.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChakanPicTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Rule
    public final TestRule clicks = Ui.butterKnifeClicks();

    /**
     * Reads the avatar URL that the IM user service holds for the single account asked for.
     */
    private static String avatar(String account) {
        return NIMClient.getService(UserService.class).getUserInfoList(Collections.singletonList(account)).get(0).getAvatar();
    }

    /** The own avatar viewer as the own profile's head opens it, up to the picker it starts. */
    private static ChakanPic1 pickFromOwnProfile(String phone) {
        Members.signIn(phone);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("account", phone)).setup().get();
        profile.findViewById(R.id.head).performClick();
        // Only the profile of the signed-in account leads to ChakanPic1; the last test checks that
        // another account leads to ChakanPic.
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChakanPic1.class.getName(), viewer.getComponent().getClassName());
        ChakanPic1 a = Robolectric.buildActivity(ChakanPic1.class, viewer).setup().get();
        click(a, R.id.img);
        // Tapping the image opens a dialog whose ll_shipin entry starts the picker that picked
        // then reads.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_shipin).performClick();
        return a;
    }

    /** What the picker hands back for one picked (and cropped) file. */
    private static void picked(ChakanPic1 a, String path) {
        // The picker must be the next started activity, so nothing may start between
        // pickFromOwnProfile and this call.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(path, path, "image/png"));
        // The picked list goes under the picker library's result key, and idle then runs the
        // upload and the handling of its reply.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.luck.picture.lib.result", result));
        idle();
    }

    @Test
    public void changesOwnAvatar() throws Exception {
        ChakanPic1 a = pickFromOwnProfile("13123000001");
        // An 8x8 PNG written into the app's files dir gives the upload a real, readable file.
        File f = new File(a.getFilesDir(), "head.png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        picked(a, f.getAbsolutePath());
        assertEquals(a.getString(R.string.head_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("file://" + f.getAbsolutePath(), avatar("13123000001"));
    }

    @Test
    public void aFileThatCannotBeUploadedLeavesTheAvatar() {
        ChakanPic1 a = pickFromOwnProfile("13123000011");
        String before = avatar("13123000011");
        // gone.png is never written, so the upload fails: the failure toast shows and the avatar
        // keeps its former value.
        picked(a, new File(a.getFilesDir(), "gone.png").getAbsolutePath());
        assertEquals(a.getString(R.string.user_info_update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(before, avatar("13123000011"));
    }

    @Test
    public void viewsAndSavesAnotherMembersAvatar() {
        Members.signIn("13123000021");
        // The second member is added to the store without signing in, so the profile shown belongs
        // to someone else.
        Members.store().addMember("13123000022", null);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("account", "13123000022")).setup().get();
        profile.findViewById(R.id.head).performClick();
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChakanPic.class.getName(), viewer.getComponent().getClassName());

        ChakanPic a = Robolectric.buildActivity(ChakanPic.class, viewer).setup().get();
        // For another member, a long click on the image opens the dialog, and its ll_shipin entry
        // saves the image to the gallery.
        a.findViewById(R.id.img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_shipin).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // A tap on the content area closes the viewer.
        click(a, R.id.ll_content);
        assertTrue(a.isFinishing());
    }
}
