/*
 * Lets the user turn the youth mode on or off with a four-character password, the direction set by
 * the mode extra that start passes in. onCreate fills the state text, the input hint and the
 * button for that direction, and the button runs switchYouthModel. That method checks the length,
 * shows a progress dialog and sends the password to ApiManage.youthModelSwitch with "1" to open or
 * "0" to close. On success the new state goes into YouthModelManager, a refresh event is posted on
 * the default EventBus for other screens, and the screen closes. On failure the server's error is
 * shown and the screen stays open.
 */
package com.evdeza.papa.ui.setting.youthmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.config.AppEventBusKey;
import com.evdeza.xchat_core.manager.YouthModelManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式. Mode 1: the mode is on and the password turns it off; mode 2: it is off and the
 * password entered here turns it on (and is needed to turn it off again).
 */
public class YouthModelActivity extends BaseActivity {

    public static final int MODE_OPENED = 1;
    public static final int MODE_CLOSED = 2;

    private int mode;
    private EditText pwdInput;

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, YouthModelActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_model);
        initTitleBar("青少年模式");
        // A launch without the extra falls back to MODE_CLOSED, so it shows the turn-on texts.
        mode = getIntent().getIntExtra("mode", MODE_CLOSED);
        boolean opened = mode == MODE_OPENED;
        TextView stateView = findViewById(R.id.tv_youth_state);
        TextView switchView = findViewById(R.id.tv_switch);
        pwdInput = findViewById(R.id.et_pwd);
        stateView.setText(opened ? "青少年模式已开启" : "青少年模式未开启");
        pwdInput.setHint(opened ? "请输入密码关闭青少年模式" : "请设置4位数字密码");
        switchView.setText(opened ? "关闭青少年模式" : "开启青少年模式");
        switchView.setOnClickListener(v -> switchYouthModel());
        // The agreement opens only when the manager holds a non-empty URL; otherwise the tap does
        // nothing.
        findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            String url = YouthModelManager.getInstance().getAgreementUrl();
            if (!TextUtils.isEmpty(url)) {
                CommonWebViewActivity.start(this, url);
            }
        });
    }

    private void switchYouthModel() {
        String pwd = pwdInput.getText().toString().trim();
        // Only the length of the trimmed text is checked, so " 1234 " passes as "1234".
        if (pwd.length() != 4) {
            toast("请输入4位数字密码");
            return;
        }
        // Only a MODE_CLOSED page asks to open. Any other mode value, MODE_OPENED included, asks
        // to close.
        boolean open = mode == MODE_CLOSED;
        getDialogManager().showProgressDialog(this, "请稍后");
        ApiManage.youthModelSwitch(pwd, open ? "1" : "0", new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The progress dialog is dismissed first on both paths, so it never outlives the
                // request.
                getDialogManager().dismissDialog();
                YouthModelManager.getInstance().setYouthModelOpenState(open);
                EventBus.getDefault().post(new AppEventBusBean(AppEventBusKey.TAG_REFRESH_YOUTH_MODEL_BUS_KEY, open));
                // A non-empty server message wins; the local text is used only when data is empty.
                toast(TextUtils.isEmpty(data) ? (open ? "青少年模式已开启" : "青少年模式已关闭") : data);
                finish();
            }

            @Override
            public void onFail(int code, String error) {
                getDialogManager().dismissDialog();
                toast(error);
            }
        });
    }
}
