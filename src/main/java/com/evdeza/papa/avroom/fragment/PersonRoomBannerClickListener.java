/*
 * Handles a tap on a treasure-box banner in the person room by opening the box lottery screen in
 * gold or V2 gold mode, chosen from the tapped BannerSelectBoxInfo.
 */
package com.evdeza.papa.avroom.fragment;

import com.bytedance.signal.R;
import com.jude.rollviewpager.OnItemClickListener;
import com.evdeza.papa.avroom.treasurebox.OpenBoxLotteryActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.xchat_core.home.bean.BannerSelectBoxInfo;

import java.util.List;

class PersonRoomBannerClickListener implements OnItemClickListener {
    final PersonRoomFragment fragment;
    /**
     * Only its size is used, as the lottery count.
     */
    final List bannerBoxes;

    PersonRoomBannerClickListener(PersonRoomFragment fragment, List bannerBoxList) {
        this.fragment = fragment;
        this.bannerBoxes = bannerBoxList;
    }

    @Override
    public void onItemClick(int i) {
        // An empty list still yields 1, and 4 boxes yield 4. The tapped item is read from the
        // fragment's bannerBoxes.
        int lotteryCount = bannerBoxes.size() == 0 ? 1 : bannerBoxes.size();
        //0表示黄金宝箱,1表示V2版本黄金宝箱
        if (((BannerSelectBoxInfo) fragment.bannerBoxes.get(i)).isGold()) {
            // Gold opens mode 0. The fade animation runs only when the host is a BaseMvpActivity.
            OpenBoxLotteryActivity.start(fragment.getActivity(), 0, lotteryCount);
            if (fragment.getActivity() instanceof BaseMvpActivity) {
                fragment.getActivity().overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
            }
        } else if (((BannerSelectBoxInfo) fragment.bannerBoxes.get(i)).isV2Gold()) {
            // V2 gold opens mode 1. Other items do nothing.
            OpenBoxLotteryActivity.start(fragment.getActivity(), 1, lotteryCount);
            if (fragment.getActivity() instanceof BaseMvpActivity) {
                fragment.getActivity().overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
            }
        }
    }
}
