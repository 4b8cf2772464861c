/*
 * Shows a dialog offering to buy the keys that are missing for an open. The prompt highlights the
 * key count, and the buy button sends a buyKey request. On success the dialog is dismissed and the
 * response goes to the listener from setResultListener. Failures split three ways: HTTP errors are
 * parsed for a result code, BalanceNotEnoughExeption posts the "noBanlance" bus event, and
 * anything else shows a generic network toast. The listener field is read only when the response
 * arrives, so it must be set before then.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.DialogKeyDeficiencyBinding;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.xchat_core.bean.response.ResponseData;
import com.evdeza.xchat_core.utils.net.BalanceNotEnoughExeption;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

@ModuleId(R.layout.dialog_key_deficiency)
public class KeyDeficiencyDialog extends BaseBindingDialog<DialogKeyDeficiencyBinding> implements View.OnClickListener {

    /**
     * Number of keys to buy; it is shown in the prompt and sent as the purchase count.
     */
    private int keysToBuy;
    /**
     * Passed to buyKey in two argument positions.
     */
    private int payType;
    private KeyInfoCallback resultListener;

    public KeyDeficiencyDialog(Context context, int keysToBuy, int payType) {
        super(context);
        this.keysToBuy = keysToBuy;
        this.payType = payType;
    }

    @Override
    void initViews() {
        binding.setClick(this);
        String content = "您剩余锤子不足以砸开这些金蛋,是否补购其余" + keysToBuy + "个锤子并砸开金蛋?";
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The fixed text before the count is 21 characters, so the span starts at index 21 and
        // covers the decimal digits of keysToBuy with an exclusive end: 5 gives [21, 22), 12 gives
        // [21, 23).
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick)), 21, 21 + String.valueOf(keysToBuy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.contentText.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_close:
                this.dismiss();
                break;
            case R.id.stv_buy:
                // Errors reach doOnError and are only reported; the success consumer dismisses
                // first, then forwards the bean if a listener is set.
                ApiHolder.getApi().buyKey(keysToBuy, AppUtils.getUid(), payType, payType).compose(RxHelper.singleMainResult(true))
                        .doOnError(throwable -> {
                            if (throwable instanceof HttpException) {
                                handleBuyError(throwable);
                            } else if (throwable instanceof BalanceNotEnoughExeption) {
                                RxBus.get().post("noBanlance");
                            } else {
                                ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "网络错误,请稍后再试...");
                            }
                        })
                        .subscribe((bean) -> {
                            dismiss();
                            if (resultListener != null) {
                                resultListener.onKeyInfo(bean);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Reads the raw error body into ResponseData. Code 2103 is routed to the same "noBanlance"
     * event as a balance exception. Other codes toast the server message, or the generic text when
     * that message is empty. The body bytes are consumed by bytes(), so the body can be parsed
     * only once.
     */
    private void handleBuyError(Throwable throwable) throws Exception {
        HttpException e = (HttpException) throwable;
        final ResponseBody responseBody = e.response().errorBody();
        ResponseData responseData = new ResponseData(responseBody.bytes());
        //余额不足
        if (responseData.getResult().getCode() == 2103) {
            RxBus.get().post("noBanlance");
        } else {
            String msg = responseData.getResult().getMessage();
            ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), TextUtils.isEmpty(msg) ? "网络错误,请稍后再试..." : msg);
        }
    }

    /**
     * Returns this so the listener can be chained onto the constructor before show().
     */
    public KeyDeficiencyDialog setResultListener(KeyInfoCallback resultListener) {
        this.resultListener = resultListener;
        return this;
    }
}
