/*
 * A small dialog that shows an amount followed by 金币, with one button that closes it. The
 * constructor only stores the amount; onCreate inflates the layout and then writes the text,
 * because the views exist only after setContentView.
 */
package com.evdeza.papa.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;

public class ChargeDialog extends Dialog implements View.OnClickListener {

    private TextView goldText;
    private Button chargeButton;
    private int amount;

    public ChargeDialog(@NonNull Context context, int amount) {
        // Uses the app's dialog style.
        super(context, R.style.dialog);
        this.amount = amount;
    }

    private void bindViews() {
        goldText = findViewById(R.id.gold_text);
        chargeButton = findViewById(R.id.btn_charge);
        // An amount of 100 shows as 100金币.
        goldText.setText( amount + "金币");
    }

    private void bindListeners() {
        chargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button only closes the dialog and starts nothing else.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.charge_dialog);
        bindViews();
        bindListeners();
    }
}
