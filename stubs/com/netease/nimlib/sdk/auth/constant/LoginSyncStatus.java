// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.auth.constant.LoginSyncStatus (data sync
// after login).
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED
}
