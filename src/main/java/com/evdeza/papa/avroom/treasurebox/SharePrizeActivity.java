/*
 * Shows a prize card in a window sized to 98% of the screen width and 80% of its height, with
 * buttons to save or share it. Saving renders the content frame to a bitmap, adds it to the media
 * store and records a file path. Sharing needs both the bitmap and the path, so it only works
 * after a successful save. The screen closes when a chat-room event with code 2 arrives.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivitySharePrizeBinding;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.uitl.TUriParse;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.ui.widget.ShareDialog;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.BitmapSaver;

@ModuleId(R.layout.activity_share_prize)
public class SharePrizeActivity extends BaseBindingActivity<ActivitySharePrizeBinding> implements ShareDialog.OnShareListener{

    private String shareImagePath = "";
    private Bitmap shareBitmap;

    @Override
    @SuppressLint("CheckResult")
    protected void initViews() {
        getWindow().setLayout((int) (ScreenUtil.screenWidth * 0.98f),
                (int) (ScreenUtil.screenHeight * 0.8f));
        binding.setClickListener(this);
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(v->v.getEvent() == 2)
                .subscribe(v->finish());
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.share_picture:
               showShareDialog();
               break;
           case R.id.save_picture:
               savePicture();
               break;
           default:break;
       }
    }

    private void showShareDialog(){
        ShareDialog dialog = new ShareDialog(this);
        dialog.setOnShareListener(this);
        dialog.show();
    }

    private void savePicture(){
        // The frame's measured size is used, so the frame must already be laid out. RGB_565 stores
        // no alpha channel.
        shareBitmap = Bitmap.createBitmap(binding.contentFrame.getMeasuredWidth(),
                binding.contentFrame.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(shareBitmap);
        binding.contentFrame.draw(canvas);
        // The captured bitmap is shown in prizeImage, so the user sees exactly the image that is
        // being stored.
        binding.prizeImage.setVisibility(View.VISIBLE);
        binding.prizeImage.setImageBitmap(shareBitmap);
        String insertedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), shareBitmap, null, null);
        // If the media store insert fails, no new path is recorded; sharing then still depends on
        // whatever an earlier save left behind.
        if (insertedUrl == null) {
            return;
        }
        Uri uri = Uri.parse(insertedUrl);
        try {
            shareImagePath = TUriParse.getFilePathWithUri(uri, this);
        } catch (TException e) {
            e.printStackTrace();
        }
        BitmapSaver.save(shareBitmap, shareImagePath);
    }

    @Override
    public void onShare(int type) {
        // Both a bitmap and a path from savePicture are needed; otherwise a toast reports that
        // there is no image yet.
        if (shareBitmap==null||TextUtils.isEmpty(shareImagePath)){
            toast("暂无分享的图片");
        }else {
            CoreManager.getCore(IShareCore.class).sharePicture(type,shareBitmap,shareImagePath,this);
        }
    }
}
