// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.actions.CameraAction: takes a
// picture with the camera app and sends it as an image message.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraAction extends BaseAction {
    private static final int TAKE_PHOTO = 2;

    public CameraAction() {
        super(android.R.drawable.ic_menu_camera, 0);
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), makeRequestCode(TAKE_PHOTO));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) return;
        // Without an output uri the camera app returns the picture as the "data" extra.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap == null) return;
        File file = new File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getImAccount(), getSessionType(), file, file.getName()));
    }
}
