/*
 * Gift list adapter that shows each gift's name, its pod count with a fixed suffix, its picture
 * and its tag image. It marks one selected gift through the layout's selected state.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.market.bean.PodGift;

public class PodGiftAdapter extends BaseQuickAdapter<PodGift, BaseViewHolder> {

    private Context mContext;
    private PodGift selectedGift;

    public PodGiftAdapter(Context context) {
        super(R.layout.list_item_pod_gift);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PodGift item) {
        View giftLayout = helper.getView(R.id.gift_layout);
        // Matching by giftId keeps the mark on a new instance with the same id; a null selection
        // marks nothing.
        giftLayout.setSelected(selectedGift != null && selectedGift.giftId == item.giftId);
        helper.setText(R.id.gift_name, item.giftName).setText(R.id.gift_pod_number, item.podNum + "\u8c46\u835a");
        ImageLoader.loadOriginal(mContext,item.picUrl,(ImageView) helper.getView(R.id.gift_image));
        ImageLoader.loadOriginal(mContext,item.tagUrl,(ImageView) helper.getView(R.id.iv_label));
    }

    /**
     * Redraws the whole list so both the old and new selection update; passing null clears the
     * mark.
     */
    public void setSelectedGift(PodGift gift){
        selectedGift=gift;
        notifyDataSetChanged();
    }
}
