/*
 * Runs the recharge screen: the wallet balance, a list of charge products and a pay button.
 * Products arrive in onGetChargeList, which preselects the first one. The button lists the
 * selected product's pay types and requests an order for the chosen type. onGetChargeOrOrderInfo
 * passes the order to the WeChat SDK, the Alipay SDK, a web page or a mini program, stores orderId
 * and starts polling by posting message -100 to ChargeHandler. Each poll queries the server, and
 * onGetChargeResult either schedules the next poll after 1.5 s while the status is 1, or stops and
 * reports the outcome.
 */
package com.evdeza.papa.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog2;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.bills.ChargeBillsActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.utils.GsonUtils;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.ChargeBean;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.pay.bean.PayInfo;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值Activity
 */
public class ChargeActivity extends BaseActivity {

    private FrameLayout titleBar;
    private TextView chargeButton;
    private TextView goldNumText;//当前金币数量
    private RecyclerView recyclerView;

    private IWXAPI wxApi;

    private ChargeAdapter chargeAdapter;
    private ChargeBean selectedChargeBean;//当前被选中的充值项

    /**
     * pollChargeResult queries only while this is 0 or 1, so storing any other value stops polling
     * even if a -100 message is still queued.
     */
    private int chargeStatus = 0;   //充值结果 0初始状态 1进行中 2成功 3失败 4超时
    /**
     * Set from each new order just before polling starts; every poll queries whatever value it
     * holds at that moment.
     */
    private String orderId = "";
    /**
     * The handler holds this activity, so onDestroy removes pending -100 messages to keep polls
     * from running after the screen is gone.
     */
    private Handler mHandler = new ChargeHandler(this);

    //两位小数
    private DecimalFormat goldFormat = new DecimalFormat("0.##");
    /**
     * Holds the current result query; queryChargeResult will not start another while this one is
     * not disposed, and onDestroy disposes it.
     */
    private Disposable requestDisposable = null;
    private ImageView topBgImage;

