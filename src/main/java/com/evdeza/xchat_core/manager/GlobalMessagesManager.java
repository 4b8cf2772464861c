/*
 * Holds two first-in-first-out queues of server-wide items, filled by the room message handler:
 * global notice attachments and other custom attachments. Callers read the live lists through the
 * getters and remove shown items by index. Items are therefore displayed in the order they were
 * added.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.GlobalNoticeAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全服消息的待展示队列：全服礼物通知，以及开宝箱中奖等飘屏，先到先展示
 */
public class GlobalMessagesManager {

    /**
     * The nested holder class is initialized only when get is first called, so the single instance
     * is created lazily through class initialization.
     */
    private static final class Helper {
        private static final GlobalMessagesManager INSTANCE = new GlobalMessagesManager();
    }

    public static GlobalMessagesManager get() {
        return Helper.INSTANCE;
    }

    /**
     * The getters return these lists themselves, not copies, so index-based removal by callers
     * acts on the same queue that new items are appended to.
     */
    private final List<GlobalNoticeAttachment> noticeAttachments = new ArrayList<>();
    private final List<CustomAttachment> customAttachments = new ArrayList<>();

    private GlobalMessagesManager() {
    }

    public List<GlobalNoticeAttachment> getNoticeAttachmentList() {
        return noticeAttachments;
    }

    public void addGlobalNoticeAttachment(GlobalNoticeAttachment attachment) {
        noticeAttachments.add(attachment);
    }

    public void removeGlobalNoticeAttachment(int index) {
        noticeAttachments.remove(index);
    }

    public List<CustomAttachment> getCustomAttachment() {
        return customAttachments;
    }

    public void addCustomAttachment(CustomAttachment attachment) {
        customAttachments.add(attachment);
    }

    public void removeCustomAttachment(int index) {
        customAttachments.remove(index);
    }
}
