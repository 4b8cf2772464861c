// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * The SDK class also has enableHistory, enableRoaming and other switches this stub lacks.
 */
public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    /** false: the message does not raise the session's unread count */
    public boolean enableUnreadCount = true;
}