    private void initTopViews() {
        titleBar = findViewById(R.id.fl_title);
        chargeButton = findViewById(R.id.btn_charge);
        goldNumText = findViewById(R.id.goldNum);
        topBgImage = findViewById(R.id.iv_top_bg);

        TextView tvTip = findViewById(R.id.tv_tip);
        Contact contactInfo = DemoCache.readContactInfo();
        // The notice is replaced only when cached contact info has a non-empty WeChat field;
        // otherwise the layout's default text stays.
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getWechat())) {
            tvTip.setText(getString(R.string.charge_notice, "example_service"));
        }

        StatusBarUtil.fitTitleBar(this, titleBar);
        // The background height grows by the status bar height, for example 200 px plus a 63 px
        // bar gives 263 px; setLayoutParams applies the change.
        ViewGroup.LayoutParams layoutParams = topBgImage.getLayoutParams();
        layoutParams.height += StatusBarUtil.getStatusBarHeight(this);
        topBgImage.setLayoutParams(layoutParams);
    }

    /**
     * 初始化充值项列表
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        chargeAdapter = new ChargeAdapter();
        recyclerView.setAdapter(chargeAdapter);
        // Tapping a row makes it the product the pay button uses and moves the highlight to it.
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ChargeBean> data = chargeAdapter.getData();
            if (ListUtils.isEmpty(data)) return;

            selectedChargeBean = data.get(position);
            Logger.e("mSelectChargeBean==" + selectedChargeBean);

            onChooseChargePos(data, position);
        });
        // Loading starts only after the adapter exists, because onGetChargeList calls setNewData
        // on it.
        loadWalletInfo();
        loadChargeList();
    }

    private void onChooseChargePos(List<ChargeBean> data, int position) {
        // 设置当前充值选中标志位true和非选中位false
        int size = data.size();
        // Exactly one item ends up selected: for position 2 in a list of 4, items 0, 1 and 3
        // become false. notifyDataSetChanged then redraws every row, which clears the old
        // highlight.
        for (int i = 0; i < size; i++) {
            data.get(i).isSelected = position == i;
        }
        chargeAdapter.notifyDataSetChanged();
    }


    /**
     * ChargeHandler calls this for each -100 message; it queries only for a new order (0) or a
     * pending one (1).
     */
    final void pollChargeResult() {
        if (chargeStatus == 1 || chargeStatus == 0) {
            queryChargeResult(orderId);
        }
    }

    private void bindClickListeners() {

        chargeButton.setOnClickListener(v -> {
            // While youth mode is about to open, no charge can start.
            if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
                ToastUtils.showToast("当前状态无法充值");
                return;
            }
            // If no product is selected yet, or the selected product has no pay types, the button
            // does nothing.
            if (selectedChargeBean == null || selectedChargeBean.chargeTypes == null) {
                return;
            }
            List<ActionItem> actionItems = new ArrayList<>();
            // The popup gets one entry per pay type, and the chosen type string is passed in both
            // type positions of requestCharge.
            for (final ChargeBean.ChargeType type : selectedChargeBean.chargeTypes) {
                actionItems.add(new ActionItem(type.name, () -> {
                    // An entry with an empty type does nothing and opens no progress dialog.
                    if (TextUtils.isEmpty(type.type)) return;
                    // The dialog stays open until onGetChargeOrOrderInfo or
                    // onGetChargeOrOrderInfoFail dismisses it.
                    getDialogManager().showProgressDialog(ChargeActivity.this, getString(R.string.waiting_text), false);
                    CoreManager.getCore(IPayCore.class).requestCharge(selectedChargeBean.chargeProdId,
                            type.type, type.type);
                }));
            }

            new CommonPopupDialog2(this, "", actionItems, "取消").show();
        });

        findViewById(R.id.iv_back_top).setOnClickListener(v -> {
            ChargeActivity.this.finish();
        });

        findViewById(R.id.charge_record).setOnClickListener(v -> {
            startActivity(new Intent(this, ChargeBillsActivity.class));
        });
    }

    public void loadChargeList() {
        // The reply arrives in onGetChargeList or onGetChargeListFail.
        CoreManager.getCore(IPayCore.class).getChargeList(1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        initTopViews();
        bindClickListeners();
        initRecyclerView();

        // The same API object serves both app payment requests and mini program launches.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Drop any queued poll and the in-flight query before the activity is torn down.
        mHandler.removeMessages(-100);
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        super.onDestroy();
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeList(List<ChargeBean> chargeList) {

        // A null or empty list leaves the adapter untouched. The first product is marked selected
        // and stored, so the pay button works without a tap.
        if (chargeList != null && chargeList.size() > 0) {
            for (int i = 0; i < chargeList.size(); i++) {
                ChargeBean bean = chargeList.get(i);
                if (i == 0) {
                    bean.isSelected = true;
                    this.selectedChargeBean = bean;
                }
            }
            chargeAdapter.setNewData(chargeList);
        }

    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeListFail(String message) {
        // Also cancels any queued poll.
        mHandler.removeMessages(-100);
        toast(message);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeOrOrderInfo(OrderInfo orderInfo, String type) {
        // Each branch records orderId and resets chargeStatus to 0 before paying, so the next poll
        // queries the new order. Unknown types start nothing, and the dialog below is dismissed in
        // every case, including a null orderInfo.
        if (orderInfo != null) {
            switch (type) {
                case "wx":
                    orderId = orderInfo.getOrderId();
                    chargeStatus = 0;
                    PayInfo payInfo = orderInfo.getPayInfo();
                    if (payInfo != null) {
                        PayReq request = new PayReq();
                        request.appId = payInfo.appId;
                        request.partnerId = payInfo.partnerId;
                        request.prepayId = payInfo.prepayId;
                        request.packageValue = payInfo.packageValue;
                        request.nonceStr = payInfo.nonceStr;
                        request.timeStamp = payInfo.timeStamp;
                        request.sign = payInfo.paySign;
                        // SDK exceptions are caught and printed so that polling still starts.
                        try {
                            wxApi.sendReq(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // For wx, polling starts even when payInfo is null.
                    mHandler.sendEmptyMessage(-100);
                    break;
                case "alipay":
                    orderId = orderInfo.getOrderId();
                    chargeStatus = 0;
                    String payOrderInfo = orderInfo.getResult();
                    if (!TextUtils.isEmpty(payOrderInfo)) {
                        // The Alipay task runs on an io thread, and polling starts alongside it
                        // rather than after it returns.
                        payWithAlipay(payOrderInfo, true);
                        mHandler.sendEmptyMessage(-100);
                    }
                    break;
                case "alipay_wap":
                    orderId = orderInfo.getOrderId();
                    chargeStatus = 0;
                    String webUrl = orderInfo.getResult();
                    // Polling starts only when a page URL exists, and it keeps running while the
                    // web page is shown.
                    if (!TextUtils.isEmpty(webUrl)) {
                        CommonWebViewActivity.start(this, webUrl, true);
                        mHandler.sendEmptyMessage(-100);
                    }
                    break;
                case "wx_mini":
                    orderId = orderInfo.getOrderId();
                    chargeStatus = 0;
                    // launchMiniProgram returns early without payInfo, but polling still starts.
                    launchMiniProgram(orderInfo);
                    mHandler.sendEmptyMessage(-100);
                    break;
            }
        }
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeOrOrderInfoFail(String message) {
        getDialogManager().dismissDialog();
        toast("发起充值失败" + message);
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeResult(int status, String paytype) {
        // The status is stored first so that a queued poll sees it. Statuses 2, 3 and 4 cancel
        // queued polls, show a dialog and post PayResultEvent. Any other value schedules nothing,
        // which ends polling.
        this.chargeStatus = status;
        switch (status) {
            case 1:
                mHandler.sendEmptyMessageDelayed(-100, 1500);
                break;
            case 2:
                mHandler.removeMessages(-100);
                // 更新钱包
                CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                getDialogManager().showOkDialog("充值成功", (ConfirmDialog.OnOkListener) null);
                EventBus.getDefault().post(new PayResultEvent());
                break;
            case 3:
                mHandler.removeMessages(-100);
                getDialogManager().showOkDialog("充值失败", (ConfirmDialog.OnOkListener) null);
                EventBus.getDefault().post(new PayResultEvent());
                break;
            case 4:
                mHandler.removeMessages(-100);
                getDialogManager().showOkDialog("充值超时", (ConfirmDialog.OnOkListener) null);
                EventBus.getDefault().post(new PayResultEvent());
                break;
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeResultFail(String error) {
        // Nothing reschedules after a failed query, so polling ends until a new order starts.
        mHandler.removeMessages(-100);
        Log.e("查询充值结果失败", error);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        updateGoldNum(walletInfo);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        updateGoldNum(walletInfo);
    }

    public static void start(final Context context) {
        // A null context is ignored.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    private void queryChargeResult(String orderId) {
        // While the stored query is not disposed, the call returns without a request, and that
        // poll is not rescheduled.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            return;
        }
        // The current uid is sent as a string, and the reply reaches onGetChargeResult or
        // onGetChargeResultFail through ChargeResultCallback.
        requestDisposable =
                ApiManage.requestChargeResult(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()),
                        orderId,
                        new ChargeResultCallback(this));
    }

    public void loadWalletInfo() {
        long userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Fresh wallet data is requested while the cached wallet is shown at once; a null cache
        // leaves the text as it is.
        CoreManager.getCore(IPayCore.class).getWalletInfo(userId);
        updateGoldNum(CoreManager.getCore(IPayCore.class).getCurrentWalletInfo());
    }

    /**
     * 更新当前的金币数量
     *
     * @param walletInfo 钱包信息
     */
    private void updateGoldNum(WalletInfo walletInfo) {
        if (walletInfo == null) {
            return;
        }
        // The pattern 0.## keeps at most two decimals and drops trailing zeros: 12.5 shows as
        // 12.5, 100.0 as 100 and 3.456 as 3.46.
        goldNumText.setText(goldFormat.format(walletInfo.getGoldNum()));
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 支付订单
     * @param showLoading 支付时是否显示加载
     */
    private void payWithAlipay(final String orderInfo, final boolean showLoading) {
        // payV2 runs inside Single.create on Schedulers.io, which keeps the blocking SDK call off
        // the main thread.
        Single.create((SingleOnSubscribe<Map<String, String>>) e -> {
                    PayTask alipay = new PayTask(this);
                    alipay.payV2(orderInfo, showLoading);
                }).subscribeOn(Schedulers.io())
                .subscribe(new PayResultObserver(this));
    }

    private void launchMiniProgram(OrderInfo orderInfo) {
        PayInfo payInfo = orderInfo.getPayInfo();
        // Without payInfo, no mini program is opened.
        if (payInfo == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = payInfo.original_id;  //小程序原始Id
        // The whole PayInfo is serialized to JSON and appended as the rc_result value of the page
        // path.
        req.path = "pages/payIndex/payIndex?rc_result=" + GsonUtils.toJson(payInfo);              //拉起小程序页面的路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req); // 执行拉起小程序
    }
}
