/*
 * Hosts the public hall chat room as a child ChatRoomMessageFragment and passes app-wide signals
 * into it. onActivityCreated attaches to AudioObservable, registers with EventBus, binds the views
 * and starts loading the hall if it was already entered; onDestroyView undoes both registrations.
 * EventBus keys for entering and leaving the hall trigger a delayed HallInitTask or the child's
 * exitLogin. Message batches arrive through getMsgSuccess, which fetches sender user info before
 * handing the list to the child. Recording start and stop switch the RTC local audio off and back
 * on.
 */
package com.evdeza.papa.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.audionotice.AudioObservable;
import com.netease.nim.uikit.audionotice.AudioObserver;
import com.netease.nim.uikit.audionotice.MsgInitUserInfoListener;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHallFragment extends TFragment implements View.OnClickListener, AudioObserver, MsgInitUserInfoListener {
    private View maskView;
    private ImageView ruleIcon;
    ChatRoomMessageFragment chatRoomFragment;

    /**
     * Schedules the hall init only when HallChatRoomManage reports the hall room is already
     * entered; otherwise nothing happens until the enter-success event calls this again. The 50 ms
     * delay posts HallInitTask on the fragment handler instead of running it inline.
     */
    private void loadHallRoom() {
        if (HallChatRoomManage.getInstance().isEnterHallRoom()) {
            Logger.d((Object) "'home tab初始化 init");
            getHandler().postDelayed(new HallInitTask(this), 50);
        }
    }

    /**
     * Must run after the view exists, because chatRoomFragment is looked up by id in the child
     * fragment manager; if it is not found the field stays null, and the null checks in the other
     * handlers skip it.
     */
    private void initView() {
        maskView = findView(R.id.view_mask);
        ruleIcon = (ImageView) findView(R.id.iv_rule);
        ruleIcon.setOnClickListener(this);
        chatRoomFragment = (ChatRoomMessageFragment) getChildFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
    }

    /**
     * Each subscriber receives every AppEventBusBean on the main thread, so it filters by its own
     * key string and ignores all other events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterHallRoomSuccess(AppEventBusBean bean) {
        if ("tag_enter_hall_room_success_bus_key".equals(bean.getKey())) {
            loadHallRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitHallRoom(AppEventBusBean bean) {
        if ("tag_exit_hall_room_bus_key".equals(bean.getKey()) && this.chatRoomFragment != null) {
            this.chatRoomFragment.exitLogin();
        }
    }

    /**
     * Collects the platform uid of each message, skipping empty ones; duplicates are kept. When at
     * least one uid exists, user info is requested, and the same list is handed to the child on
     * both success and failure, so the messages still appear if the lookup fails. With no uids,
     * the list goes straight to the child.
     */
    @Override
    public void getMsgSuccess(List<ChatRoomMessage> messageList) {
        List<String> uids = new ArrayList<>();
        for (ChatRoomMessage chatRoomMessage : messageList) {
            String uid = EvnImUIdParseUtil.getMessageMyPlatefromUid(chatRoomMessage);
            if (!TextUtils.isEmpty(uid)) {
                uids.add(uid);
            }
        }
        if (uids.size() > 0) {
            UserInfoCacheManager.getInstance().requestUsersInfo(uids).subscribe((users) -> {
                Logger.e("公聊大厅消息用户信息初始化成功");
                chatRoomFragment.addMsgInListByAfterInitUser(messageList);
            }, (throwable) -> {
                Logger.e("公聊大厅消息用户信息初始化失败");
                chatRoomFragment.addMsgInListByAfterInitUser(messageList);
            });
        } else {
            this.chatRoomFragment.addMsgInListByAfterInitUser(messageList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These registrations are paired with the unregister and detach calls in onDestroyView.
        AudioObservable.getInstance().attach(this);
        EventBus.getDefault().register(this);
        initView();
        loadHallRoom();
    }

    /**
     * Passes every activity result on to the child chat fragment when it was found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.chatRoomFragment != null) {
            this.chatRoomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The rule icon opens a ConfirmDialog with the hall notice title and content held by
        // HallChatRoomManage.
        if (v.getId() == R.id.iv_rule) {
            new ConfirmDialog(getActivity()).showMessage(HallChatRoomManage.getInstance().getHallNoticeTitle(), HallChatRoomManage.getInstance().getHallNoticeContent(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_hall, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        AudioObservable.getInstance().detach(this);
    }

    /**
     * Checked on every resume, so the mask follows the current youth-mode flag each time the
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
            this.maskView.setVisibility(View.VISIBLE);
        } else {
            this.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshTabHallSendMsg(ChatRoomMessage msg) {
        // Skips delivery once the fragment is detached, the activity is missing or finishing, or
        // the child or its message panel is not yet available.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing() && this.chatRoomFragment != null && this.chatRoomFragment.messageListPanel != null) {
            this.chatRoomFragment.messageListPanel.onMsgSend(msg);
        }
    }

    /**
     * Local RTC audio is turned off while a recording runs and turned back on in stopRecord.
     */
    @Override
    public void startRecord() {
        RtcEngineManager.get().setLocalAudio(false);
    }

    @Override
    public void stopRecord() {
        RtcEngineManager.get().setLocalAudio(true);
    }
}
