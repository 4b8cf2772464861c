/*
 * Binds each blocked user's nickname, avatar, gender icon and level images, and registers the
 * remove button so its taps reach the adapter's child-click listener.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.utils.image.UrlImageLoader;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

public class RoomBlackAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
	private Context mContext;

	public RoomBlackAdapter(Context context, List<UserInfo> userInfos) {
		super(R.layout.item_room_blackl, userInfos);
		this.mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, UserInfo item) {
		helper.setText(R.id.nick, item.getNick());

		ImageView ivAvatar = helper.getView(R.id.avatar);
		ImageLoader.loadPlainAvatar(mContext, item.getAvatar(), ivAvatar);
		helper.addOnClickListener(R.id.remove_operation);
		ImageView sex = helper.getView(R.id.iv_sex);
		// Gender 1 gets the male icon; every other value gets the female icon.
		sex.setImageResource(item.getGender() == 1 ? R.drawable.icon_man_by_black_list : R.drawable.icon_women_by_black_list);

		// Level and charm images load only when the user has level data; otherwise those views
		// keep their previous images.
		if (item.getUserLevelVo() != null) {
			ImageView ivLevel = helper.getView(R.id.iv_level);
			UrlImageLoader.loadInto(item.getUserLevelVo().experUrl, ivLevel);
			ImageView ivCharm = helper.getView(R.id.iv_charm);
			UrlImageLoader.loadInto(item.getUserLevelVo().charmUrl, ivCharm);
		}
	}
}
