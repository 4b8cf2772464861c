/*
 * Keeps ExchangeGoldActivity's gold preview in step with the typed diamond count, reading and
 * writing the activity's package-private views directly.
 */
package com.evdeza.papa.ui.wallet;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;

class ExchangeGoldTextWatcher implements TextWatcher {
    final ExchangeGoldActivity exchangeActivity;

    ExchangeGoldTextWatcher(ExchangeGoldActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    /**
     * A lone "0" is cleared, and that setText re-enters this method with empty text, so both the
     * inner and the outer call end by showing zero. A valid count shows count times rate truncated
     * to int in full colour: at a rate of 0.33, 30 gives 9.9, shown as 9. Anything else shows the
     * dimmed zero.
     */
    public void afterTextChanged(Editable editable) {
        if (this.exchangeActivity.exchangeNumberInput.getText().toString().equals("0")) {
            this.exchangeActivity.exchangeNumberInput.setText("");
        }
        String inputCount = this.exchangeActivity.exchangeNumberInput.getText().toString();
        if (StringUtil.isEmpty(inputCount) || !exchangeActivity.isDigitsOnly(inputCount)) {
            this.exchangeActivity.goldExchangeText.setText("= 0 金币");
            this.exchangeActivity.goldExchangeText.setTextColor(Color.parseColor("#33FFFFFF"));
            return;
        }
        Long count;
        try {
            // The text holds only digits here, so this throws only on overflow.
            count = Long.parseLong(inputCount);
        } catch (NumberFormatException e) {
            this.exchangeActivity.goldExchangeText.setText("= 0 金币");
            this.exchangeActivity.goldExchangeText.setTextColor(Color.parseColor("#33FFFFFF"));
            return;
        }
        if (exchangeActivity.isValidJewelCount(count)) {
            this.exchangeActivity.goldExchangeText.setText("= " + (int) ((double) count.longValue() * SharedPreferenceUtils.getExchangeGoldRate()) + " 金币");
            this.exchangeActivity.goldExchangeText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            this.exchangeActivity.goldExchangeText.setText("= 0 金币");
            this.exchangeActivity.goldExchangeText.setTextColor(Color.parseColor("#33FFFFFF"));
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
