/*
 * Title bar action that opens WithdrawRuleActivity from the withdraw activity's mContext; its
 * label comes from the constructor.
 */
package com.evdeza.papa.ui.withdraw;

import android.content.Intent;
import android.view.View;

import com.evdeza.papa.base.TitleBar;

class RuleTitleClickListener extends TitleBar.TitleAction {
    final WithdrawActivity activity;

    RuleTitleClickListener(WithdrawActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        //提现规则页面
        activity.startActivity(new Intent(activity.mContext, WithdrawRuleActivity.class));
    }
}
