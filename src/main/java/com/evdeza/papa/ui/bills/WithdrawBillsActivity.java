/*
 * Screen that hosts the withdraw bill list. It sets the layout and title, then places a
 * WithdrawBillsFragment into layout_container, tagged with the fragment's simple class name.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.bills.fragmemt.WithdrawBillsFragment;

public class WithdrawBillsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bills);
        initTitleBar(getString(R.string.bill_withdraw));
        // On recreation the fragment manager restores the fragment added earlier, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_container, new WithdrawBillsFragment(),
                            WithdrawBillsFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

}
