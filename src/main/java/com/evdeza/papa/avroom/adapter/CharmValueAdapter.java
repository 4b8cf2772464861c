/*
 * Shows CharmValueBean.Grade rows with a range, a name and two thumbnails, and alternates the row
 * background by adapter position.
 */
package com.evdeza.papa.avroom.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.CharmValueBean;

import java.util.List;

public class CharmValueAdapter extends BaseQuickAdapter<com.evdeza.xchat_core.room.bean.CharmValueBean.Grade, BaseViewHolder> {

    public CharmValueAdapter(int layoutResId, @Nullable List<CharmValueBean.Grade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharmValueBean.Grade item) {
        // Odd positions (1, 3, …) get the dark fill and even positions have it removed. Clearing
        // is needed because a recycled row may still carry the fill from an odd slot.
        if (helper.getAdapterPosition()%2!=0){
            helper.itemView.setBackgroundColor(Color.parseColor("#ff26184b"));
        }else {
            helper.itemView.setBackground(null);
        }

        helper.setText(R.id.tv_charm_value,item.range);
        helper.setText(R.id.tv_charm_name,item.name);
        ImageView iv_first = helper.getView(R.id.iv_first);
        ImageLoader.loadThumbnail(item.manPicUrl,iv_first);
        ImageView iv_second = helper.getView(R.id.iv_second);
        ImageLoader.loadThumbnail(item.femalePicUrl,iv_second);
    }
}
