/*
 * Shows the room background choices and tracks a single selected entry by position, starting at 0.
 */
package com.evdeza.papa.avroom.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.room.bean.RoomBgBean;

/**
 * 房间背景列表
 */

public class RoomBgAdapter extends BaseQuickAdapter<RoomBgBean, BaseViewHolder> {
	private int mSelectedPosition = 0;

	public RoomBgAdapter() {
		super(R.layout.item_room_setting_bg);
	}

	/**
	 * Clears the old entry's flag before setting the new one, so reselecting the current position
	 * leaves it selected; both positions must hold items.
	 */
	public void setSelectedPosition(int newPos) {
		((RoomBgBean)getItem(mSelectedPosition)).isSelected = false;
		notifyItemChanged(mSelectedPosition);

		((RoomBgBean)getItem(newPos)).isSelected = true;
		notifyItemChanged(newPos);

		mSelectedPosition = newPos;
	}

	@Override
	protected void convert(BaseViewHolder helper, RoomBgBean item) {
		helper.setGone(R.id.iv_select_bg, item.isSelected);
		helper.setText(R.id.tv_bg_name, item.bgName);
		helper.setImageResource(R.id.iv_thumbnail, item.resourceId);
	}
}
