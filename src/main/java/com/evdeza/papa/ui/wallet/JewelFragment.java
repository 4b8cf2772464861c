/*
 * Shows the diamond balance on a wallet tab and offers withdrawal and gold exchange. initData
 * shows the balance cached in IPayCore at once and then requests a fresh one, which arrives
 * through onGetWalletInfo. Exchange results and wallet updates refresh the same label. Withdrawal
 * first asks IAuthCore whether a phone is bound and disables its button until onIsPhone or
 * onIsphoneFail answers; the answer opens WithdrawActivity or BinderPhoneActivity.
 */
package com.evdeza.papa.ui.wallet;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseFragment;
import com.evdeza.papa.libcommon.utils.FormatUtils;
import com.evdeza.papa.ui.login.BinderPhoneActivity;
import com.evdeza.papa.ui.withdraw.WithdrawActivity;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient;
import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class JewelFragment extends BaseFragment {

    TextView diamondNumText;
    Button withdrawButton;
    Button exchangeButton;
    /**
     * Set only when this fragment's withdraw button starts a phone check, so a phone-check reply
     * that arrives without that click is ignored here.
     */
    boolean waitingForPhoneCheck;

    @Override
    public void initData() {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
        // The cached value is shown first so the label is not blank while the refresh is pending.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void initViews() {
        this.diamondNumText = (TextView) mView.findViewById(R.id.tv_diamondNum);
        this.withdrawButton = (Button) mView.findViewById(R.id.wallet_jewel_tixian);
        this.exchangeButton = (Button) mView.findViewById(R.id.wallet_jewel_exchange);
    }

    @Override
    public void bindListeners() {
        withdrawButton.setOnClickListener(v -> {
            waitingForPhoneCheck = true;
            CoreManager.getCore(IAuthCore.class).isPhone(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            // Disabled to stop repeated checks while one is in flight; both reply handlers enable
            // it again.
            withdrawButton.setClickable(false);
        });
        exchangeButton.setOnClickListener(v -> ExchangeGoldActivity.start(getContext()));
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onIsPhone() {
        this.withdrawButton.setClickable(true);
        if (!waitingForPhoneCheck) {
            return;
        }
        // Cleared before navigating, so a second success reply does not open WithdrawActivity
        // again.
        waitingForPhoneCheck = false;
        startActivity(new Intent(getContext(), WithdrawActivity.class));
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onIsphoneFail(String error) {
        this.withdrawButton.setClickable(true);
        if (!waitingForPhoneCheck) {
            return;
        }
        // Unlike onIsPhone, this handler leaves waitingForPhoneCheck set.
        startActivity(new Intent(getContext(), BinderPhoneActivity.class));
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onRequestExchange(ExchangerInfo exchangerInfo) {
        if (exchangerInfo != null) {
            showDiamondNum(exchangerInfo.diamondNum);
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    /**
     * FormatUtils decides the text; the value comes from WalletInfo or ExchangerInfo.
     */
    private void showDiamondNum(double diamondNum) {
        diamondNumText.setText(FormatUtils.formatDouble(diamondNum));
    }

    @Override
    public int getLayoutId() {
        return R.layout.wallet_fragment_jewel;
    }
}
