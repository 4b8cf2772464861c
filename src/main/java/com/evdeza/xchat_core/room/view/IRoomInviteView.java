/*
 * Success and failure both carry the page they answer, so the view can tell which page a result or
 * an error belongs to.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

/**
 * 抱人上麦: the online members not on a mic, page by page.
 */
public interface IRoomInviteView extends MvpView {

    void onRequestMemberByPageSuccess(List<OnlineChatMember> members, int page);

    void onRequestChatMemberByPageFail(String error, int page);
}
