/*
 * Hub screen that lists the bill categories and opens the matching detail screen for each one.
 * onCreate sets the layout and title, binds the seven BillItemView rows, and then registers this
 * activity as their click listener. onClick maps the tapped view's id to a detail activity.
 */
package com.evdeza.papa.ui.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.bills.widget.BillItemView;

public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {

    private BillItemView incomeView;
    private BillItemView expendView;
    private BillItemView chatView;
    private BillItemView chargeView;
    private BillItemView withdrawView;
    private BillItemView redView;
    // 貴族流水
    private BillItemView nobleView;

    /**
     * findViewById only finds these rows after setContentView has run in onCreate, so this must be
     * called after it.
     */
    private void bindViews() {
        incomeView = findViewById(R.id.bill_item_income);
        expendView = findViewById(R.id.bill_item_expend);
        chatView = findViewById(R.id.bill_item_chat);
        chargeView = findViewById(R.id.bill_item_charge);
        withdrawView = findViewById(R.id.bill_item_withdraw);
        redView = findViewById(R.id.bill_item_red);
        nobleView = findViewById(R.id.bill_item_noble);
    }

    /**
     * This depends on bindViews having run first, because every field would otherwise still be
     * null and setOnClickListener would throw.
     */
    private void setListeners() {
        incomeView.setOnClickListener(this);
        expendView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        chargeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        redView.setOnClickListener(this);
        nobleView.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case starts its screen with a plain intent that carries no extras; a view id that
        // matches no case is ignored.
        switch (v.getId()) {
            case R.id.bill_item_income:
                Intent inComeIntent = new Intent(TotalBillsActivity.this, BillGiftInComeActivity.class);
                startActivity(inComeIntent);
                break;
            case R.id.bill_item_expend:
                Intent intent = new Intent(TotalBillsActivity.this, BillGiftExpendActivity.class);
                startActivity(intent);
                break;
            case R.id.bill_item_chat:
                Intent chatIntent = new Intent(TotalBillsActivity.this, ChatBillsActivity.class);
                startActivity(chatIntent);
                break;
            case R.id.bill_item_charge:
                Intent chargeIntent = new Intent(TotalBillsActivity.this, ChargeBillsActivity.class);
                startActivity(chargeIntent);
                break;
            case R.id.bill_item_withdraw:
                Intent withdrawIntent = new Intent(TotalBillsActivity.this, WithdrawBillsActivity.class);
                startActivity(withdrawIntent);
                break;
            case R.id.bill_item_red:
                Intent redIntent = new Intent(TotalBillsActivity.this, RedBagBillsActivity.class);
                startActivity(redIntent);
                break;
                // 貴族流水
            case R.id.bill_item_noble:
                Intent nobleIntent = new Intent(TotalBillsActivity.this, BillNobleActivity.class);
                startActivity(nobleIntent);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_bills);
        initTitleBar(getString(R.string.bill_title));
        // The order matters: the rows must be bound before setListeners attaches the click handler
        // to them.
        bindViews();
        initData();
        setListeners();
    }
}
