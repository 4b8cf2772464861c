package com.evdeza.xchat_core.file;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

import java.io.File;

import io.reactivex.Single;

/**
 * 文件上传。upload and uploadAvatar answer through IFileCoreClient with the file's url.
 */
public interface IFileCore extends IBaseCore {

    void upload(File file);

    void uploadAvatar(byte[] data);

    /**
     * Uploads the file at path and gives its url.
     */
    Single<String> uploadFile(String path);
}
