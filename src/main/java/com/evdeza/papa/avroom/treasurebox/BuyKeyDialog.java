/*
 * Lets the user choose a key quantity and buy it at a fixed unit price. The quantity exists only
 * as text in the EditText. currentAmount parses it (0 when it cannot be parsed) and caps it at
 * maxAmount. The plus and minus buttons rewrite that text. The TextWatcher cuts input to 8
 * characters, normalises it and reprices the total. Buying calls buyKey with the current quantity.
 * On success the dialog closes and the listener gets the key info. A low balance is posted to
 * RxBus as "noBanlance", and other failures show a toast.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.DialogBuyKeyBinding;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.bean.response.ResponseData;
import com.evdeza.xchat_framework.util.util.StringUtils;
import com.evdeza.xchat_core.utils.net.BalanceNotEnoughExeption;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

@ModuleId(R.layout.dialog_buy_key)
public class BuyKeyDialog extends BaseBindingDialog<DialogBuyKeyBinding> implements
		View.OnClickListener, TextWatcher {

	private EditText amountInput;
	private int keyPrice;
	private int currencyType;
	private int sourceType;
	private int maxAmount;
	private KeyInfoCallback listener;

	/**
	 * keyPrice is used as a divisor, so it must be non-zero. maxAmount is the largest quantity
	 * whose total still fits in an int: with keyPrice 20 it is 107374182, whose total of
	 * 2147483640 does not overflow.
	 */
	public BuyKeyDialog(Context context, int keyPrice, int currencyType, int sourceType) {
		super(context);
		this.keyPrice = keyPrice;
		this.currencyType = currencyType;
		this.sourceType = sourceType;
		this.maxAmount = Integer.MAX_VALUE / keyPrice;
	}

	/**
	 * Empty or non-numeric text gives 0. Anything above maxAmount is reported as maxAmount, so
	 * every total computed from this stays within int range.
	 */
	private int currentAmount() {
		return Math.min(StringUtils.toInt(amountInput.getText().toString(), 0), maxAmount);
	}

	@Override
	protected int getDialogHeight() {
		return DensityUtils.dpToPx(260.0F);
	}

	@Override
	void initViews() {
		binding.setClickListener(this);
		amountInput = binding.editNum;
		amountInput.setCursorVisible(false);
		// The total is set by hand here because the watcher is only added after the initial
		// setText. With keyPrice 20 this shows 1000.
		binding.tvPrice.setText((Math.min(maxAmount, 50) * keyPrice) + "");
		amountInput.setText("50");
		binding.price.setText(keyPrice + "金币/个");
		// Adding the watcher after setText("50") keeps the initial text from triggering
		// afterTextChanged.
		amountInput.addTextChangedListener(this);
		amountInput.setLongClickable(false);
		binding.hammerIcon.setImageResource(currencyType == 1 ? R.drawable.icon_lottery_key_diamond : R.drawable.icon_lottery_key);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add:
				int amount = currentAmount();
				// Steps up by 10 and caps at maxAmount: 95 becomes 105.
				amount += 10;
				amount = Math.min(maxAmount, amount);
				amountInput.setText("" + amount);
				break;
			case R.id.btn_sub:
				amount = currentAmount();
				// Steps down by 10 but never below 1: 15 becomes 5, while 10, 3 or 0 become 1.
				if (amount > 10) {
					amount -= 10;
				} else {
					amount = 1;
				}
				amountInput.setText("" + amount);
				break;
			case R.id.edt_num:
				amountInput.setCursorVisible(true);
				break;
			case R.id.stv_buy:
				// An empty or zero quantity sends nothing.
				if (currentAmount() == 0) {
					return;
				}
				// The quantity is read again here, so the request uses the value shown at the
				// moment of the tap.
				ApiHolder.getApi().buyKey(currentAmount(), AppUtils.getUid(), currencyType, sourceType)
						.compose(RxHelper.singleMainResult(true))
						.doOnError(error -> {
							if (error instanceof HttpException) {
								handleBuyError(error);
							} else if (error instanceof BalanceNotEnoughExeption) {
								RxBus.getInstance().post("noBanlance");
							} else {
								ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "网络错误,请稍后再试...");
							}
						})
						.subscribe(keyInfo -> {
							// The dialog closes before the listener runs, so the listener may open
							// another dialog.
							dismiss();
							if (listener != null) {
								listener.onKeyInfo(keyInfo);
							}
						});
				break;
			case R.id.stv_close:
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = (Editable) s;
		// start + count is the end of the inserted range. For example, pasting 3 characters at the
		// end of a 7-character text gives 10 - 8 = 2, so characters 8 to 10 are removed and 8
		// remain.
		int beyondLimit = start + count - 8;
		if (beyondLimit > 0) {
			editable.delete(8, start + count);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Writes back the normalised text, e.g. "007" becomes "7", "abc" becomes "0", and too
		// large a value becomes maxAmount. The setText call fires this method again, but the text
		// then already matches, so it stops there.
		String amount = "" + currentAmount();
		if (!amount.equals(s.toString())) {
			amountInput.setText(amount);
		}
		// Keeps the cursor at the end after any rewrite.
		amountInput.setSelection(amount.length());
		binding.tvPrice.setText((currentAmount() * keyPrice) + "");
	}

	/**
	 * Returns this so the listener can be set in the same expression as the constructor.
	 */
	public BuyKeyDialog setOnKeyBoughtListener(KeyInfoCallback listener) {
		this.listener = listener;
		return this;
	}

	private void handleBuyError(Throwable error) throws Exception {
		HttpException httpException = (HttpException) error;
		ResponseBody responseBody = httpException.response().errorBody();
		// The error body is read and parsed into ResponseData to get the server's result code and
		// message.
		ResponseData responseData = new ResponseData(responseBody.bytes());
		// Result code 2103 goes to the same "noBanlance" post as BalanceNotEnoughExeption. Any
		// other code shows the server's message, or the generic network text when that message is
		// empty.
		if (responseData.getResult().getCode() == 2103) {
			RxBus.getInstance().post("noBanlance");
		} else {
			String message = responseData.getResult().getMessage();
			ToastUtil.show(BasicConfig.INSTANCE.getAppContext(),
					TextUtils.isEmpty(message) ? "网络错误,请稍后再试..." : message);
		}
	}
}
