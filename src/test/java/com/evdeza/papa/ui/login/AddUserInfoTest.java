/*
 * Tests the profile-completion screen that a newly registered account reaches from the main
 * screen. newAccount registers and signs in, opens OriginalMainActivity, and waits for it to start
 * AddUserInfoActivity. pickAvatar drives the avatar menu, grants any permission requests and
 * answers the picker with a red 64x64 PNG. An Uploaded listener added to CoreManager captures the
 * url the file core reports, and each test removes it once the url has arrived. The saved profile
 * is then checked against the cached user info, and a missing avatar must block saving.
 */
package com.evdeza.papa.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.IFileCoreClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J09: complete the profile after the first sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AddUserInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /**
     * Listener for the file core's upload callback: url stays null until onUpload fires, and that
     * is what the tests wait on.
     */
    public static class Uploaded {
        String url;

        @CoreClient(coreClientClass = IFileCoreClient.class)
        public void onUpload(String url) {
            this.url = url;
        }
    }

    /** A new account signs in; the main screen then asks it to complete its profile. */
    private static AddUserInfoActivity newAccount(String phone) throws Exception {
        // The account is registered through RegisterTest's helper, with the same password that the
        // login on the next line uses.
        RegisterTest.registered(phone, "123456");
        auth().login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth().isLogin() && !auth().getTicket().isEmpty(), 10000));
        OriginalMainActivity main = AppRun.launch(OriginalMainActivity.class, new Intent());
        // A one-element array lets the lambda keep the activity it found. The wait keeps taking
        // the next started activity until one is an AddUserInfoActivity.
        Activity[] found = new Activity[1];
        assertTrue(AppRun.waitFor(() -> (found[0] = AppRun.next(main)) instanceof AddUserInfoActivity, 10000));
        return (AddUserInfoActivity) found[0];
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. It returns null if
     * none matches, so a missing menu entry fails as a NullPointerException at the caller's click.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes the avatar menu's way ("本地相册" album or "拍照上传" camera), allows the permissions Android asks for,
     * and answers the album or camera with a picture.
     */
    private static void pickAvatar(AddUserInfoActivity screen, String way) throws Exception {
        screen.findViewById(R.id.civ_avatar).performClick();
        // The avatar menu is the latest dialog, and the chosen entry is found by its label in that
        // dialog's view tree.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way).performClick();
        AppRun.idle();
        ShadowActivity.IntentForResult asked;
        // A started-for-result intent with no component and the permission-request action is a
        // permission prompt. The loop answers each such prompt until the album or camera intent
        // comes up, and that intent is left in asked.
        while ((asked = shadowOf(screen).getNextStartedActivityForResult()).intent.getComponent() == null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
            // the person allows them, and the permission screen answers
            String[] permissions = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            shadowOf(screen.getApplication()).grantPermissions(permissions);
            // new int[n] is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted.
            shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]));
            AppRun.idle();
        }
        // A camera intent carries EXTRA_OUTPUT, and the picture is written to the path it names.
        // The album intent has none, so a file in the cache dir is used instead.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = output != null ? new File(output.getPath()) : new File(screen.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result answers the intent left in asked and carries the picture's file Uri as its
        // data.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void completeTheProfileWithAvatarNickGenderAndBirthday() throws Exception {
        AddUserInfoActivity screen = newAccount("13900000111");
        Uploaded uploaded = new Uploaded();
        // The listener is added before the avatar is picked, so the upload callback cannot be
        // missed.
        CoreManager.addClient(uploaded);
        pickAvatar(screen, "本地相册");
        assertTrue(AppRun.waitFor(() -> uploaded.url != null, 10000));
        CoreManager.removeClient(uploaded);
        SignInTest.type(screen, R.id.et_nick, "新朋友");
        screen.findViewById(R.id.rb_female).performClick();
        screen.findViewById(R.id.tv_birth).performClick();
        AppRun.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 shows as 05 in the expected 2000-05-06.
        picker.updateDate(2000, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("2000-05-06", ((TextView) screen.findViewById(R.id.tv_birth)).getText().toString());
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.waitFor(screen::isFinishing, 10000));
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        assertEquals("新朋友", me.getNick());
        // Gender 2 is the value this test expects after clicking the female button.
        assertEquals(2, me.getGender());
        // The saved avatar must be exactly the url the upload reported.
        assertEquals(uploaded.url, me.getAvatar());
        assertEquals("2000-05-06", me.getBirthStr());
    }

    @Test
    public void aPhotoFromTheCameraIsUploaded() throws Exception {
        AddUserInfoActivity screen = newAccount("13900000113");
        Uploaded uploaded = new Uploaded();
        CoreManager.addClient(uploaded);
        pickAvatar(screen, "拍照上传");
        assertTrue(AppRun.waitFor(() -> uploaded.url != null, 10000));
        CoreManager.removeClient(uploaded);
    }

    @Test
    public void noAvatarNoProfile() throws Exception {
        AddUserInfoActivity screen = newAccount("13900000112");
        SignInTest.type(screen, R.id.et_nick, "没头像");
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
        // Nick and gender are set but nothing was uploaded, so saving must stop with this toast
        // and the screen must stay open.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
