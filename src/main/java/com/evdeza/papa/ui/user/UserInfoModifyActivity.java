/*
 * Profile editing screen for the signed-in user. It asks the user core for that user's info and
 * fills the form when the reply arrives in onRequestUserInfo. The user can change avatar,
 * birthday, emotion state, nickname and description, and tapping complete sends the edited
 * UserInfo back. Results come back later through the @CoreClient methods. The userInfo field is
 * the state they share: until it arrives, complete saves nothing and an uploaded avatar URL is
 * dropped. A progress dialog shown before an upload or an update is closed in the matching success
 * or failure callback.
 */
package com.evdeza.papa.ui.user;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import picker.wheel.common.listener.OptionPickListener;
import picker.wheel.common.widget.DatePicker;
import picker.wheel.common.widget.OptionPicker;

import com.bytedance.signal.R;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog2;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.user.adapter.PhotosAdapter;
import com.evdeza.papa.utils.DateUtils;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.file.IFileCoreClient;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.file.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoModifyActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView avatarView;
    private EditText nameInput;
    private TextView birthView;
    private TextView constellationView;
    private TextView sexView;
    private TextView emotionStateView;
    EditText descInput;
    TextView restView;
    private RecyclerView photosView;
    private PhotosAdapter photosAdapter;
    private TextView albumStateView;

    /**
     * Null until the first onRequestUserInfo delivers a value; saving and avatar updates depend on
     * it.
     */
    private UserInfo userInfo;
    private long currentUid;
    /**
     * The last year the birthday picker allows, read once in initData.
     */
    private int currentYear;

    /**
     * Index into Constants.emotions; it is the picker's preselected item and is sent as the
     * emotion on save.
     */
    private int emotionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);

        birthView = ((TextView) findViewById(R.id.tv_birth));
        constellationView = (TextView) findViewById(R.id.tv_constellation);
        sexView = (TextView) findViewById(R.id.tv_sex);
        emotionStateView = (TextView) findViewById(R.id.tv_emotion_state);
        descInput = findViewById(R.id.user_description);
        restView = findViewById(R.id.tv_rest);
        avatarView = findViewById(R.id.civ_avatar);
        nameInput = findViewById(R.id.input_name);
        photosView = findViewById(R.id.rv_photos);
        albumStateView = findViewById(R.id.tv_album_state);


        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_birth).setOnClickListener(this);
        findViewById(R.id.layout_emotion_state).setOnClickListener(this);

        findViewById(R.id.layout_user_album).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);

        initData();

        descInput.addTextChangedListener(new TitleLengthWatcher(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photosAdapter = new PhotosAdapter();
        // Tapping any photo opens the screen for managing the album of currentUid, not the photo
        // that was tapped.
        photosAdapter.setOnItemClickListener((adapter, view, position) -> {
            Navigator.openUserModifyPhotos(UserInfoModifyActivity.this, currentUid);
        });
        photosView.setLayoutManager(linearLayoutManager);
        photosView.setAdapter(photosAdapter);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }

    private void initData() {
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        IAuthCore iAuthCore = CoreManager.getCore(IAuthCore.class);
        this.currentUid = iAuthCore.getCurrentUid();
        IUserCore iUserCore = CoreManager.getCore(IUserCore.class);
        // The answer arrives in onRequestUserInfo, which fills the form.
        iUserCore.requestUserInfo(currentUid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_complete: {
                // Inputs are trimmed, so a name made only of spaces counts as empty and is
                // rejected.
                String name = nameInput.getText().toString().trim();
                String birth = birthView.getText().toString().trim();
                String desc = descInput.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    toast("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(birth)) {
                    toast("请选择生日");
                    return;
                }
                // If the profile hasn't loaded yet, complete does nothing after the checks pass:
                // no dialog and no request.
                if (this.userInfo != null) {
                    this.userInfo.setNick(name);
                    this.userInfo.setBirthStr(birth);
                    this.userInfo.setUserDesc(desc);
                    this.userInfo.setEmotion(emotionState);

                    // The dialog is closed by onRequestUserInfoUpdate on success or
                    // onRequestUserInfoUpdateError on failure.
                    getDialogManager().showProgressDialog(this, "请稍后");
                    CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(this.userInfo);
                }
                break;
            }
            case R.id.layout_avatar: {
                List<ActionItem> actionItems = new ArrayList<>();
                ActionItem takePhotoItem = new ActionItem("拍照上传", () -> {
                    checkCameraPermission();
                });
                ActionItem albumItem = new ActionItem("本地相册", () -> {
                    // The current time in milliseconds in the name gives each pick its own target
                    // file; the parent folder is created first so the picker can write there.
                    File file = FileUtils.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(file);
                    CompressConfig compressConfig = new CompressConfig.Builder().create();
                    // The gallery path passes true here, while takePhotoFromCamera passes false
                    // for the same setting.
                    getTakePhoto().onEnableCompress(compressConfig, true);
                    CropOptions cropOptions = new CropOptions.Builder()
                            .setWithOwnCrop(true)
                            .create();
                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
                });
                actionItems.add(takePhotoItem);
                actionItems.add(albumItem);
                new CommonPopupDialog2(this, "", actionItems, "取消").show();
                break;
            }
            case R.id.layout_birth: {
                showBirthPicker();
                break;
            }
            case R.id.layout_emotion_state: {
                showEmotionPicker();
                break;
            }
            case R.id.layout_user_album: {
                Navigator.openUserModifyPhotos(UserInfoModifyActivity.this, currentUid);
                break;
            }
        }
    }

    /**
     * Runs once checkPermission reports the camera permission as granted, and then goes straight
     * to the camera capture.
     */
    PermissionActivity.PermissionCallback cameraPermissionCallback = () -> takePhotoFromCamera();

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    private void takePhotoFromCamera() {
        File file = FileUtils.getFile(this, "picture_" + System.currentTimeMillis()
                + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(compressConfig, false);
        CropOptions cropOptions = new CropOptions.Builder()
                .setWithOwnCrop(true)
                .create();
        // The result arrives in takeSuccess or takeFail.
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    /**
     * 选择生日
     */
    private void showBirthPicker() {
        DatePicker picker = new DatePicker(this, 0);
        picker.setCanceledOnTouchOutside(true);
        picker.setLabel("    年    ", "    月    ", "    日    ");
        // Selectable dates run from 1980-01-01 to December 31 of currentYear, and 1994-01-01 is
        // preselected.
        picker.setRangeStart(1980, 1, 1);
        picker.setRangeEnd(currentYear, 12, 31);
        picker.setSelectedItem(1994, 1, 1);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        picker.setTopBackgroundColor(-1);
        picker.setCancelTextColor(0xff878791);
        picker.setSubmitTextColor(0xff4178e1);
        picker.setTextSize(16);
        picker.setSelectedTextColor(0xff333333);
        picker.setUnselectedTextColor(0xff999999);
        picker.setDividerColor(0x1A000000);
        picker.setCycleEnabled(false);
        picker.setOnDatePickListener((DatePicker.OnDateSelectListener) (year, month, day) -> {
            // The date is shown unpadded, for example 1994.3.7, and this dotted text is what
            // complete later saves as the birth string. The constellation is worked out from
            // "1994-3-7" parsed with the yyyy-MM-dd pattern.
            birthView.setText(year + "." + month + "." + day);
            String birthDate = year + "-" + month + "-" + day;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String constellation = DateUtils.getConstellation(birthDate, sdf);
            constellationView.setText(constellation);
        });
        picker.show();
    }

    private void showEmotionPicker() {
        OptionPicker<String> picker = new OptionPicker<>(this, Constants.emotions);
        picker.setCanceledOnTouchOutside(true);
        picker.setTopBackgroundColor(-1);
        picker.setCancelTextColor(0xff878791);
        picker.setSubmitTextColor(0xff4178e1);
        picker.setTextSize(16);
        picker.setSelectedTextColor(0xff333333);
        picker.setUnselectedTextColor(0xff999999);
        picker.setShadowVisible(false);
        picker.setTopLineVisible(false);
        picker.setCycleEnabled(false);
        // Reopening the picker starts at the last chosen or loaded index.
        picker.setSelectedIndex(emotionState);
        picker.setOnOptionPickListener((OptionPickListener<String>) (index, item) -> {
            emotionState = index;
            emotionStateView.setText(item);
        });
        picker.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // The compressed file is uploaded; the result comes back in onUpload or onUploadFail,
        // which close the dialog.
        CoreManager.getCore(IFileCore.class).upload(new File(result.getImage().getCompressPath()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    /*用户信息更新*/
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
    }

    /*用户信息更新后重新设置*/
    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.refreshUserInfoView();
        }
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        // The dialog is closed before the null check, so it goes away even when no profile is
        // loaded.
        getDialogManager().dismissDialog();
        if (userInfo == null) {
            return;
        }
        // The new avatar URL is only set on the local userInfo; it reaches the server when
        // complete is tapped.
        userInfo.setAvatar(url);
        ImageLoader.loadOriginal(this, url, avatarView);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        getDialogManager().dismissDialog();
        // Asks for the updated user's info through the cache lookup by uid, passing true.
        CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userInfo.getUid(), true);
        toast("修改成功！");
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String error) {
        getDialogManager().dismissDialog();
        toast("补全信息失败，请稍后再试！");
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestAddPhoto() {
        // Fetches the profile again so onRequestUserInfo refreshes the album row after a photo is
        // added.
        CoreManager.getCore(IUserCore.class).requestUserInfo(currentUid);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestDeletePhoto(long photoId) {
        // Same re-fetch as for an added photo, so the album row drops the deleted photo.
        CoreManager.getCore(IUserCore.class).requestUserInfo(currentUid);
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    /**
     * Runs on every onRequestUserInfo, including the re-fetches after a photo is added or deleted.
     */
    private void refreshUserInfoView() {
        // Overwrites every field from userInfo, including text typed but not yet saved.
        if (this.userInfo != null) {
            ImageLoader.loadOriginal(this, userInfo.getAvatar(), avatarView);
            nameInput.setText(userInfo.getNick());
            // Gender 1 shows male; any other value shows female.
            sexView.setText(userInfo.getGender() == 1 ? "男" : "女");
            birthView.setText(userInfo.getBirthStr());
            constellationView.setText(userInfo.getConstellation());
            descInput.setText(userInfo.getUserDesc());
            // The text comes from getEmotion, while the picker index comes from getEmotionState.
            emotionStateView.setText(userInfo.getEmotion());
            emotionState = userInfo.getEmotionState();

            photosAdapter.setNewData(userInfo.getPrivatePhoto());
            // The empty-album hint shows when the photo list is null or empty, and is hidden
            // otherwise.
            albumStateView.setVisibility((this.userInfo.getPrivatePhoto() != null
                    && this.userInfo.getPrivatePhoto().size() > 0 ? View.GONE : View.VISIBLE));
        }
    }
}
