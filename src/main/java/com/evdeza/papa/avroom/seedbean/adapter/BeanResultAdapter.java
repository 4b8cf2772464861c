/*
 * Binds the rows of a winner list, choosing one of two row layouts by item type. Types 0 and 1 use
 * the default layout, which shows the numeric rank, with type 0 on a transparent background and
 * type 1 on a faint tint. Types 2, 3 and 4 use the other layout, which shows the winner's avatar
 * on a solid color that differs per type. Every row that has a winner then gets its nickname and
 * prize count.
 */
package com.evdeza.papa.avroom.seedbean.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerItem;

import java.util.List;

public class BeanResultAdapter extends BaseMultiItemQuickAdapter<WinnerItem, BaseViewHolder> {

    public BeanResultAdapter(List<WinnerItem> data) {
        super(data);
        addItemType(0, R.layout.item_ranking_result_default);
        addItemType(1, R.layout.item_ranking_result_default);
        addItemType(3, R.layout.item_ranking_result_hat_king);
        addItemType(2, R.layout.item_ranking_result_hat_king);
        addItemType(4, R.layout.item_ranking_result_hat_king);
    }

    @Override
    protected void convert(BaseViewHolder helper, WinnerItem item) {
        // A row whose winner is null returns before any view is touched, so it shows whatever the
        // inflated or recycled layout already holds.
        if (item.winner == null) {
            return;
        }

        // Each case sets its own background color, so a recycled row never keeps the color of a
        // row of another type.
        switch (item.getItemType()) {
            case 0:
                helper.getView(R.id.container).setBackgroundColor(0);
                helper.setText(R.id.tv_ranking, item.order + "");
                break;
            case 1:
                helper.getView(R.id.container).setBackgroundColor(0x1AFFFFFF);
                helper.setText(R.id.tv_ranking, item.order + "");
                break;
            case 2:
                helper.getView(R.id.container).setBackgroundColor(0xFFA176F4);
                CircleImageView avatarView2 = helper.getView(R.id.avatar);
                ImageLoader.loadAvatar(mContext, item.winner.avatar, avatarView2);
                break;
            case 3:
                helper.getView(R.id.container).setBackgroundColor(0xFFF2771C);
                CircleImageView avatarView3 = helper.getView(R.id.avatar);
                ImageLoader.loadAvatar(mContext, item.winner.avatar, avatarView3);
                break;
            case 4:
                helper.getView(R.id.container).setBackgroundColor(0xFFFF5869);
                CircleImageView avatarView4 = helper.getView(R.id.avatar);
                ImageLoader.loadAvatar(mContext, item.winner.avatar, avatarView4);
                break;
        }

        // Adding an empty string turns prizeNum into text, so setText is not given a bare int,
        // which it would take as a string resource id.
        helper.setText(R.id.tv_nickname, item.winner.nick)
                .setText(R.id.tv_number, item.winner.prizeNum + "");

    }
}
