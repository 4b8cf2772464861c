/*
 * Phone registration screen with phone, SMS code and password inputs, a get-code button and a back
 * button. Taps validate input with Validator before asking the auth core to register or send a
 * code, and results come back through core-client callbacks. onSmsSuccess starts a 60-second
 * countdown on the get-code button. onRegister logs in with the phone and password saved at the
 * register tap, then closes the screen.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_core.utils.Logger;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so RegisterTextWatcher can read the fields and toggle the button.
     */
    Button registerButton;
    EditText phoneInput;
    EditText passwordInput;
    EditText codeInput;
    private ImageView backButton;
    private Button getCodeButton;
    /**
     * Saved at the register tap because onRegister needs them later to log in. They hold the last
     * submitted values, not the current field text.
     */
    private String password;
    private String phoneNumber;

    private TextWatcher textWatcher = new RegisterTextWatcher(this);

    public void bindListeners() {
        registerButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_regist:
                StatisticManager.getInstance().sendUmeng("phone_register_start", null);
                // 先检验是否满足条件
                phoneNumber = phoneInput.getText().toString().trim();
                // Phone, password and code are trimmed, so surrounding spaces never reach the
                // core.
                password = passwordInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                if (Validator.isPhoneValid(phoneNumber) &&
                        Validator.isCodeValid(code) &&
                        Validator.isPasswordValid(password)) {
                    // Progress appears only after all three checks pass, and onRegister or
                    // onRegisterFail dismisses it.
                    getDialogManager().showProgress(RegisterActivity.this, "正在注册...");
                    CoreManager.getCore(IAuthCore.class).register(phoneNumber, code, password);
                }
                break;

            case R.id.btn_get_code:
                // 短信接口
                String phone = phoneInput.getText().toString().trim();
                if (Validator.isPhoneValid(phone)) {
                    // No countdown starts here; it begins in onSmsSuccess, so the button stays
                    // tappable until a code is confirmed as sent.
                    CoreManager.getCore(IAuthCore.class).requestSMSCode(phone, 1);
                }
                break;

            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed on teardown so a pending progress dialog does not outlive the screen.
        getDialogManager().dismissProgress();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onRegister() {
        toast("注册成功！");
        StatisticManager.getInstance().sendUmeng("phone_register_finish", null);
        // Login starts right after registration with the stored values. This screen finishes at
        // once, so the login outcome is handled elsewhere.
        CoreManager.getCore(IAuthCore.class).login(phoneNumber, password);
        getDialogManager().dismissProgress();
        finish();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onRegisterFail(String error) {
        toast(error);
        getDialogManager().dismissProgress();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        toast(error);
        Logger.error("RegisterActivity", "获取短信失败!");
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onSmsSuccess() {
        toast("验证码已发送");
        // 60000 ms in total with 1000 ms ticks: the button counts down in whole seconds from about
        // 60, then shows 重新获取.
        SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(getCodeButton, 60000, 1000);
        smsCountDownTimer.start();
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        // Phone is capped at 11 characters, password at 16 and code at 8; Validator still decides
        // validity on tap.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        passwordInput = (EditText) findViewById(R.id.et_psw);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        codeInput = (EditText) findViewById(R.id.et_code);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        backButton = findViewById(R.id.iv_back);
        registerButton = (Button) findViewById(R.id.btn_regist);
        // Tapping the protocol button only opens the user protocol page.
        findViewById(R.id.radioButton).setOnClickListener((v) -> Navigator.openUserProtocol(this));
    }
}
