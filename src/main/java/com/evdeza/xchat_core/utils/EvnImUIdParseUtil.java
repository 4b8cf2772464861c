/*
 * Turns NetEase IM accounts, taken from recent contacts or messages, into platform uids by handing
 * the account string to UidParser. A null contact or message gives "" instead of reaching the
 * parser.
 */
package com.evdeza.xchat_core.utils;

import com.evdeza.xchat_framework.util.util.UidParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 由IM账号（可带环境前缀）得到平台uid
 */
public class EvnImUIdParseUtil {

    public static String getRecentMyPlatefromUid(RecentContact contact) {
        return contact == null ? "" : UidParser.parse(contact.getContactId());
    }

    public static String getMessageMyPlatefromUid(IMMessage message) {
        return message == null ? "" : UidParser.parse(message.getFromAccount());
    }

    public static long getMessageMyPlatefromUidToLong(IMMessage message) {
        // A null message yields "", and parseUid then receives that "".
        return strToLong(getMessageMyPlatefromUid(message));
    }

    public static long strToLong(String account) {
        return UidParser.parseUid(account);
    }
}
