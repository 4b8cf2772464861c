/*
 * Binds rows of the room consumption ranking: the nick, the total gold in short form, an avatar
 * with noble data, an optional noble badge and user level image, and the rank. The rank is shown
 * as an image for the top three and as text below them. Each optional view is reset on every bind
 * so that a recycled row does not show the previous user's badges.
 */
package com.evdeza.papa.avroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.widget.NobleAvatarView;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.queue.bean.RoomConsumeInfo;

import java.math.BigDecimal;

public class LightChatRoomConsumeListAdapter extends BaseQuickAdapter<RoomConsumeInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, RoomConsumeInfo item) {
        // A null item leaves the row exactly as it was last bound.
        if (item == null) {
            return;
        }
        helper.setText(R.id.nick, TextFormatUtils.formatNick(item.getNick()));

        TextView coinText = (TextView) helper.getView(R.id.coin_text);
        // Values from 10000 up are shown in units of 万 with one decimal, rounded half up (mode 4).
        // For example, 12345 becomes 1.2345, then 1.2, shown as 1.2万; 99999 becomes 10.0万. Values
        // below 10000 are shown in full.
        if (item.getSumGold() >= 10000) {
            coinText.setText(String.valueOf(new BigDecimal((((double) item.getSumGold()) / 10000.0)).setScale(1, 4).doubleValue()) + "万");
        } else {
            coinText.setText(String.valueOf(item.getSumGold()));
        }

        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.setAvatarSize(45f, 66f, 14f);
        nobleAvatarView.setAvatarData(item.getAvatar(), item.nobleUsers);

        // The badge is hidden first and shown only when the noble level maps to a non-empty badge.
        ImageView roomUserLevel = (AppCompatImageView) helper.getView(R.id.iv_noble_level);
        roomUserLevel.setVisibility(View.GONE);
        if (item.nobleUsers != null) {
            String level = NobleUtil.getBadgeByLevel(item.nobleUsers.getLevel());
            if (!TextUtils.isEmpty(level)) {
                roomUserLevel.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(level, roomUserLevel);
            }
        }

        // Same pattern as the badge: the image is hidden unless a level image URL exists.
        ImageView iv_user_level = (AppCompatImageView) helper.getView(R.id.iv_user_level);
        iv_user_level.setVisibility(View.GONE);
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getExperUrl())) {
            iv_user_level.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, item.userLevelVo.getExperUrl(), iv_user_level);
        }
        TextView auctionNumberText = helper.getView(R.id.auction_number_text);
        ImageView auctionNumberImage = helper.getView(R.id.auction_number_image);
        // The layout position picks the rank. Positions 0, 1 and 2 use the first, second and third
        // images. Position 3 shows consume_position formatted with 4. For the top three the text
        // is made INVISIBLE rather than GONE, so it keeps its space.
        int position = helper.getLayoutPosition();
        if (position <= 2) {
            auctionNumberText.setVisibility(View.INVISIBLE);
            auctionNumberImage.setVisibility(View.VISIBLE);
            if (position == 0) {
                auctionNumberImage.setImageResource(R.drawable.icon_auction_week_list_first);
            } else if (position == 1) {
                auctionNumberImage.setImageResource(R.drawable.icon_auction_week_list_second);
            } else {
                auctionNumberImage.setImageResource(R.drawable.icon_auction_week_list_third);
            }


        } else {
            auctionNumberText.setVisibility(View.VISIBLE);
            auctionNumberImage.setVisibility(View.GONE);
            auctionNumberText.setText(mContext.getString(R.string.consume_position, position + 1));
        }
    }

    protected LightChatRoomConsumeListAdapter() {
        super(0);
    }
}
