// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): app.TakePhotoImpl. The
// gallery, camera and (without own crop) crop apps are reached through activity results; the app's "own crop" keeps
// the whole picture (no crop frame is offered) and writes it to the crop target.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK = 1001, RC_PICK_CROP = 1002, RC_CAPTURE = 1003, RC_CAPTURE_CROP = 1004, RC_CROP = 1005;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri tempUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        tempUri = savedInstanceState.getParcelable("tempUri");
        showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
        if (savedInstanceState.getBoolean("withCrop")) {
            cropOptions = new CropOptions.Builder().setWithOwnCrop(savedInstanceState.getBoolean("withOwnCrop")).create();
        }
        if (savedInstanceState.containsKey("compressMaxSize")) {
            compressConfig = CompressConfig.ofDefaultConfig();
            compressConfig.setMaxSize(savedInstanceState.getInt("compressMaxSize"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
        outState.putBoolean("showCompressDialog", showCompressDialog);
        outState.putBoolean("withCrop", cropOptions != null);
        if (cropOptions != null) outState.putBoolean("withOwnCrop", cropOptions.isWithOwnCrop());
        if (compressConfig != null) outState.putInt("compressMaxSize", compressConfig.getMaxSize());
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_PICK);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_PICK_CROP);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        capture(outPutUri, RC_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        tempUri = Uri.fromFile(new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "takephoto_" + System.currentTimeMillis() + ".jpg"));
        capture(tempUri, RC_CAPTURE_CROP);
    }

    /**
     * The Uri goes to the camera app as given, whereas TakePhoto first turns a file Uri into a
     * FileProvider content Uri on Android 7 and later.
     */
    private void capture(Uri output, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < RC_PICK || requestCode > RC_CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source;
        switch (requestCode) {
            case RC_PICK:
                source = data == null ? null : data.getData();
                deliver(source, new File(activity.getCacheDir(), "takephoto_pick_" + System.currentTimeMillis() + ".jpg"));
                break;
            case RC_CAPTURE:
                deliver(outPutUri, new File(outPutUri.getPath()));
                break;
            case RC_PICK_CROP:
            case RC_CAPTURE_CROP:
                source = requestCode == RC_CAPTURE_CROP ? tempUri : data == null ? null : data.getData();
                if (cropOptions != null && !cropOptions.isWithOwnCrop()) {
                    activity.startActivityForResult(new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
                            .putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CROP);
                } else {
                    deliver(source, new File(outPutUri.getPath()));
                }
                break;
            default:
                deliver(outPutUri, new File(outPutUri.getPath()));
        }
    }

    /** Writes the picture at source to target (unless it is there already), compresses it and reports it. */
    private void deliver(Uri source, File target) {
        if (source == null) {
            listener.takeFail(new TResult(null), "没有拿到图片");
            return;
        }
        ProgressDialog dialog = showCompressDialog && compressConfig != null ? ProgressDialog.show(activity, null, "正在压缩照片...") : null;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            TResult result = null;
            String error = null;
            try {
                if (!"file".equals(source.getScheme()) || !target.getAbsolutePath().equals(source.getPath())) {
                    try (InputStream in = activity.getContentResolver().openInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
                String compressed = compressConfig == null ? null : compress(target, compressConfig);
                result = new TResult(new TImage(target.getAbsolutePath(), compressed));
            } catch (Exception e) {
                error = e.toString();
            }
            TResult done = result;
            String failure = error;
            main.post(() -> {
                if (dialog != null) dialog.dismiss();
                if (done != null) listener.takeSuccess(done);
                else listener.takeFail(new TResult(null), failure);
            });
        }).start();
    }

    /** Scales the longest side down to maxPixel and lowers the JPEG quality until the file fits maxSize. */
    private String compress(File file, CompressConfig config) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > config.getMaxPixel()) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IllegalStateException("not a picture: " + file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > config.getMaxSize() && quality > 0);
        File out = new File(activity.getCacheDir(), "takephoto_compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getAbsolutePath();
    }
}
