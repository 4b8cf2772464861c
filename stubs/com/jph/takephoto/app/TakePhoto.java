// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): app.TakePhoto.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/** Takes a picture from the gallery or the camera, optionally crops and compresses it. */
public interface TakePhoto {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Compress every picture taken from now on; showCompressDialog shows progress meanwhile. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onPickFromGallery();

    /** Picks from the gallery and crops into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Takes a photo into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Takes a photo and crops it into outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
