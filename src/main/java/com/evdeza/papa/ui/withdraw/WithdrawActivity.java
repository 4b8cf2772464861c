/*
 * Withdraw screen: shows the diamond balance, the bound bank card and a list of exchange products,
 * and exchanges diamonds for the selected product. onCreate registers with EventBus, then requests
 * user info and the product list from IWithdrawCore; the results arrive through the @CoreClient
 * callbacks. Tapping an item selects it and decides which withdraw button is visible. The active
 * button asks for confirmation through PasswordDialogCallback. Card binding happens in
 * BindBankActivity, and its RefreshInfo event reloads the user info here.
 */
package com.evdeza.papa.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.setting.ModifyPwdActivity;
import com.evdeza.papa.ui.wallet.adapter.WithdrawJewelAdapter;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCore;
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient;
import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_core.withdraw.bean.RefreshInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseActivity {

    private TextView diamondNumView;
    private FrameLayout bindBankLayout;
    private RelativeLayout bindSucceedLayout;
    private TextView bankCardView, userNameView;
    private RecyclerView recyclerView;
    private Button withdrawButton, withdrawDisabledButton;
    private WithdrawJewelAdapter adapter;
    private TextView tipView;

    /**
     * Set only in onGetWithdrawUserInfo and read by updateButtons.
     */
    private boolean hasBankAccount;
    /**
     * Starts as an empty instance, so BindBankActivity always gets a non-null extra, even before
     * user info arrives. Each non-null onGetWithdrawUserInfo replaces it.
     */
    private WithdrawInfo withdrawInfo=new WithdrawInfo();
    /**
     * Two fixed decimals, e.g. 1234.5 shows as 1234.50.
     */
    private DecimalFormat diamondFormat=new DecimalFormat("0.00");

    /**
     * Null until an item is tapped. PasswordDialogCallback checks it before asking for the
     * password, and submitExchange reads its cashProdId.
     */
    public WithdrwaListInfo selectedItem;

    private void loadWithdrawUserInfo(){
        CoreManager.getCore(IWithdrawCore.class).getWithdrawUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    /**
     * Marks only position pos as selected. For example, pos 2 in four items sets item 2 true and
     * items 0, 1 and 3 false, then redraws the list and records the item. An empty list returns
     * early and leaves selectedItem unchanged.
     */
    private void selectItem(int pos){
        List<WithdrwaListInfo> tempList=adapter.getData();
        if (ListUtils.isEmpty(tempList)){
            return;
        }
        for(int i=0;i<tempList.size();i++){
            tempList.get(i).isSelected=pos==i;
        }
        adapter.notifyDataSetChanged();
        selectedItem=tempList.get(pos);

        updateButtons(selectedItem);
    }


    private void setListeners() {
        // Both layouts open BindBankActivity with the current withdrawInfo, which decides there
        // between the bind and modify title.
        bindBankLayout.setOnClickListener(v -> {
            Intent intent=new Intent(getApplicationContext(),BindBankActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("withdrawInfo",withdrawInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        bindSucceedLayout.setOnClickListener(v -> {
            Intent intent=new Intent(getApplicationContext(),BindBankActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("withdrawInfo",withdrawInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        withdrawButton.setOnClickListener(v -> {
            UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            // With no cached user nothing happens. Without a bound payment password,
            // ModifyPwdActivity opens instead of the confirmation.
            if (cacheLoginUserInfo == null) return;
            if(cacheLoginUserInfo.isBindPaymentPwd()) {
                getDialogManager().showOkCancelDialog("您将要兑换" + selectedItem.getCashProdName(), true, new PasswordDialogCallback(this));
            } else {
                ModifyPwdActivity.start(this, 3);
            }

        });
    }

    private void initData(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new WithdrawJewelAdapter();
        adapter.setOnItemClickListener((adapter,view,position)-> selectItem(position));
        recyclerView.setAdapter(adapter);
        loadWithdrawUserInfo();
        loadWithdrawList();

        // Tax tips take priority. The contact notice shows only when there are no tips and getQq
        // is non-empty; otherwise the tip view keeps its layout text.
        TaxInfo info = CoreManager.getCore(IWithdrawCore.class).getTaxInfo();
        Contact contact= DemoCache.readContactInfo();
        if(info!=null) {
            tipView.setText(info.getTips());
        } else if(contact!=null && !TextUtils.isEmpty(contact.getQq())) {
            tipView.setText(getString(R.string.withdraw_notice,"example_support"));
        }
    }

    private void loadWithdrawList(){
        CoreManager.getCore(IWithdrawCore.class).getWithdrawList();
    }

    /**
     * Sends the exchange for the selected item, with the password passed through DESAndBase64. The
     * outcome returns through onRequestExchange or onRequestExchangeFail.
     */
    public void submitExchange(String ps) {
        CoreManager.getCore(IWithdrawCore.class).requestExchange(CoreManager.getCore(IAuthCore.class).getCurrentUid(),selectedItem.cashProdId,DESAndBase64(ps));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Registered before loading so that RefreshInfo posted by BindBankActivity reaches
        // refreshEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.withdraw));
        findViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawList(List<WithdrwaListInfo> list){
        // A null or empty list leaves the current adapter data in place.
        if(list!=null&&list.size()>0){
                adapter.setNewData(list);
        }
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawListFail(String err){
        toast("获取提现列表失败");
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawUserInfo(WithdrawInfo info){

        // A null result is ignored and the previous withdrawInfo is kept. Otherwise exactly one of
        // the bind prompt and the bound-card layout shows, chosen by whether bankAccount is
        // non-empty, and the balance is redrawn.
        if (info != null) {
            withdrawInfo = info;
            hasBankAccount = !TextUtils.isEmpty(info.bankAccount);
            bindBankLayout.setVisibility(hasBankAccount?View.GONE:View.VISIBLE);
            bindSucceedLayout.setVisibility(hasBankAccount?View.VISIBLE:View.GONE);
            diamondNumView.setText(diamondFormat.format(info.diamondNum));

            if (hasBankAccount) {
                bankCardView.setText("银行卡账号：" + info.bankAccount);
                userNameView.setText("姓名：" + info.bankAccountName);
            }

        }

    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawUserInfoFail(String err){
        toast(err);
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onRequestExchange(ExchangerInfo info){
        // Updates only the displayed balance. withdrawInfo.diamondNum keeps the value from the
        // last user-info load, and that is what updateButtons compares.
        if(diamondNumView!=null){
            diamondNumView.setText(diamondFormat.format(info.diamondNum));
        }
        getDialogManager().showOkDialog(getString(R.string.exchange_success), (ConfirmDialog.ConfirmDialogCallback) null);
    }
    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onRequestExchangeFail(String err){
        toast(err);
    }



    /**
     * Runs on the main thread when BindBankActivity posts RefreshInfo after a successful bind,
     * reloading the card layout and balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo info){
       loadWithdrawUserInfo();
    }


    /**
     * Called only from selectItem. The active button shows only with a bound card and enough
     * diamonds: a balance of 100 against a cost of 120 shows the disabled button, and a cost of
     * 100 shows the active one.
     */
    private void updateButtons(WithdrwaListInfo item) {
        if(hasBankAccount) {
            if(withdrawInfo.diamondNum>=item.diamondNum) {
                withdrawDisabledButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawDisabledButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
        } else {
            withdrawDisabledButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
        }
    }

    private void findViews(){
        diamondNumView = (TextView) findViewById(R.id.gew_number);
        bindBankLayout = (FrameLayout) findViewById(R.id.rly_binder);
        bindSucceedLayout=(RelativeLayout)findViewById(R.id.rly_binder_succeed);
        bankCardView = (TextView) findViewById(R.id.tv_bank_card);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        withdrawDisabledButton = (Button) findViewById(R.id.btn_withdraw_un);
        tipView = findViewById(R.id.tv_tip);
        // Adds the rules action only when mTitleBar is non-null; findViews runs after initTitleBar
        // in onCreate.
        if (mTitleBar != null) {
            mTitleBar.addAction(new RuleTitleClickListener(this, "提现规则"));
        }
    }
}
