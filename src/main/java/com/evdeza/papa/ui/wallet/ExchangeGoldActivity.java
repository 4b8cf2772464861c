/*
 * Lets the user convert a diamond balance into gold coins. onCreate loads the wallet cached in
 * IPayCore, wires the views and shows the balance, and ExchangeGoldTextWatcher previews the gold
 * amount as the user types. The confirm button checks the count against the digit, multiple-of-ten
 * and balance rules before opening a PassWordFragment. exchangeGold2 then sends the request behind
 * a progress dialog, which onExchangeGold or onExchangeGoldFail dismisses. A successful exchange
 * clears the input and stores the returned wallet back in IPayCore.
 */
package com.evdeza.papa.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.utils.FormatUtils;
import com.evdeza.papa.ui.widget.password.PassWordFragment;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class ExchangeGoldActivity extends BaseActivity {

    EditText exchangeNumberInput;
    TextView goldExchangeText;
    /**
     * Created at field initialisation with this activity, but it reads exchangeNumberInput and
     * goldExchangeText, so it is attached only after initViews has assigned them.
     */
    private TextWatcher amountWatcher = new ExchangeGoldTextWatcher(this);
    private TextView confirmButton;
    private WalletInfo walletInfo;
    private PassWordFragment passwordFragment;
    private TextView gewNumberText;
    private TextView tipsText;

    private void initViews() {
        gewNumberText = ((TextView) findViewById(R.id.gew_number));
        exchangeNumberInput = (EditText) findViewById(R.id.gew_exchange_number);
        goldExchangeText = (TextView) findViewById(R.id.gold_exchange_number);
        this.confirmButton = (TextView) findViewById(R.id.confirm_exchange);
        tipsText = findViewById(R.id.tv_exchange_gold_tips);

        // The tip is formatted once here, while the watcher rereads the rate from shared
        // preferences on every edit.
        tipsText.setText(getString(R.string.exchange_gold_tips, String.valueOf(SharedPreferenceUtils.getExchangeGoldRate())));

        confirmButton.setOnClickListener(v -> {
            String number = exchangeNumberInput.getText().toString();
            // Any non-digit character, such as a minus sign or decimal point, makes the click do
            // nothing and shows no toast. An empty string passes this check because it has no
            // characters, so it reaches the empty-input toast below.
            if (!isDigitsOnly(number)) {
                return;
            }
            if (StringUtil.isEmpty(number)) {
                toast(R.string.input_jewel_count);
                return;
            }
            long count;
            try {
                // The text holds only digits here, so this fails only on overflow, for example a
                // twenty-digit entry.
                count = Long.parseLong(number);
            } catch (NumberFormatException e) {
                toast(R.string.input_correct_jewel_count);
                return;
            }
            // Counts must be multiples of ten: 30 passes and 25 is rejected.
            if (!isValidJewelCount(count)) {
                toast(R.string.input_correct_jewel_count);
                return;
            }
            // A missing wallet gets the same toast as a count above the balance.
            if (walletInfo == null || count > walletInfo.getDiamondNum()) {
                toast(R.string.jewel_count_disagree);
                return;
            }
            // Any earlier password dialog is removed first, so only one instance is shown and it
            // carries the latest count.
            if (passwordFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(passwordFragment).commitAllowingStateLoss();
                passwordFragment = null;
            }
            passwordFragment = PassWordFragment.newInstance(count);
            if (!passwordFragment.isAdded()) {
                passwordFragment.show(getSupportFragmentManager(), "PassWordFragment");
            }
        });
        exchangeNumberInput.addTextChangedListener(amountWatcher);
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
    }

    private void refreshWalletInfo() {
        showWalletInfo(walletInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar("兑换金币");
        walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        initViews();
        refreshWalletInfo();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onExchangeGold(WalletInfo walletInfo) {
        // Runs on a successful exchange. It dismisses the progress dialog that exchangeGold2
        // opened, and clearing the input fires the watcher, which resets the preview to zero.
        getDialogManager().dismissDialog();
        toast("兑换成功");
        //清空数量
        exchangeNumberInput.setText("");
        showWalletInfo(walletInfo);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onExchangeGoldFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    /**
     * Returns true for an empty string because the loop never runs. Character.isDigit also accepts
     * non-ASCII digit characters.
     */
    final boolean isDigitsOnly(String cs) {
        int sz = cs.length();
        for (int i = sz; --i >= 0; ) {
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null context is ignored. No extras are passed, because the activity reads the wallet from
     * IPayCore itself.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExchangeGoldActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null wallet leaves the display unchanged. Otherwise this shows the balance, resets the
     * preview to the dimmed zero state and stores the wallet as IPayCore's current one.
     */
    private void showWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            gewNumberText.setText(FormatUtils.formatDouble(walletInfo.getDiamondNum()));
            goldExchangeText.setText("= 0 金币");
            goldExchangeText.setTextColor(Color.parseColor("#33FFFFFF"));
            CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
        }
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    /**
     * Also true for 0 and for negative multiples of ten. The digit check keeps negatives out of
     * the confirm path.
     */
    boolean isValidJewelCount(long count) {
        return count % 10L == 0L;
    }

    /**
     * Shows a progress dialog, encodes the password with DESAndBase64 and asks IPayCore to
     * exchange, narrowing the count to int for that call. The result comes back through
     * onExchangeGold or onExchangeGoldFail.
     */
    public void exchangeGold2(long diamondNum, String password) {
        getDialogManager().showProgressDialog(this, "请稍后...");
        String pwd = DESAndBase64(password);
        CoreManager.getCore(IPayCore.class).exchangeGold((int)diamondNum, pwd);
    }
}
