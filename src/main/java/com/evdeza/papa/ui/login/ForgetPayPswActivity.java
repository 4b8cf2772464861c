/*
 * Screen for resetting the pay password with a phone number, an SMS code and a new password, built
 * on the MVP base with ForgetPayPswPresenter bound by annotation. Button clicks validate the
 * fields, show a progress dialog and call the presenter. The presenter answers through the
 * IForgetPayPswView methods, which hide the dialog and toast the result. A successful SMS send
 * starts a one-minute countdown on the code button. The single timer field is replaced on each
 * send and cancelled in onDestroy.
 */
package com.evdeza.papa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.pay.presenter.ForgetPayPswPresenter;
import com.evdeza.xchat_core.pay.view.IForgetPayPswView;

@PresenterBinding(ForgetPayPswPresenter.class)
public class ForgetPayPswActivity extends BaseMvpActivity<IForgetPayPswView, ForgetPayPswPresenter> implements View.OnClickListener, IForgetPayPswView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pswEdit;
    private Button getCodeButton;
    private ImageView clearButton;

    private SmsCountDownTimer countDownTimer;

    @Override
    public void apiFailed(String message) {
        // This is the presenter's failure path; hiding the dialog here keeps it from staying on
        // screen after a failed request.
        getDialogManager().hideProgressDialog();
        ToastUtils.showToast(message);
    }

    public static void start(Context context) {
        // A null context starts nothing.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ForgetPayPswActivity.class);
            context.startActivity(intent);
        }
    }

    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Length filters cap input at 11 characters for the phone, 16 for the password and 8 for
        // the code. Whether the content is acceptable is still decided by Validator at click time.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        pswEdit = (EditText) findViewById(R.id.et_psw);
        pswEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        // The clear button carries the btn_cancel id, so onClick treats a tap on it as closing the
        // screen.
        clearButton = (ImageView) findViewById(R.id.btn_cancel);
    }

    public void initListeners() {
        findViewById(R.id.btn_modify).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code: {
                // The phone is trimmed here before validation, while the reset branch below reads
                // all three fields untrimmed.
                String phoneStr = phoneEdit.getText().toString().trim();
                if (Validator.isValidPhone(phoneStr)) {
                    // This dialog is closed again by sendSmsSuccess on success or by apiFailed on
                    // error.
                    getDialogManager().showProgressDialog(currentActivity, getString(R.string.waiting_text));
                    getMvpPresenter().requestSMSCode(phoneStr);
                }
            }
            break;
            case R.id.btn_modify: {
                String phoneStr = phoneEdit.getText().toString();
                String pswStr = pswEdit.getText().toString();
                String codeStr = codeEdit.getText().toString();
                // All three checks must pass, or no dialog is shown and no reset request is made.
                if (Validator.isValidPhone(phoneStr) && Validator.isValidSmsCode(codeStr) && Validator.isValidPassword(pswStr)) {
                    // This dialog is closed by resetPswSuccess on success or by apiFailed on
                    // error.
                    getDialogManager().showProgressDialog(currentActivity, getString(R.string.waiting_text));
                    getMvpPresenter().requestResetPayPsw(phoneStr, codeStr, pswStr);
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
        setContentView(R.layout.activity_forget_pay_psw);
        initViews();
        initListeners();
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the running countdown here keeps it from outliving the destroyed activity and
        // its button.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void resetPswSuccess() {
        getDialogManager().hideProgressDialog();
        ToastUtils.showToast("重置密码成功！");
        finish();
    }

    @Override
    public void sendSmsSuccess() {
        getDialogManager().hideProgressDialog();
        ToastUtils.showToast("验证码已发送");
        // The previous timer is cancelled first, so a repeated send restarts the countdown instead
        // of leaving two timers driving the same button.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer= null;
        }

        // 60000 ms with 1000 ms steps gives a 60-step, one-minute countdown.
        countDownTimer = new SmsCountDownTimer(getCodeButton, 60000, 1000);
        countDownTimer.start();
    }
}
