// Stand-in for NIM UIKit's com.netease.nim.uikit.business.recent.TeamMemberAitHelper.
package com.netease.nim.uikit.business.recent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

public class TeamMemberAitHelper {

    /** A team message that @-mentions the logged-in account (an @-all has no target list). */
    public static boolean isAitMessage(IMMessage message) {
        if (message == null || message.getSessionType() != SessionTypeEnum.Team) return false;
        MemberPushOption option = message.getMemberPushOption();
        return option != null && option.isForcePush()
                && (option.getForcePushList() == null || option.getForcePushList().contains(NimUIKit.getAccount()));
    }
}
