/*
 * Shows a user's private photos in a grid and lets photos be added or deleted, keeping the grid in
 * step with the user info held by IUserCore. onCreate draws the cached info at once and asks for
 * fresh info. Every later add or delete ends in another requestUserInfo, and onRequestUserInfo
 * redraws when the answer is for this userId. Grid position 0 is the add tile, so photo positions
 * are one more than their index in photos. Adding runs from the camera permission (or the chooser)
 * through TakePhoto compression, uploadFile and requestAddPhoto. Each progress dialog opened on
 * the way is closed by the matching error path or core callback.
 */
package com.evdeza.papa.ui.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog2;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.user.bean.UserPhoto;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.file.FileUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 我的相册: the add tile first, then the photos. The title action switches delete mode; a picked
 * or captured picture is uploaded and added to the album.
 */
public class UserModifyPhotosActivity extends TakePhotoActivity implements UserPhotoGridAdapter.PhotoActionListener {

    private long userId;
    /**
     * Starts false; each title action tap flips it.
     */
    private boolean editable;
    /**
     * Handed to the adapter in onCreate and only changed in place (clear and addAll), never
     * reassigned.
     */
    private final List<UserPhoto> photos = new ArrayList<>();
    private UserPhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_photos);
        initTitleBar("我的相册");
        if (mTitleBar != null) {
            mTitleBar.addAction(new ModifyTitleClickListener(this, "编辑"));
        }
        // A missing extra gives 0, which is then used for the cache lookup and the request.
        userId = getIntent().getLongExtra("userId", 0);
        GridView gridView = findViewById(R.id.gv_photos);
        adapter = new UserPhotoGridAdapter(this, photos, this);
        gridView.setAdapter(adapter);
        // Cached info is drawn first so the grid has photos while the request runs. Without a
        // cache no photos show until onRequestUserInfo arrives.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId);
        if (userInfo != null) {
            showPhotos(userInfo);
        }
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    private void showPhotos(UserInfo userInfo) {
        // A null private photo list leaves the grid with no photos after the clear.
        photos.clear();
        if (userInfo.getPrivatePhoto() != null) {
            photos.addAll(userInfo.getPrivatePhoto());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Two taps return the grid to normal mode; the adapter is told the new flag and redrawn.
     */
    void onTitleActionClick() {
        editable = !editable;
        adapter.setEditable(editable);
        adapter.notifyDataSetChanged();
    }

    void onTakePhotoClick() {
        checkPermission(new PermissionGrantListener(this), R.string.ask_camera, Manifest.permission.CAMERA);
    }

    void onPermissionGranted() {
        // The timestamp gives each capture its own file name, and the parent directory is created
        // if it does not exist yet.
        File file = FileUtils.getPhotoFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        CompressConfig config = new CompressConfig.Builder().create();
        // 500 * 1024 = 512,000 is the size limit handed to TakePhoto's compression, which is
        // enabled before the capture starts.
        config.setMaxSize(500 * 1024);
        getTakePhoto().onEnableCompress(config, true);
        getTakePhoto().onPickFromCapture(Uri.fromFile(file));
    }

    @Override
    public void onPhotoPreview(int pos) {
        // The add tile opens the chooser. The return keeps it from being taken as photos[-1].
        if (pos == 0) {
            List<ActionItem> items = new ArrayList<>();
            items.add(new ActionItem("拍照上传", new ModifyPhotoClickListener(this)));
            items.add(new ActionItem("本地相册", new PickPhotoClickListener(this)));
            new CommonPopupDialog2(this, "", items, "取消").show();
            return;
        }
        Intent intent = new Intent(this, ShowPhotoActivity.class);
        // The grid position becomes an index: the third tile (pos 2) previews photos.get(1). A new
        // ArrayList is passed because putExtra takes a Serializable, and the List type itself is
        // not one.
        intent.putExtra("position", pos - 1);
        intent.putExtra("photoList", new ArrayList<>(photos));
        startActivity(intent);
    }

    @Override
    public void onPhotoDelete(int pos) {
        // The photo is taken before the dialog, so confirming deletes the tapped photo even if the
        // list is refreshed meanwhile.
        UserPhoto photo = photos.get(pos - 1);
        getDialogManager().showOkCancelDialog("确定删除这张照片吗？", true, new ConfirmDialog.CommonDialogListener() {
            @Override
            public void execute() {
                // Closed by onRequestDeletePhoto or onRequestDeletePhotoFaith.
                getDialogManager().showProgressDialog(UserModifyPhotosActivity.this, "请稍后");
                CoreManager.getCore(IUserCore.class).requestDeletePhoto(photo.getPid());
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Closed here only on upload failure. After a successful upload it stays open until
        // onRequestAddPhoto or onRequestAddPhotoFaith.
        getDialogManager().showProgressDialog(this, "请稍后");
        // uploadFile answers only this caller, unlike upload, whose onUpload reaches every screen.
        CoreManager.getCore(IFileCore.class).uploadFile(result.getImage().getCompressPath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> CoreManager.getCore(IUserCore.class).requestAddPhoto(url), throwable -> {
                    getDialogManager().dismissDialog();
                    toast("上传失败");
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // No progress dialog is open yet at this point, so only the message is shown.
        toast(msg);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Core callbacks reach every registered screen, so only info for this userId redraws; null
        // is ignored.
        if (userInfo != null && userInfo.getUid() == userId) {
            showPhotos(userInfo);
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestAddPhoto() {
        // The new URL is not added locally. The whole user info is fetched again and drawn by
        // onRequestUserInfo.
        getDialogManager().dismissDialog();
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestAddPhotoFaith(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestDeletePhoto(long photoId) {
        // photoId is not needed: the album is re-fetched and redrawn as a whole.
        getDialogManager().dismissDialog();
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestDeletePhotoFaith(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
