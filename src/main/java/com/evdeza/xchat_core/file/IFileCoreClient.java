/*
 * Answers to IFileCore's upload and uploadAvatar: the uploaded file's url, or a failure.
 */
package com.evdeza.xchat_core.file;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IFileCoreClient extends ICoreClient {

    void onUpload(String url);

    void onUploadFail();
}
