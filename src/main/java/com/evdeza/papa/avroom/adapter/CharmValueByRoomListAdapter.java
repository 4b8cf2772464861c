/*
 * Binds per-user charm values with avatar and name. For each row it chooses between a mic number
 * and a role icon, according to a display mode fixed at construction. The number shown is
 * micPosition + 1. In mode 1 the positions -1, 7 and 6 map to the owner, host and boss icons; mode
 * 2 gives only -1 an icon, and mode 3 gives none.
 */
package com.evdeza.papa.avroom.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.CharmValueByRoomListBean;

public class CharmValueByRoomListAdapter extends BaseQuickAdapter<CharmValueByRoomListBean, BaseViewHolder> {

    /**
     * With any value other than 1, 2 or 3, convert leaves the number and icon views as the
     * recycled row had them.
     */
    private int displayMode = 1;

    public CharmValueByRoomListAdapter(int displayMode) {
        super(R.layout.item_charm_value_by_room_list);
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CharmValueByRoomListBean item) {
        ImageLoader.loadImage(item.avatarUrl, (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.tv_name, item.micUserName);
        helper.setText(R.id.tv_charm_value, item.charmValue);

        // An empty URL clears the avatar so that a recycled row does not keep the previous user's
        // picture.
        if (TextUtils.isEmpty(item.avatarUrl))
            ((ImageView) helper.getView(R.id.avatar)).setImageDrawable(null);
        else ImageLoader.loadImage(item.avatarUrl, (ImageView) helper.getView(R.id.avatar));

        if (displayMode == 1) {
            // For example, micPosition 2 shows the number 3 with the icon hidden, while -1, 6 and
            // 7 hide the number and show an icon.
            if (item.micPosition != -1 && item.micPosition != 7 && item.micPosition != 6) {
                helper.setGone(R.id.iv_showType, false);
                helper.setGone(R.id.mic_number, true);
                helper.setText(R.id.mic_number,"" + (item.micPosition + 1));
            } else {
                helper.setGone(R.id.iv_showType, true);
                helper.setGone(R.id.mic_number, false);
                ImageView imageView = (ImageView) helper.getView(R.id.iv_showType);

                if (item.micPosition == -1) {
                    imageView.setImageResource(R.drawable.icon_gift_dialog_owner);
                } else if (item.micPosition == 7) {
                    imageView.setImageResource(R.drawable.icon_gift_dialog_host);
                } else {
                    imageView.setImageResource(R.drawable.icon_gift_dialog_boss);
                }
            }
        } else if (displayMode == 2) {
            // Only -1 gets an icon here; positions 6 and 7 show as the numbers 7 and 8.
            if (item.micPosition == -1) {
                helper.setGone(R.id.iv_showType, true);
                helper.setGone(R.id.mic_number, false);
                ImageView imageView = helper.getView(R.id.iv_showType);

                if (item.micPosition == -1) {
                    imageView.setImageResource(R.drawable.icon_gift_dialog_owner);
                }
            } else {
                helper.setGone(R.id.iv_showType, false);
                helper.setGone(R.id.mic_number, true);
                helper.setText(R.id.mic_number,"" + (item.micPosition + 1));
            }
        } else if (displayMode == 3) {
            // Every position is numbered, so -1 shows as 0.
            helper.setGone(R.id.iv_showType, false);
            helper.setGone(R.id.mic_number, true);
            helper.setText(R.id.mic_number,"" + (item.micPosition + 1));
        }
    }
}
