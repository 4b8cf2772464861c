/*
 * Fixed type codes 22/223, with no fields beyond the base.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 站内分享公会成功 (22/223)
 */
public class InAppSharingTeamAttachment extends CustomAttachment {
    public InAppSharingTeamAttachment() {
        super(22, 223);
    }

}
