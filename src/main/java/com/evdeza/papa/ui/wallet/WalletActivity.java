/*
 * Hosts the wallet screen, showing the diamond balance with two decimals and linking to gift
 * income and expense bills, withdrawal records, gold exchange and withdrawal. onCreate sets the
 * layout, wires the views and then loads data: IPayCore's cached wallet is shown before a fresh
 * one is requested, and the fresh one returns through onGetWalletInfo. Exchange and withdrawal are
 * refused with a toast while YouthModelManager reports that youth mode is ready to open.
 * Withdrawal asks IAuthCore whether a phone is bound, and the reply handlers open WithdrawActivity
 * or BinderPhoneActivity.
 */
package com.evdeza.papa.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.bills.BillGiftExpendActivity;
import com.evdeza.papa.ui.bills.BillGiftInComeActivity;
import com.evdeza.papa.ui.bills.WithdrawBillsActivity;
import com.evdeza.papa.ui.login.BinderPhoneActivity;
import com.evdeza.papa.ui.withdraw.WithdrawActivity;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient;
import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.text.DecimalFormat;

public class WalletActivity extends BaseActivity {

    /**
     * The pattern always prints two decimals and at least one integer digit: 3 becomes "3.00" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private FrameLayout titleLayout;
    private ImageView topBgImage;
    private TextView diamondsText;

    private void showDiamondNum(double diamondNum) {
        diamondsText.setText(decimalFormat.format(diamondNum));
    }

    private void initViews() {
        titleLayout = findViewById(R.id.fl_title);
        diamondsText = findViewById(R.id.diamonds);
        topBgImage = findViewById(R.id.iv_top_bg);
        // Pads the title bar for the status bar, then grows the background image by the same
        // height so it still covers the area behind the title.
        StatusBarUtil.fitStatusBar(this, titleLayout);
        ViewGroup.LayoutParams layoutParams = topBgImage.getLayoutParams();
        layoutParams.height += StatusBarUtil.getStatusBarHeight(this);
        // Setting the changed params back makes the view lay out again with the taller height.
        topBgImage.setLayoutParams(layoutParams);

        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        findViewById(R.id.gifts_received).setOnClickListener(view -> startActivity(new Intent(WalletActivity.this, BillGiftInComeActivity.class)));
        findViewById(R.id.gifts_send).setOnClickListener(view -> startActivity(new Intent(WalletActivity.this, BillGiftExpendActivity.class)));
        findViewById(R.id.exchange_gold).setOnClickListener(v -> {
            if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
                ToastUtils.showToast("当前状态无法兑换");
            } else {
                ExchangeGoldActivity.start(WalletActivity.this);
            }
        });
        findViewById(R.id.cash_in).setOnClickListener(view -> {
            if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
                ToastUtils.showToast("当前状态无法提现");
            } else {
                CoreManager.getCore(IAuthCore.class).isPhone(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            }
        });
        findViewById(R.id.cash_record).setOnClickListener(view -> startActivity(new Intent(WalletActivity.this, WithdrawBillsActivity.class)));
    }

    private void initData() {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // initViews needs the content view set first because it looks up views. initData runs
        // after it because showDiamondNum writes to diamondsText.
        initViews();
        initData();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onIsPhone() {
        // No flag guards this handler, unlike JewelFragment, so any phone-check success delivered
        // to this activity opens withdrawal, whether or not the cash-in button started the check.
        startActivity(new Intent(WalletActivity.this, WithdrawActivity.class));
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onIsphoneFail(String error) {
        // Also unguarded: any phone-check failure delivered here sends the user to bind a phone.
        startActivity(new Intent(WalletActivity.this, BinderPhoneActivity.class));
    }

    /**
     * Updates the balance from the diamond count carried by a withdrawal result, when one is
     * delivered.
     */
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
}
