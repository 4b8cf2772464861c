/*
 * Screen for binding or changing the withdrawal bank card. onCreate reads the WithdrawInfo extra,
 * then binds views, prefills fields and attaches listeners, in that order. The get-code button
 * requests an SMS code for the logged-in user's phone, and SmsCodeObserver reports back through
 * showSmsSent or showError. The bind button validates the input and hands it to IWithdrawCore. The
 * result returns through the onBinderBank callbacks, and success posts RefreshInfo so the withdraw
 * screen reloads.
 */
package com.evdeza.papa.ui.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.utils.StringFormatUtils;
import com.evdeza.papa.ui.login.SmsCountDownTimer;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.smscode.CodeModel;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCore;
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient;
import com.evdeza.xchat_core.withdraw.bean.RefreshInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;

public class BindBankActivity extends BaseActivity {
    private TextView titleView;
    private EditText bankCardInput;
    private EditText nameInput;
    private EditText smsCodeInput;
    /**
     * Package-private so BankCardTextWatcher can toggle it and showSmsSent can hand it to the
     * countdown timer.
     */
    TextView getCodeView;
    private TextView bindButton;
    private TextView smsResultView;
    private WithdrawInfo withdrawInfo;
    /**
     * Set in sendSmsCode and read back by SmsCodeObserver. It starts empty and keeps its previous
     * value when the cached user is null.
     */
    String phone = "";

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        bankCardInput = findViewById(R.id.et_bank_card);
        nameInput = findViewById(R.id.et_name);
        smsCodeInput = findViewById(R.id.et_smscode);
        getCodeView = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
        smsResultView = findViewById(R.id.tv_send_sms_code_result);

        // The title says modify when the passed WithdrawInfo already holds an account number,
        // otherwise bind; a null extra counts as no account.
        titleView.setText(withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.bankAccount) ? "修改银行卡" : "绑定银行卡");
    }

    private void bindListeners() {
        getCodeView.setOnClickListener(view -> sendSmsCode());
        bindButton.setOnClickListener(view -> submitBind());
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        bankCardInput.addTextChangedListener(new BankCardTextWatcher(this));
    }

    private void sendSmsCode() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            phone = userInfo.getPhone();
        }
        // A null user with no earlier phone leaves this empty, so the user is asked to bind a
        // phone and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.bind_phone);
            return;
        }
        CodeModel.get().sendCode(phone, 5).compose(bindToLifecycle())
                .subscribe(new SmsCodeObserver(this));

        // Clears the previous result line; showSmsSent fills it again on success.
        smsResultView.setText("");
    }

    /**
     * Runs before bindListeners, so prefilling the card number does not go through
     * BankCardTextWatcher. The cursor is placed after the prefilled number.
     */
    private void initData() {
        if (withdrawInfo != null) {
            if (!TextUtils.isEmpty(withdrawInfo.bankAccount)) {
                bankCardInput.setText(withdrawInfo.bankAccount);
                bankCardInput.setSelection(withdrawInfo.bankAccount.length());
            }
            if (!TextUtils.isEmpty(withdrawInfo.bankAccountName)) {
                nameInput.setText(withdrawInfo.bankAccountName);
            }
        }

    }

    /**
     * Success callback for binderBank: posts RefreshInfo so WithdrawActivity reloads its account
     * info, then closes this screen.
     */
    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onBinderBank() {
        toast("绑定成功");
        EventBus.getDefault().post(new RefreshInfo());
        finish();
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onBinderBankFail(String error) {
        toast(error);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        bindViews();
        initData();
        bindListeners();
    }

    /**
     * Checks run in order: card present, card format, name, code. The first failure toasts and
     * stops, so each tap shows at most one message. Once every check passes, the trimmed values go
     * to binderBank.
     */
    private void submitBind() {
        String bankCard = bankCardInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        String code = smsCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtil.show(getString(R.string.input_bank_card));
            return;
        }
        if (!TextFormatUtils.isBankCardNumber(bankCard)) {
            ToastUtil.show(getString(R.string.input_correct_bank_card));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.input_bank_card_name));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.input_verification_code));
            return;
        }

        CoreManager.getCore(IWithdrawCore.class).binderBank(bankCard, name,  code);
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    /**
     * Starts a countdown on the get-code button, built with 60000 and 1000 ms. It then fills the
     * tip template's placeholder with the phone as reformatted by formatStringWithBlank.
     */
    public void showSmsSent(String phone) {
        SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(getCodeView, 60000L, 1000L);
        smsCountDownTimer.start();

        // 对手机号做些处理
        String formatNumber = StringFormatUtils.formatStringWithBlank(phone, 3, 7);
        String result = MessageFormat.format(getResources().getString(R.string.tips_bind_alipay_sms_code), formatNumber);
        smsResultView.setText(result);
    }

    public void showError(String error) {
        toast(error);
    }
}
