/*
 * Screen for resetting the login password: the user requests an SMS code, then submits the phone,
 * the code and a new password. Clicks validate the fields and call IAuthCore directly. The outcome
 * arrives through the IAuthClient-annotated methods, which toast the result and either finish the
 * screen or start a one-minute countdown on the code button. Statistics events mark the start of
 * the flow and a successful reset.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_core.utils.Logger;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 功能描述：忘记密码界面
 */

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pswEdit;
    private Button getCodeButton;
    private ImageView clearButton;

    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Length filters limit the phone to 11, the password to 16 and the code to 8 characters.
        // Validator still decides at click time whether the values are acceptable.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        pswEdit = (EditText) findViewById(R.id.et_psw);
        pswEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        // This ImageView carries the btn_cancel id, so tapping it closes the screen through
        // onClick.
        clearButton = (ImageView) findViewById(R.id.btn_cancel);
    }

    public void initListeners() {
        findViewById(R.id.btn_modify).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // This is sent from initListeners, so the start event goes out once each time onCreate
        // runs.
        StatisticManager.getInstance().sendUmeng("pwd_find_start", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code: {
                String phoneStr = phoneEdit.getText().toString().trim();
                if (Validator.isValidPhone(phoneStr)) {
                    // No progress dialog is shown here; onSmsSuccess or onSmsFail reports the
                    // outcome.
                    CoreManager.getCore(IAuthCore.class).requestSMSCode(phoneStr, 3);
                }
            }
            break;
            case R.id.btn_modify: {
                String phoneStr = phoneEdit.getText().toString();
                String pswStr = pswEdit.getText().toString();
                String codeStr = codeEdit.getText().toString();
                // All three checks must pass or no reset request is sent; unlike the SMS branch,
                // these fields are read without trimming.
                if (Validator.isValidPhone(phoneStr) && Validator.isValidSmsCode(codeStr) && Validator.isValidPassword(pswStr)) {
                    CoreManager.getCore(IAuthCore.class).requestResetPsw(phoneStr, codeStr, pswStr);
                }
            }
            break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        initViews();
        initListeners();
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        // The finish event is sent only on a successful reset, just before the screen closes.
        StatisticManager.getInstance().sendUmeng("pwd_find_finish", null);
        toast("重置密码成功！");
        finish();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onModifyPswFail(String message) {
        toast(message);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onSmsFail(String message) {
        toast(message);
        Logger.error("RegisterActivity", "获取短信失败!");
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onSmsSuccess() {
        toast("验证码已发送");
        // 1000 * 60 is 60000 ms, counted down in 1000 ms steps, so 60 steps in all.
        SmsCountDownTimer verifyDownTimer = new SmsCountDownTimer(getCodeButton, 1000 * 60, 1000);
        verifyDownTimer.start();
    }
}
