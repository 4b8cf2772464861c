/*
 * Shows the hall chat room inside a child ChatRoomMessageFragment. Once the host activity exists,
 * it initialises that child with the hall room id and the user's level, retrying every 50 ms until
 * the child is found, and registers itself for EventBus and for the child's user-info callback.
 * When messages arrive, it requests user info for their senders and then hands the list to the
 * child whether the request succeeds or fails. An exit event logs the child out and closes the
 * host activity.
 */
package com.evdeza.papa.hall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.signal.R;
import com.netease.nim.uikit.audionotice.MsgInitUserInfoListener;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallFragment extends TFragment implements MsgInitUserInfoListener {
    private ChatRoomMessageFragment messageFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hall, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initChatRoomMessage();
        // Registration is undone in onDestroyView, so it tracks the lifetime of the view.
        EventBus.getDefault().register(this);
    }

    final void initChatRoomMessage() {
        messageFragment = (ChatRoomMessageFragment) getChildFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
        if (messageFragment != null) {
            // Without a current room in AvRoomDataManager, the child stays uninitialised and no
            // retry is scheduled.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                // -1 is passed as the level when there is no cached login user or no level object.
                int experLevel = -1;
                if (userInfo != null) {
                    if (userInfo.getUserLevelVo() != null) {
                        experLevel = userInfo.getUserLevelVo().experLevelSeq;
                    }
                }
                // The room id comes from HallChatRoomManage; mCurrentRoomInfo only decides whether
                // this call happens.
                messageFragment.init(String.valueOf(HallChatRoomManage.getInstance().getHallRoomId()), 2, experLevel);

                ChatRoomMsgListPanel mChatRoomMsgListPanel = messageFragment.messageListPanel;
                if (mChatRoomMsgListPanel != null) {
                    // Registering this fragment lets the panel deliver loaded message lists to
                    // getMsgSuccess.
                    mChatRoomMsgListPanel.addInitUserListener(this);
                }
            }
        } else {
            // 子 fragment 尚未就绪，稍后重试
            getHandler().postDelayed(new InitMessageRunnable(this), 50);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitHallRoom(AppEventBusBean appEventBusBean) {
        if ("tag_exit_hall_room_bus_key".equals(appEventBusBean.getKey())) {
            if (messageFragment != null) {
                messageFragment.exitLogin();
            }
            //退出大厅
            getActivity().finish();
        }
    }

    @Override
    public void getMsgSuccess(List<ChatRoomMessage> list) {
        // Messages whose parsed sender id is empty are skipped for the lookup; duplicate ids are
        // kept as given.
        List<String> erbanNos = new ArrayList<>();
        for (ChatRoomMessage msg : list) {
            String uid = EvnImUIdParseUtil.getMessageMyPlatefromUid(msg);
            if (!TextUtils.isEmpty(uid)) {
                erbanNos.add(uid);
            }
        }
        // Both callbacks pass on the full list, including messages whose senders were skipped, so
        // a failed lookup only means the child renders without fresh user info. With no ids, the
        // list goes straight through.
        if (erbanNos.size() > 0) {
            UserInfoCacheManager.getInstance().requestUsersInfo(erbanNos).subscribe(userInfoList -> {
                Logger.e("公聊大厅消息用户信息初始化成功");
                messageFragment.addMsgInListByAfterInitUser(list);
            }, throwable -> {
                Logger.e("公聊大厅消息用户信息初始化失败");
                messageFragment.addMsgInListByAfterInitUser(list);
            });
        } else {
            messageFragment.addMsgInListByAfterInitUser(list);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the child only once it has been found.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
