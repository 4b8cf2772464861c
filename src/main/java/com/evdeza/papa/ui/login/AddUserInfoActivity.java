/*
 * Collects the profile a new account must fill in and sends it to the user core. Picking an
 * avatar, from the camera after a permission check or from the gallery with compression, leads to
 * takeSuccess, which loads the image and passes it on for upload; onUpload then stores the
 * returned url, which commit requires. commit checks avatar, nick and gender in that order, builds
 * a UserInfo and sends it with any link channel and room. The result returns through the
 * CoreClient callbacks at the end, which close the progress dialog.
 */
package com.evdeza.papa.ui.login;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog2;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.file.IFileCoreClient;
import com.evdeza.xchat_core.linked.ILinkedCore;
import com.evdeza.xchat_core.linked.LinkedInfo;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 补全资料: nick, gender, birthday and avatar after the first sign-in. The avatar is uploaded as
 * soon as it is picked; the profile is sent on confirm.
 */
public class AddUserInfoActivity extends TakePhotoActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    String pictureName;
    File pictureFile;

    private ImageView avatarView;
    private EditText nickInput;
    private RadioGroup genderGroup;
    private TextView birthView;
    /**
     * Set only by onUpload, so it stays null until an upload succeeds, and commit refuses to send
     * until then.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_info);
        avatarView = findViewById(R.id.civ_avatar);
        nickInput = findViewById(R.id.et_nick);
        genderGroup = findViewById(R.id.rg_gender);
        birthView = findViewById(R.id.tv_birth);
        avatarView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_avatar: {
                List<ActionItem> items = new ArrayList<>();
                items.add(new ActionItem("拍照上传", () -> checkPermission(new CaptureAvatarPermissionCallback(this),
                        R.string.ask_camera, Manifest.permission.CAMERA)));
                items.add(new ActionItem("本地相册", () -> {
                    // Compression is enabled before each gallery pick, so takeSuccess can read the
                    // compressed path.
                    getTakePhoto().onEnableCompress(CompressConfig.ofDefaultConfig(), true);
                    getTakePhoto().onPickFromGallery();
                }));
                new CommonPopupDialog2(this, "", items, "取消").show();
                break;
            }
            case R.id.tv_birth:
                DatePickerDialogByAddFragment.create(this, 1995, 0, 1, false)
                        .show(getSupportFragmentManager(), "datepicker");
                break;
            case R.id.btn_ok:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        String nick = nickInput.getText().toString().trim();
        int checkedId = genderGroup.getCheckedRadioButtonId();
        // The checks run in a fixed order and stop at the first failure, so only one toast shows
        // at a time.
        if (TextUtils.isEmpty(avatarUrl)) {
            toast("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            toast("请输入昵称");
            return;
        }
        // NO_ID means no gender button is checked; any checked id other than the male button is
        // sent as 2.
        if (checkedId == View.NO_ID) {
            toast("请选择性别");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        userInfo.setNick(nick);
        userInfo.setAvatar(avatarUrl);
        // 1 男 2 女
        userInfo.setGender(checkedId == R.id.rb_male ? 1 : 2);
        // The birthday is sent as the view's text, so if no date was picked it is whatever the
        // view starts with.
        userInfo.setBirthStr(birthView.getText().toString());
        // A LinkedME link that brought the user in is sent along: its channel, and its room.
        String channel = null;
        String roomUid = null;
        LinkedInfo linkedInfo = CoreManager.getCore(ILinkedCore.class).getLinkedInfo();
        if (linkedInfo != null) {
            channel = linkedInfo.getChannel();
            roomUid = linkedInfo.getRoomUid();
        }
        // The dialog stays up until onCurrentUserInfoComplete or onCurrentUserInfoCompleteFaith
        // dismisses it.
        getDialogManager().showProgressDialog(this, "请稍后");
        CoreManager.getCore(IUserCore.class).requestCompleteUserInfo(userInfo, channel, null, roomUid);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month is 0-based; the server takes yyyy-MM-dd.
        birthView.setText(String.format("%d-%02d-%02d", year, month + 1, day));
    }

    @Override
    public void takeSuccess(TResult result) {
        // This one dialog covers both the image load and the upload and is closed by onUpload or
        // onUploadFail.
        getDialogManager().showProgressDialog(this, "请稍后");
        // AvatarLoadListener re-encodes the picture and uploads it; onUpload reports the url.
        Glide.with(this).asBitmap().load(result.getImage().getCompressPath())
                .listener(new AvatarLoadListener(this)).into(avatarView);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A picker failure only toasts; any avatar url already uploaded is kept.
        toast(msg);
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        getDialogManager().dismissDialog();
        avatarUrl = url;
        // Loading the uploaded url replaces the local preview with the copy from the server.
        ImageLoader.loadOriginal(this, url, avatarView);
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        getDialogManager().dismissDialog();
        toast("抱歉，上传头像失败");
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoComplete(UserInfo userInfo) {
        getDialogManager().dismissDialog();
        // Success closes the screen; failure keeps it open with the entered data so the user can
        // send again.
        finish();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoCompleteFaith(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
