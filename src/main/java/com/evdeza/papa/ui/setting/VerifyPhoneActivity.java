/*
 * Verifies a phone number by SMS code in two modes chosen by the isForgetPwd extra. When it is
 * true, the user's bound phone is prefilled and locked, and a correct code opens ModifyPwdActivity
 * with type 3 to set a pay password. When it is false, the user types a new phone and the code
 * binds it. sendCode2 requests a code and starts a 60-second SmsCountDownTimer on the get-code
 * button, while submit checks the phone and code and branches on the mode. VerifyPhoneTextWatcher
 * keeps the commit button enabled only while both fields have text.
 */
package com.evdeza.papa.ui.setting;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityVerifyPhoneBinding;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.papa.ui.login.SmsCountDownTimer;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.Api;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.smscode.CodeModel;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.coremanager.CoreManager;

@ModuleId(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<ActivityVerifyPhoneBinding> {

    /**
     * Read once in initViews; it selects the title, the code type requested and which request
     * submit makes.
     */
    private boolean isForgetPwd;
    /**
     * Kept so a resend can cancel the running countdown and onDestroy can stop it.
     */
    private SmsCountDownTimer countDownTimer;

    /**
     * One watcher instance serves both fields, because it re-reads both on every change.
     */
    private TextWatcher textWatcher = new VerifyPhoneTextWatcher(this);

    /**
     * Sends the current uid and ticket along with the new phone and code; the activity closes only
     * after a successful result.
     */
    private void bindPhone2(String phone, String code) {
        ServiceFactory.create(Api.class)
                .bindPhone(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", phone, code, CoreManager.getCore(IAuthCore.class).getTicket())
                .compose(RxHelper.singleMainResult(true))
                .doOnError(new ErrorConsumer(true))
                .subscribe(result -> {
                    ToastUtils.show("修改成功");
                    finish();
                });
    }

    private void submit() {
        String code = binding.codeEdit.getText().toString().trim();
        String phone = binding.phoneEdit.getText().toString().trim();
        // Both checks short-circuit, so an invalid phone stops the code from being checked at all.
        if (Validator.checkPhone(phone) && Validator.checkCode(code)) {
            if (isForgetPwd) {
                verifyCode2(phone, code);
            } else {
                bindPhone2(phone, code);
            }
        }
    }

    private void sendCode2() {
        String phone = binding.phoneEdit.getText().toString().trim();
        // The phone format check is skipped in forgot-password mode, where initViews prefills and
        // locks the field whenever a cached phone exists.
        if (!isForgetPwd && !TextFormatUtils.isPhoneNumber(phone)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // The matching "hide" is posted in doFinally, so it follows "show" on both success and
        // error.
        RxBus.get().post("show");
        // code type 6 verifies the bound phone, 7 binds a new one
        CodeModel.get().sendCode(phone, isForgetPwd ? 6 : 7)
                .doOnError(throwable -> {
                    toast(throwable.getMessage());
                })
                .doFinally(() -> {
                    RxBus.get().post("hide");
                })
                .subscribe(result -> {
                    ToastUtils.show("验证码已发送到您的手机，请注意查收");
                    // Cancelling first stops two timers from driving the button at once after a
                    // resend. Example: 60000 ms in total with 1000 ms ticks gives 60 ticks.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new SmsCountDownTimer(binding.getCodeButton, 60000, 1000);
                    countDownTimer.start();
                });
    }

    @Override
    protected void initViews() {
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        binding.titleText.setText(isForgetPwd ? "验证手机号" : "更改绑定手机号");
        // Locking the field means the code is sent to and checked against the phone on file; the
        // clear button is hidden because the text cannot change.
        if (isForgetPwd && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null && !TextUtils.isEmpty(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone())) {
            binding.phoneEdit.setText(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone());
            binding.phoneEdit.setEnabled(false);
            binding.clearPhoneButton.setVisibility(View.GONE);
        }

        binding.getCodeButton.setOnClickListener(v -> sendCode2());
        binding.commitButton.setOnClickListener(v -> submit());

        binding.clearPhoneButton.setOnClickListener(v -> {
            binding.phoneEdit.setText("");
        });

        binding.backButton.setOnClickListener(v -> {
            finish();
        });

        binding.phoneEdit.addTextChangedListener(textWatcher);
        binding.codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void verifyCode2(@NonNull String phone, String code) {
        ServiceFactory.create(Api.class)
                .verifyCode(phone, code)
                .compose(RxHelper.singleMainResult(true))
                .doOnError(new ErrorConsumer(true))
                .subscribe(result -> {
                    // Type 3 is ModifyPwdActivity's set-pay-password flow; this screen finishes so
                    // that Back from there skips it.
                    ModifyPwdActivity.start(this, 3);
                    this.finish();
                });
    }
}
