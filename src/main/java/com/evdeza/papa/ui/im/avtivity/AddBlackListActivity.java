/*
 * Screen for one target user that shows their cached profile and toggles whether they are on the
 * blacklist. The presenter loads the blacklist on every resume and reports back through
 * onBlackListChecked. Adding and removing each first show an ok/cancel dialog with its own
 * listener, and the results come back through onAddBlackListResult and onRemoveBlackListResult.
 * Those callbacks update the button, the title and the blackListed flag together. The target uid
 * arrives as a string extra and defaults to "0" when absent.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

@PresenterBinding(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<AddBlackListView, AddBlackListPresenter> implements AddBlackListView, View.OnClickListener {

    private RelativeLayout contentLayout;
    private TextView nameView;
    private TextView titleView;
    private TextView papaIdView;
    private TextView addBlackListButton;
    private ImageView backButton;
    private ImageView avatarView;

    private String account;
    /**
     * Last state that was reported; it decides which dialog a button tap opens.
     */
    private boolean blackListed;
    /**
     * Peer uid as a decimal string, parsed for lookups and compared as text against blacklist
     * entries.
     */
    String targetUid;

    private void showAddBlackListDialog() {
        getDialogManager().showOkCancelDialog("加入黑名单,你将不再收到对方的信息", true, new AddBlackListConfirmListener(this));
    }

    private void showRemoveBlackListDialog() {
        getDialogManager().showOkCancelDialog("移除黑名单,你将正常收到对方的信息", true, new RemoveBlackListConfirmListener(this));
    }

    private void loadTargetUserInfo() {
        // Uses only the cached profile; if the user is not cached, the header keeps its layout
        // defaults.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(EvnImUIdParseUtil.strToLong(targetUid));
        if (userInfo == null) {
            return;
        }
        ImageLoader.loadAvatarSized(this, userInfo.getAvatar(), avatarView, true);
        nameView.setText(TextFormatUtils.format(userInfo.getNick()));
        papaIdView.setText("ID:" + userInfo.getPapaNo());
    }

    @Override
    public void onRemoveBlackListResult(boolean success) {
        if (success) {
            updateBlackListState(false);
        }
        toast(success ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }

    /**
     * Keeps button label, title and flag in step, e.g. true makes both texts read 移除黑名单 (remove
     * from blacklist), so the next tap offers removal.
     */
    void updateBlackListState(boolean blackListed) {
        addBlackListButton.setText(blackListed ? "移除黑名单" : "加入黑名单");
        titleView.setText(blackListed ? "移除黑名单" : "加入黑名单");
        this.blackListed = blackListed;
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_content: {//跳转个人中心
                // Opening the profile requires a non-empty account extra, even though the profile
                // is opened by the parsed target uid.
                if (!TextUtils.isEmpty(account)) {
                    UserInfoByNewActivity.start(currentActivity, EvnImUIdParseUtil.strToLong(targetUid));
                }
                break;
            }
            case R.id.tv_add_black_list: {//加入或移除黑名单
                if (blackListed) {
                    showRemoveBlackListDialog();
                } else {
                    showAddBlackListDialog();
                }
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);
        account = getIntent().getStringExtra("account");
        // Uses the same extra key that start() writes and BaseMessageActivity reads.
        targetUid = getIntent().getStringExtra("my-plate-from-uid");
        // Defaulting to "0" keeps strToLong and the equals() in onBlackListChecked from receiving
        // null.
        if (TextUtils.isEmpty(targetUid)) {
            targetUid = "0";
        }
        contentLayout = findViewById(R.id.rl_content);
        nameView = this.findViewById(R.id.tv_name);
        papaIdView = this.findViewById(R.id.tv_papa_id);
        titleView = this.findViewById(R.id.tv_title);
        addBlackListButton = this.findViewById(R.id.tv_add_black_list);
        backButton = findViewById(R.id.iv_back);
        this.avatarView = this.findViewById(R.id.iv_avatar);

        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        addBlackListButton.setOnClickListener(this);
        // The header is filled once here; the blacklist state waits for onResume.
        loadTargetUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so the screen reflects changes made while it was in the
        // background.
        getMvpPresenter().loadBlackList();
    }

    public static void start(Context context, String targetUid, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("my-plate-from-uid", targetUid);
        intent.setClass(context, AddBlackListActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance on top of the stack
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onAddBlackListResult(boolean success) {
        if (success) {
            updateBlackListState(true);
        }
        toast(success ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    @Override
    public void onBlackListChecked(List<UserInfo> userInfoList) {
        // Scans for an entry whose uid, as text, equals targetUid, e.g. target "42" matches uid
        // 42; a match sets the flag, and no match leaves it as it was.
        if (userInfoList != null && userInfoList.size() > 0) {
            for (UserInfo userInfo : userInfoList) {
                if (targetUid.equals(String.valueOf(userInfo.getUid()))) {
                    blackListed = true;
                    break;
                }
            }
        }
        // Runs even for a null or empty list, so the button and title are refreshed from the
        // current flag.
        updateBlackListState(blackListed);
    }

}
