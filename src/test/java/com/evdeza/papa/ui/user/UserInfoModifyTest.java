/*
 * Robolectric tests for the profile editor and its photo album, each using a freshly signed-up
 * account so its server data starts empty. Helpers open the editor from a bare activity through
 * Navigator, click dialog entries by their text, and answer the gallery pick with a generated PNG
 * file. The tests then poll either the cached login UserInfo or the visible widgets until the
 * server's changes appear.
 */
package com.evdeza.papa.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.ui.setting.SettingTest;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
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

/** J55, J56: editing my profile and my photo album. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModifyTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    /** Clicks the shown view with this text in the latest dialog. */
    static void clickInDialog(String text) {
        // Searches the whole decor view of the newest dialog. The text is passed as the assertion
        // message, so a failing run names the entry it could not click.
        assertTrue(text, clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        AppRun.idle();
    }

    /**
     * Depth-first search in child order. The first TextView (buttons included, as they extend
     * TextView) whose text equals the given one exactly gets clicked. If that click returns false,
     * the search moves on to later siblings. Returns false when nothing matched and clicked.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static UserInfoModifyActivity openEditor(long uid) throws Exception {
        // A plain Activity is launched only as the screen to start the editor from.
        Activity mine = AppRun.launch(Activity.class, new Intent());
        Navigator.openUserInfoModify(mine, uid);
        UserInfoModifyActivity edit = (UserInfoModifyActivity) AppRun.next(mine);
        // The sex field showing text is taken as the sign that the editor has loaded the user, so
        // later edits are not overwritten by the load.
        assertTrue(AppRun.waitFor(() -> !((TextView) edit.findViewById(R.id.tv_sex)).getText().toString().isEmpty(), 10000));
        return edit;
    }

    /** Answers the gallery pick that {@code activity} started with a small picture. */
    private static void pickFromGallery(Activity activity) throws Exception {
        ShadowActivity.IntentForResult pick;
        // The activity may have started other activities for result first. Each call pops one, so
        // the loop skips ahead to the ACTION_PICK intent. If none is left, pick is null and the
        // loop throws a NullPointerException.
        do {
            pick = shadowOf(activity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
        // Writes a real 40x40 PNG into the cache dir, so the file URI below points at an image
        // that can actually be read.
        File picture = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file URI as data against the original pick intent, as a
        // gallery app would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static UserInfo me() {
        // The core's cached login user, which the tests poll until the server's saved values show
        // up in it.
        return CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Test
    public void editNickBirthdayAndSignatureIsSaved() throws Exception {
        SettingTest.signUp("13977700011");
        SettingTest.signIn("13977700011", "123456");
        UserInfoModifyActivity edit = openEditor(me().getUid());
        ((EditText) edit.findViewById(R.id.input_name)).setText("新名字");
        // The first save, with no birthday chosen yet, must be refused with the toast asking for
        // one.
        edit.findViewById(R.id.tv_complete).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.layout_birth).performClick();
        // Confirming the date picker without moving it keeps its default, which the field shows as
        // 1994.1.1.
        clickInDialog("确定");
        assertEquals("1994.1.1", ((TextView) edit.findViewById(R.id.tv_birth)).getText().toString());
        ((EditText) edit.findViewById(R.id.user_description)).setText("爱唱歌");
        edit.findViewById(R.id.tv_complete).performClick();
        assertTrue(AppRun.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Refetches the user so the cache holds what the server stored. The birthday comes back as
        // 1994-01-01, a different format from the field's.
        CoreManager.getCore(IUserCore.class).requestUserInfo(me().getUid());
        assertTrue(AppRun.waitFor(() -> "新名字|爱唱歌|1994-01-01".equals(me().getNick() + "|" + me().getUserDesc() + "|" + me().getBirthStr()), 10000));
    }

    @Test
    public void aNewAvatarKeepsTheNickTypedBeforeIt() throws Exception {
        SettingTest.signUp("13977700013");
        SettingTest.signIn("13977700013", "123456");
        UserInfoModifyActivity edit = openEditor(me().getUid());
        ((EditText) edit.findViewById(R.id.input_name)).setText("新名字");
        // The avatar is tapped after a name is typed, to prove the upload does not reset the typed
        // field.
        edit.findViewById(R.id.layout_avatar).performClick();
        // Storage permission is granted before choosing the gallery entry in the chooser dialog
        // that the avatar tap opened.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickInDialog("本地相册");
        pickFromGallery(edit);
        // The newest dialog after the pick is taken as the upload progress; its closing marks the
        // end of the upload.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.waitFor(() -> !progress.isShowing(), 10000)); // uploaded
        assertEquals("新名字", ((EditText) edit.findViewById(R.id.input_name)).getText().toString());
    }

    @Test
    public void addAPhotoFromTheGalleryViewItThenDeleteIt() throws Exception {
        SettingTest.signUp("13977700012");
        SettingTest.signIn("13977700012", "123456");
        UserInfoModifyActivity edit = openEditor(me().getUid());
        edit.findViewById(R.id.layout_user_album).performClick();
        UserModifyPhotosActivity album = (UserModifyPhotosActivity) AppRun.next(edit);
        GridView grid = album.findViewById(R.id.gv_photos);
        // With no photos the grid holds a single cell, whose tap opens the chooser. After one
        // upload it holds two, and the new photo sits at index 1.
        grid.getChildAt(0).findViewById(R.id.iv_user_photo).performClick();
        // the person allows storage access
        shadowOf(album.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickInDialog("本地相册");
        pickFromGallery(album);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getCount() == 2, 10000));
        // The server's album, read through the cached user, must hold exactly one private photo.
        assertTrue(AppRun.waitFor(() -> me().getPrivatePhoto() != null && me().getPrivatePhoto().size() == 1, 10000));
        // The editor's album-state hint must hide once the album holds a photo.
        assertTrue(AppRun.waitFor(() -> edit.findViewById(R.id.tv_album_state).getVisibility() == View.GONE, 10000));

        grid.getChildAt(1).findViewById(R.id.iv_user_photo).performClick();
        assertTrue(AppRun.next(album) instanceof ShowPhotoActivity); // full screen
        // Turns on editing, so the delete control in the photo cell at index 1 can be clicked.
        clickText(album.getWindow().getDecorView(), "编辑");
        AppRun.idle();
        grid.getChildAt(1).findViewById(R.id.iv_photo_delete).performClick();
        clickInDialog("确定");
        // After the delete is confirmed, the grid is back to its single cell.
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getCount() == 1, 10000));
    }
}
