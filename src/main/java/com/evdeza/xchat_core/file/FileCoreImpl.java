/*
 * Uploads a file or avatar bytes on an IO thread and yields the uploaded file's url. upload and
 * uploadAvatar subscribe themselves and report to IFileCoreClient on the main thread. uploadFile
 * returns the Single unsubscribed, so its caller picks the thread.
 */
package com.evdeza.xchat_core.file;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.api.RequestService;
import com.evdeza.xchat_core.bean.response.QiNiuTokenResponse;
import com.evdeza.xchat_core.utils.Logger;
import com.evdeza.xchat_framework.coremanager.BaseCore;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传，七牛式表单上传：先向应用服务端要上传凭证(token和上传地址)，再把文件和凭证以multipart表单传到上传地址。
 * The file goes through its own client: the app's client signs and encrypts the params into a form
 * and would drop the multipart body.
 */
public class FileCoreImpl extends BaseCore implements IFileCore {

    private static final String TAG = "FileCoreImpl";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * A plain client with default settings, reused for every upload.
     */
    private final OkHttpClient uploadClient = new OkHttpClient();

    @Override
    public void upload(File file) {
        notifyUpload(uploadFile(file.getAbsolutePath()));
    }

    @Override
    public void uploadAvatar(byte[] data) {
        // Avatar bytes are always sent under the file name avatar.png.
        notifyUpload(upload("avatar.png", RequestBody.create(OCTET_STREAM, data)));
    }

    @Override
    public Single<String> uploadFile(String path) {
        File file = new File(path);
        // The file is read only when the request body is written, so a missing or unreadable file
        // fails the Single rather than this call.
        return upload(file.getName(), RequestBody.create(OCTET_STREAM, file));
    }

    private void notifyUpload(Single<String> upload) {
        // Errors from either step end here: they are logged, and listeners get onUploadFail
        // without the reason.
        upload.observeOn(AndroidSchedulers.mainThread()).subscribe(
                url -> notifyClients(IFileCoreClient.class, "onUpload", url),
                throwable -> {
                    Logger.error(TAG, "上传失败: " + throwable.getMessage());
                    notifyClients(IFileCoreClient.class, "onUploadFail");
                });
    }

    /**
     * Gives the url of the uploaded file; runs on an IO thread.
     */
    private Single<String> upload(String name, RequestBody file) {
        // singleOrError fails if the token call emits no item or more than one. subscribeOn starts
        // the token request on an IO thread, and the blocking upload in map runs on the thread
        // that delivers the token.
        return ServiceFactory.create(RequestService.class).getQiNiuToken()
                .singleOrError()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    QiNiuTokenResponse token = result.getData();
                    // A failed or empty token reply stops here with the server's message, before
                    // anything is uploaded.
                    if (!result.isSuccess() || token == null) {
                        throw new Exception(result.getMessage());
                    }
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token.getToken())
                            .addFormDataPart("file", name, file)
                            .build();
                    Request request = new Request.Builder().url(token.getUploadUrl()).post(body).build();
                    // execute blocks the current thread; try-with-resources closes the response
                    // even when parsing throws.
                    try (Response response = uploadClient.newCall(request).execute()) {
                        JSONObject json = JSON.parseObject(response.body().string());
                        JSONObject data = json.getJSONObject("data");
                        // The upload service must answer code 200 with a non-empty data.url;
                        // anything else fails with the message it sent.
                        if (json.getIntValue("code") != 200 || data == null || TextUtils.isEmpty(data.getString("url"))) {
                            throw new Exception(json.getString("message"));
                        }
                        return data.getString("url");
                    }
                });
    }
}
