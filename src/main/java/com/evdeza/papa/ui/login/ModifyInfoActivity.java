/*
 * Edit screen for one profile field, chosen by the title extra. A title equal to 昵称 selects
 * nickname mode with its own input; any other title uses the general content input. onCreate reads
 * the title, finds views, shows the matching input and a title bar with a save action, then
 * pre-fills from the current user's cached info. Saving returns the trimmed text as an OK result
 * under the key contentNick or content, then finishes.
 */
package com.evdeza.papa.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.base.TitleBar;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;

public class ModifyInfoActivity extends BaseActivity {


    private EditText contentInput;
    private EditText nickInput;
    private FrameLayout coordinatorLayout;
    private String title;

    /**
     * Decided once in onCreate; setupViews, initData and saveAndFinish all branch on it.
     */
    private boolean isNickMode;

    private void setupViews() {
        if (isNickMode) {
            nickInput.setVisibility(View.VISIBLE);
            contentInput.setVisibility(View.GONE);
        } else {
            contentInput.setVisibility(View.VISIBLE);
            nickInput.setVisibility(View.GONE);
        }
        // initTitleBar is overridden below to add the save action.
        initTitleBar(title);
    }


    private void findViews() {
        contentInput = findViewById(R.id.et_content);
        nickInput = findViewById(R.id.et_content_nick);
        coordinatorLayout = findViewById(R.id.layout_coordinator);
    }

    /**
     * Package-private so the title-bar save action can call it.
     */
    final void saveAndFinish() {
        String content = contentInput.getText().toString().trim();
        String contentNick = nickInput.getText().toString().trim();

        // Nickname mode rejects text that is empty after trimming and keeps the screen open with a
        // hint. Content mode returns the text even when it is empty.
        if (isNickMode) {
            if (!TextUtils.isEmpty(contentNick)) {
                Intent intent = new Intent();
                intent.putExtra("contentNick", contentNick);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show(getString(R.string.input_nickname));
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    private void initData() {
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class)
                .getCacheUserInfoByUid(currentUid);
        // Nothing is pre-filled when the title is empty or the user is not cached; the fields then
        // keep their layout contents.
        if (!StringUtil.isEmpty(title) && cacheLoginUserInfo != null) {
            if (isNickMode) {
                if (!TextUtils.isEmpty(cacheLoginUserInfo.getNick())) {
                    // Long nicknames are cut to 15 characters; a 20-character nick shows only
                    // characters 0 to 14.
                    if (cacheLoginUserInfo.getNick().length() > 15) {
                        nickInput.setText(cacheLoginUserInfo.getNick().substring(0, 15));
                    } else {
                        nickInput.setText(cacheLoginUserInfo.getNick());
                    }
                    // The cursor goes to the trimmed length, which is the end of the text when it
                    // has no surrounding spaces.
                    nickInput.setSelection(nickInput.getText()
                            .toString().trim().length());
                }
            } else {
                if (!TextUtils.isEmpty(cacheLoginUserInfo.getUserDesc())) {
                    contentInput.setText(cacheLoginUserInfo.getUserDesc());
                }
            }

        }

    }


    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Adds a save action on each call; onCreate calls this once, through setupViews.
        titleBar.addAction(new ModifyInfoSaveTitleBarListener(this, "保存"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);

        title = getIntent().getStringExtra("title");
        // Exact string match; any other title, null included, selects content mode.
        isNickMode = "昵称".equals(title);
        findViews();
        setupViews();
        initData();
    }

}
