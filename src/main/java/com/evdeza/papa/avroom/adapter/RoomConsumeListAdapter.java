/*
 * Binds one row of the room's consumption ranking: nickname, gold amount, avatar with badge and
 * headwear, badge and level images, and a rank marker taken from the row's layout position.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.widget.NobleAvatarView;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.bean.RoomContributeUserInfo;

import java.math.BigDecimal;

public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomContributeUserInfo, BaseViewHolder> {

	public RoomConsumeListAdapter(Context context) {
		super(R.layout.list_item_room_consume);
	}

	@Override
	protected void convert(BaseViewHolder helper, RoomContributeUserInfo item) {
		if (item == null) {
			return;
		}

		helper.setText(R.id.nick, TextFormatUtils.format(item.getNick()));
		TextView coinText = helper.getView(R.id.coin_text);
		// Amounts of 10000 or more are shown in units of 10000 with one decimal, rounded half up
		// (BigDecimal mode 4). E.g. 25000 becomes "2.5万" and 10000 becomes "1.0万"; smaller amounts
		// are shown as they are.
		if (item.getGoldAmount() >= 10000) {
			double goldSum = item.getGoldAmount();
			double goldSumW = new BigDecimal((goldSum / 10000d)).setScale(1, 4).doubleValue();
			coinText.setText(String.valueOf(goldSumW) + "万");
		} else {
			coinText.setText(String.valueOf(item.getGoldAmount()));
		}

		NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
		avatarView.setAvatarSize(45f, 66f, 14f);
		// A fresh NobleInfo carries only the badge and the mic decoration into the avatar view.
		NobleInfo nobleInfo = new NobleInfo();
		nobleInfo.setBadge(item.getBadge());
		nobleInfo.setHeadWear(item.getMicDecorate());
		avatarView.setAvatarData(item.getAvatar(), nobleInfo);

		ImageView nobleLevel= helper.getView(R.id.iv_noble_level);
		// Badge and level views are hidden first and shown only when their value is non-empty, so
		// recycled rows do not keep another user's images.
		nobleLevel.setVisibility(View.GONE);
		String badge = item.getBadge();
		if (!TextUtils.isEmpty(badge)) {
			nobleLevel.setVisibility(View.VISIBLE);
			NobleUtil.loadResource(badge, nobleLevel);
		}

		ImageView ivUserLevel = helper.getView(R.id.iv_user_level);
		ivUserLevel.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.getExperUrl())) {
			ivUserLevel.setVisibility(View.VISIBLE);
			ImageLoader.loadOriginal(mContext, item.getExperUrl(), ivUserLevel);
		}

		TextView numberText = helper.getView(R.id.auction_number_text);
		ImageView numberImg = helper.getView(R.id.auction_number_image);

		int position = helper.getLayoutPosition();
		// The first three rows get medal images; later rows show a text rank one above the
		// position, e.g. position 3 shows rank 4.
		if (position <= 2) {
			numberText.setVisibility(View.INVISIBLE);
			numberImg.setVisibility(View.VISIBLE);

			if (position == 0) {
				numberImg.setImageResource(R.drawable.icon_auction_week_list_first);
			} else if (position == 1) {
				numberImg.setImageResource(R.drawable.icon_auction_week_list_second);
			} else {
				numberImg.setImageResource(R.drawable.icon_auction_week_list_third);
			}

		} else {
			numberText.setVisibility(View.VISIBLE);
			numberImg.setVisibility(View.GONE);
			numberText.setText(mContext.getString(R.string.consume_position, (position + 1)));
		}
	}
}
