// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory:
// which row holder shows a message, by attachment class (P2P and chat room registered apart) or tip
// type; the rest get MsgViewHolderDefault.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> p2p = new HashMap<>();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> chatRoom = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        p2p.put(attach, viewHolder);
    }

    public static void registerChatRoom(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        chatRoom.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message, boolean inChatRoom) {
        if (message.getMsgType() == MsgTypeEnum.tip && tipMsgViewHolder != null) return tipMsgViewHolder;
        Map<Class<?>, Class<? extends MsgViewHolderBase>> map = inChatRoom ? chatRoom : p2p;
        // an attachment subclass uses its nearest registered superclass
        for (Class<?> c = message.getAttachment() == null ? null : message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
            if (map.containsKey(c)) return map.get(c);
        }
        // In this stub, every message with no registered holder gets MsgViewHolderDefault, text
        // messages included. UIKit's factory has built-in holders for text, image, audio and the
        // other standard message types.
        return MsgViewHolderDefault.class;
    }

    /** Holders take the adapter, or nothing (then the adapter stays null). */
    public static MsgViewHolderBase create(Class<? extends MsgViewHolderBase> clazz, BaseMultiItemFetchLoadAdapter adapter) {
        try {
            Constructor<? extends MsgViewHolderBase> c;
            try {
                c = clazz.getDeclaredConstructor(BaseMultiItemFetchLoadAdapter.class);
                c.setAccessible(true);
                return c.newInstance(adapter);
            } catch (NoSuchMethodException e) {
                c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
