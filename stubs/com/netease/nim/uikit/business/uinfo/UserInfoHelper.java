// Stand-in for NIM UIKit's com.netease.nim.uikit.business.uinfo.UserInfoHelper.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {

    /** Title of a session: the peer's IM name, or its account. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        // This stub ignores sessionType and looks every id up as a user. UIKit's helper branches
        // on it, for example titling a team session with the team's name.
        return NimUserInfoCache.getInstance().getUserDisplayName(id);
    }
}
