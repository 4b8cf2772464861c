/*
 * Validates a gold amount while it is typed. afterTextChanged clears a lone zero and hides the
 * value, error and hint views when the field is empty. Otherwise it echoes the number, shows a
 * formatted hint, and shows an error when the amount exceeds the balance or
 * GoldBagAction.MAX_SENG_GOLD.
 */
package com.evdeza.papa.common.widget.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.evdeza.papa.ui.im.actions.GoldBagAction;
import com.evdeza.papa.utils.NumberFormatUtils;

class GoldBagTextWatcher implements TextWatcher {

    final ConfirmDialog owner;

    final TextView valueView;

    final TextView errorView;

    final TextView hintView;

    final double balance;

    GoldBagTextWatcher(ConfirmDialog owner, TextView valueView, TextView errorView, TextView hintView, double balance) {
        this.owner = owner;
        this.valueView = valueView;
        this.errorView = errorView;
        this.hintView = hintView;
        this.balance = balance;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String message = s.toString();
        // Only the exact text "0" is cleared, so an amount cannot start at zero; longer input such
        // as "05" passes through unchanged.
        if (s.toString().length() == 1 && message.equals("0")) {
            s.clear();
            message = "";
        }

        if (TextUtils.isEmpty(message)) {
            valueView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.GONE);
            hintView.setVisibility(View.INVISIBLE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);

            valueView.setText(message);

            int selected = Integer.parseInt(message);
            // Either bound shows the error, but the limit message takes precedence. With a balance
            // of 50, an entry above the limit gets the limit text, while an entry from 51 up to
            // the limit gets the insufficient-gold text.
            if(selected > balance|| selected > GoldBagAction.MAX_SENG_GOLD) {
                errorView.setVisibility(View.VISIBLE);
                if (selected > GoldBagAction.MAX_SENG_GOLD) {
                    errorView.setText("最大限制" + GoldBagAction.MAX_SENG_GOLD + "金币");
                } else {
                    errorView.setText("金币不足");
                }
            } else {
                errorView.setVisibility(View.GONE);
            }

            // The hint is the raw text run through NumberFormatUtils.format. It is refreshed on
            // every non-empty edit, even while the error is visible.
            hintView.setText(NumberFormatUtils.format(message));
        }
    }

}
