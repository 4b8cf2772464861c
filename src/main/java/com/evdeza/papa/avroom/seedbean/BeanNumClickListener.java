/*
 * Handles a tap on an option in SeedBeanActivity's bean-amount picker. It writes the capped amount
 * into the activity and SeedBeanManager, shows the amount in beanNumText and closes dialog2.
 */
package com.evdeza.papa.avroom.seedbean;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.room.bean.MagicBeanNumBean;

class BeanNumClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SeedBeanActivity activity;

    BeanNumClickListener(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MagicBeanNumBean plusBean = (MagicBeanNumBean) adapter.getData().get(position);
        if (plusBean != null) {
            // The choice is capped at the beans held. For example, holding 30 and tapping a 50
            // option selects 30.
            activity.selectedBeansNum = Math.min(SeedBeanManager.getInstance().getHaveBeansNum(), plusBean.magicNum);
            SeedBeanManager.getInstance().setSelectBeansNum(activity.selectedBeansNum);
            activity.beanNumText.setText(activity.selectedBeansNum + "");
            activity.dialog2.dismiss();
        }
    }
}
