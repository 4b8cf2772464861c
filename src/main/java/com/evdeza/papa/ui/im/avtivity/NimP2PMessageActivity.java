/*
 * Runs a one-to-one chat screen whose message area is a MessageFragment, built from the launch
 * intent's extras with the session type set to P2P. onCreate attaches the activity as an audio
 * observer, finds the blacklist tip, shows the blacklist menu button and the online state, and
 * registers a custom notification observer. onDestroy detaches the audio observer and unregisters
 * the notification observer. Each onResume sets the toolbar title from cached or NIM user data and
 * requests the signed-in user's blacklist, whose result goes to SettingCallback. While a voice
 * recording runs, local RTC audio is switched off, and it is switched back on when recording
 * stops.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.audionotice.AudioObservable;
import com.netease.nim.uikit.audionotice.AudioObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.evdeza.papa.avroom.AvRoomMenuFactory;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

public class NimP2PMessageActivity extends BaseMessageActivity implements AudioObserver {

    private ImageView addBlackListButton;
    private TextView blackTipView;
    private CommonPopupDialog popupDialog;

    /**
     * True from onResume until onStop; showCommandMessage checks it before handling a
     * notification.
     */
    private boolean resumed2 = false;


    /**
     * Shows the tip when any blacklist entry's uid, turned into a string, equals this chat's uid,
     * and hides it otherwise; an empty list hides it.
     */
    final void updateBlackTip(List<UserInfo> result) {
        boolean inBlack = false;
        for (UserInfo userInfo : result) {
            if (uid.equals(String.valueOf(userInfo.getUid()))) {
                inBlack = true;
            }
        }
        blackTipView.setVisibility(inBlack ? View.VISIBLE : View.GONE);
    }



    private void displayOnlineState() {
        // When the UI kit has online state disabled, nothing is shown and the subtitle stays as it
        // was.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        // The subtitle text comes from the UI kit's online state provider for this account.
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account);
        this.setSubTitle(detailContent);
    }

    private void initBlackListButton() {
        // canAddToBlackList returns true here; a subclass can override it to keep the button from
        // being shown.
        if (!canAddToBlackList()) {
            return;
        }
        // The server secretary account never gets the blacklist button.
        if (account.equals(String.valueOf(Constants.SERVER_SECRETARY_ID))) {
            return;
        }
        addBlackListButton = (ImageView) findView(R.id.iv_add_black_list);
        addBlackListButton.setVisibility(View.VISIBLE);
        addBlackListButton.setOnClickListener(v -> showAddMenu());
    }
    private void initBlackTip() {
        blackTipView = (TextView) getToolBar().findViewById(R.id.tv_add_black_tip);
    }

    private void showAddMenu() {
        // A second tap while the menu is showing does nothing, so menus do not stack.
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        popupDialog = null;
        List<ActionItem> list = new ArrayList<>(2);
        // The menu has two entries: add to blacklist, which opens AddBlackListActivity with uid
        // and account, and the report entry from AvRoomMenuFactory.
        ActionItem addItem =  new ActionItem("加入黑名单", () -> {
            AddBlackListActivity.start(NimP2PMessageActivity.this, uid,account
            );
        });
        ActionItem reportItem = AvRoomMenuFactory.reportItem(uid);
        list.add(addItem);
        list.add(reportItem);
        popupDialog = new CommonPopupDialog(NimP2PMessageActivity.this, "", list,"取消", false);
        popupDialog.show();
    }

    private void registerObservers(boolean register) {
        // The same observer instance must be passed both when registering in onCreate and when
        // unregistering in onDestroy.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
    }

    /**
     * ************ 命令消息接收观察者 ************
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications for other sessions, or for sessions that are not P2P, are ignored.
            if (!account.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    private void requestBuddyInfo() {
        // Prefers the nick from the HTTP user cache; a missing cache entry or an empty nick falls
        // back to the NIM title name below.
        String displayName = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(uid)!=null?UserInfoCacheManager.getInstance().getHttpCacheUserInfo(uid).getNick():"";
        TextView toolBarTitle = (TextView) getToolBar().findViewById(R.id.tv_toolbar_title);
        if(TextUtils.isEmpty(displayName)) {
            displayName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        }
        toolBarTitle.setText(new SpannableStringBuilder(displayName));
        toolBarTitle.setVisibility(View.VISIBLE);
        // Clears the activity's own title so the name appears only in the toolbar TextView.
        setTitle("");
        // Runs on every resume, so the blacklist is fetched again each time the screen comes back.
        requestCurrentUserInfo();

    }

    public void requestCurrentUserInfo(){
        BlacklistManager.getInstance().getBlacklist(CoreManager.getCore(IAuthCore.class).getCurrentUid())
                .subscribe(new SettingCallback(NimP2PMessageActivity.this));
    }

    @Override
    protected MessageFragment fragment() {
        // The launching intent's extras, such as account, uid and customization from start, are
        // passed on to the fragment with the type key added.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);

        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected void initToolBar() {
        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public void refreshTabHallSendMsg(ChatRoomMessage chatRoomMessage) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioObservable.getInstance().attach(this);
        initBlackTip();
        initBlackListButton();
        displayOnlineState();
        registerObservers(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioObservable.getInstance().detach(this);
        registerObservers(false);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 101 is the only one handled here; each denied permission shows its own
        // microphone toast, so two denials show two toasts.
        if (requestCode == 101) {
            if (grantResults.length >= 1) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请开启应用的麦克风权限，以正常使用语音功能", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // super is called for every request code, including 101.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected boolean canAddToBlackList() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestBuddyInfo();
        resumed2 = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed2 = false;
    }

    protected void showCommandMessage(CustomNotification message) {
        if (!resumed2)

            return;
    }

    @Override
    public void startRecord() {
        // Called through AudioObserver between attach in onCreate and detach in onDestroy; local
        // RTC audio stays off while recording.
        RtcEngineManager.get().setLocalAudio(false);
    }

    @Override
    public void stopRecord() {
        // Local RTC audio is switched back on once recording ends.
        RtcEngineManager.get().setLocalAudio(true);
    }



    /**
     * Takes account first and then uid; uid is stored under the my-plate-from-uid key.
     */
    public static void start(Context context, String account, String uid) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("my-plate-from-uid", uid);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is brought forward with
        // the activities above it cleared, instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }



}
