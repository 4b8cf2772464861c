/*
 * Screen for binding a phone number to the current user: the user requests an SMS code, then
 * submits the phone and code together. Clicks validate the input and call IAuthCore. Results come
 * back through the IAuthClient-annotated methods, which close the progress dialog and show a
 * toast. They then either finish the screen or start a one-minute countdown on the code button.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 绑定手机号界面
 *
 */

public class BinderPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    TextView getCodeButton;
    private TextView bindButton;
    ImageView clearButton;

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        bindButton = (TextView) findViewById(R.id.btn_binder);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        findView(R.id.btn_cancel).setOnClickListener(v -> finish());
        // Clearing the phone field also hides the clear icon itself.
        clearButton.setOnClickListener(v -> {
            phoneEdit.setText("");
            clearButton.setVisibility(View.GONE);
        });
        phoneEdit.addTextChangedListener(new BinderPhoneTextWatcher(this));
    }

    private void initListeners() {
        getCodeButton.setOnClickListener(v -> {
            String phoneStr = phoneEdit.getText().toString().trim();
            // An invalid phone number sends no request; the outcome of a valid request is reported
            // through onGetSMSCode or onGetSMSCodeFail.
            if (Validator.isValidPhone(phoneStr)) {
                CoreManager.getCore(IAuthCore.class).getSMSCode(phoneStr);

            }
        });

        bindButton.setOnClickListener(v -> {
            String phoneStr = phoneEdit.getText().toString().trim();
            String smsCodeStr = smsCodeEdit.getText().toString().trim();
            // Both the phone and the code must pass validation before anything is sent.
            if (Validator.isValidPhone(phoneStr) && Validator.isValidSmsCode(smsCodeStr)) {
                // The progress dialog stays up until onBinderPhone or onBinderPhoneFail dismisses
                // it.
                getDialogManager().showProgressDialog(this, "正在绑定请稍后...");
                CoreManager.getCore(IAuthCore.class).BinderPhone(CoreManager.getCore(IAuthCore.class).getCurrentUid(), phoneStr, smsCodeStr);
            }
        });
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onBinderPhone() {
        getDialogManager().dismissDialog();
        toast("绑定成功");
        finish();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onBinderPhoneFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        // initViews must run first, because the listeners set up in initListeners use
        // getCodeButton and bindButton, which are null until they are assigned there.
        initViews();
        initListeners();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onGetSMSCode() {
        // 60000 ms total with a 1000 ms interval gives the timer driving the code button 60
        // one-second steps.
        SmsCountDownTimer verifyDownTimer = new SmsCountDownTimer(getCodeButton, 60000, 1000);
        verifyDownTimer.start();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onGetSMSCodeFail(String error) {
        toast(error);
    }
}
