/*
 * Callbacks for a paged member list. The page number comes back with both outcomes, and
 * onMemberInRefresh tells the view to refresh.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public interface IHomePartyUserListView extends MvpView {

    void onMemberInRefresh();

    void onRequestChatMemberByPageSuccess(final List<OnlineChatMember> data, final int page);

    void onRequestChatMemberByPageFail(String error, final int page);
}
