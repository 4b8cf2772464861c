// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
    public boolean enable = true;
    public String content;
}
