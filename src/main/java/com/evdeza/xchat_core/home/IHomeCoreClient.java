/*
 * Listener contract whose constants name the callback methods that HomeCoreImpl invokes through
 * notifyClients after sending feedback.
 */
package com.evdeza.xchat_core.home;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IHomeCoreClient extends ICoreClient {
    String METHOD_ON_COMMIT_BACK = "onCommitFeedback";
    String METHOD_ON_COMMIT_BACK_FAIL = "onCommitFeedbackFail";

}
