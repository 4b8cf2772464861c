// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

/**
 * The SDK enum also has video, location, file and other kinds missing here.
 */
public enum MsgTypeEnum {
    undef, text, image, audio, notification, tip, custom
}
