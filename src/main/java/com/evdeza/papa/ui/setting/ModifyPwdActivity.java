/*
 * Handles four password flows on one screen, chosen by an int pageType: 1 changes the login
 * password, 2 changes the pay password, 3 sets a first pay password and 4 sets a first login
 * password. start() passes the requested type. initViews turns 2 into 3, or 1 into 4, when the
 * cached user has no such password yet; it also hides the old-password field for the set flows and
 * applies pay styling. submit validates the fields for the final pageType, builds one Api Single
 * with the passwords passed through DESAndBase64, and on success refreshes user info, toasts and
 * closes.
 */
package com.evdeza.papa.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityModifyPwdBinding;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.papa.ui.login.ForgetPayPswActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.Api;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;

@ModuleId(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<ActivityModifyPwdBinding> {
    /**
     * Controls both the layout tweaks and which API call submit makes; only the values 1 to 4 lead
     * to a request.
     */
    private int pageType;
    /**
     * Taken from the cached user in initViews and sent with the login-password requests.
     */
    private String phone = "";

    /**
     * type is expected to be 1 to 4; initViews may still change it depending on the cached user.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    private void submit() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        // The old password is not trimmed but the new ones are, so leading or trailing spaces
        // count only in the old password.
        String oldPwd = binding.currentPwdEdit.getText();
        String pwd = binding.pwdEdit.getText().trim();
        String surePwd = binding.surePwdEdit.getText().trim();
        // Stays null when any check fails. Each Validator chain short-circuits, so the first
        // failing check skips the rest, and a null request means nothing is sent.
        Single request = null;
        switch (pageType) {
            //修改登录密码
            case 1:
                if (Validator.checkOldPassword(oldPwd)
                        && Validator.checkPassword(pwd, R.string.input_new_password)
                        && Validator.checkPassword(surePwd, R.string.input_confirm_password)
                        && Validator.checkSame(pwd, surePwd)) {
                    String newLoginPwd = DESAndBase64(pwd);
                    String oldLoginPwd = DESAndBase64(oldPwd);
                    request = ServiceFactory.create(Api.class).changeLoginPwd(phone, oldLoginPwd, newLoginPwd, authCore.getTicket());
                }
                break;
            //修改支付密码
            case 2:
                if (Validator.checkOldPassword(oldPwd)
                        && Validator.checkPayPassword(pwd, R.string.input_pay_password)
                        && Validator.checkPayPassword(surePwd, R.string.input_pay_confirm_password)
                        && Validator.checkSame(pwd, surePwd)) {
                    String newPayPwd = DESAndBase64(pwd);
                    String oldPayPwd = DESAndBase64(oldPwd);
                    long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                    request = ServiceFactory.create(Api.class).resetPayPwd(uid + "", oldPayPwd, newPayPwd, authCore.getTicket());
                }
                break;
            //设置支付密码
            case 3:
                // Case 3 has no old password, so only the new and confirm values are checked,
                // using the pay-password rules.
                if (Validator.checkPayPassword(pwd, R.string.input_new_password)
                        && Validator.checkPayPassword(surePwd, R.string.input_confirm_password)
                        && Validator.checkSame(pwd, surePwd)) {
                    long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                    request = ServiceFactory.create(Api.class).setPayPwd(uid + "", DESAndBase64(pwd), authCore.getTicket());
                }
                break;
            //设置登录密码
            case 4:
                // Same as case 3 but with the login-password rules; this request carries both
                // phone and uid.
                if (Validator.checkPassword(pwd, R.string.input_new_password)
                        && Validator.checkPassword(surePwd, R.string.input_confirm_password)
                        && Validator.checkSame(pwd, surePwd)) {
                    String newLoginPwd = DESAndBase64(pwd);
                    long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                    request = ServiceFactory.create(Api.class).setLoginPwd(phone, newLoginPwd, uid + "", authCore.getTicket());
                }
                break;
        }

        if (request != null) {
            // Only a successful result reaches the subscriber. It requests the user info again so
            // that cached flags such as isBindPasswd and isBindPaymentPwd can reflect the change.
            request.compose(RxHelper.singleMainResult(true))
                    .doOnError(new ErrorConsumer(true))
                    .subscribe(o -> {
                        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());

                        toast("修改成功");
                        finish();
                    });
        }

    }


    /**
     * Turns all three fields into pay-style inputs limited to 6 characters by a LengthFilter;
     * setFilters replaces any filters the fields already had.
     */
    private void initPayPwdViews() {
        binding.pwdEdit.applyPayStyle();
        binding.surePwdEdit.applyPayStyle();
        binding.currentPwdEdit.applyPayStyle();

        binding.currentPwdEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        binding.pwdEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        binding.surePwdEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        binding.pwdEdit.setPay(true);
        binding.surePwdEdit.setPay(true);
        binding.currentPwdEdit.setPay(true);
    }

    @Override
    protected void initViews() {
        // Defaults to 1, change login password, when no type extra is given.
        pageType = getIntent().getIntExtra("type", 1);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // Example: start(ctx, 2) for a user whose isBindPaymentPwd() is false becomes 3, so the
        // set-pay-password branch below runs instead.
        if (pageType == 2 && userInfo != null && !userInfo.isBindPaymentPwd()) {
            pageType = 3;
        }
        // 修改登录密码
        String title = "";
        if (pageType == 1) {
            //没有登录密码
            if (userInfo == null || !userInfo.isBindPasswd()) {
                pageType = 4;
                binding.currentPwdEdit.setVisibility(View.GONE);
                binding.dividerView.setVisibility(View.GONE);
                binding.confirmText.setVisibility(View.GONE);
                title = "设置登录密码";
            } else {
                title = "修改登录密码";
            }
        } else if (pageType == 2) {
            title = "修改支付密码";

            initPayPwdViews();
        } else if (pageType == 3) {
            binding.currentPwdEdit.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.GONE);
            binding.confirmText.setVisibility(View.GONE);
            title = "支付密码设置";
            initPayPwdViews();
        }
        binding.titleText.setText(title);
        // Makes this activity the binding's click handler; onClick then routes btn_commit and
        // btn_forget by view id.
        binding.setClickListener(this);
        if (userInfo != null) {
            phone = userInfo.getPhone();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //提交
            case R.id.btn_commit:
                submit();
                break;
            //忘记密码
            case R.id.btn_forget:
                // Only pageType 2 opens pay-password recovery; every other type goes to the login
                // forget-password screen, and this screen closes in both cases.
                if (pageType == 2) {
                    ForgetPayPswActivity.start(this);
                } else {
                    Navigator.openForgetPassword(this);
                }
                finish();
                break;
        }
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }
}
