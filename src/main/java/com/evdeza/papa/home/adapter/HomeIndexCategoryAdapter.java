/*
 * Shows the home label strip and keeps one label highlighted. select clears isSelected on the old
 * row, sets it on the new row and redraws both rows. convert draws ids -1 and -2 as fixed images
 * and every other id as text, styled by isSelected. selectedPosition starts from the index the
 * host passes in. convert reads only the flags, so they must agree with that index.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.home.bean.LabelInfo;

/**
 * 首页的标签例如(pk直播热门直播)
 */
public class HomeIndexCategoryAdapter extends BaseQuickAdapter<LabelInfo, BaseViewHolder> {
    /**
     * Index of the highlighted row. It can be outside the data range, for example before any data
     * arrives.
     */
    private int selectedPosition = 0;

    public HomeIndexCategoryAdapter(@NonNull Context context, int selectedIndex) {
        super(R.layout.item_home_index_category);
        mContext = context;
        selectedPosition = selectedIndex;
    }

    /**
     * An out-of-range position is ignored. The old row is cleared only while it is still in range.
     * Example: with 3 labels and row 0 selected, select(2) clears row 0, marks row 2 and stores 2;
     * select(5) changes nothing.
     */
    public void select(int position) {
        int size = getData().size();
        if (position < size) {
            if (selectedPosition < size) {
                (getData().get(selectedPosition)).isSelected = false;
                notifyItemChanged(selectedPosition);
            }
            (getData().get(position)).isSelected = true;
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, LabelInfo item) {
        // The two fixed ids show the image and hide the text. Id -1 is 91 dp wide and id -2 is 78
        // dp wide, and each uses a different padding when selected than when not.
        if (item.getId() == -1 || item.getId() == -2) {//热门、PK
            holder.setGone(R.id.iv_icon, true);
            holder.setGone(R.id.tv_name, false);
            ImageView tvName = holder.getView(R.id.iv_icon);
            ViewGroup.LayoutParams layoutParams = tvName.getLayoutParams();
            if (item.getId() == -1) {//热门
                layoutParams.width = DensityUtils.dp2px(91);
                tvName.setImageResource(R.drawable.icon_home_index_category_hot);
                if (item.isSelected) {
                    tvName.setPadding(DensityUtils.dp2px(2), DensityUtils.dp2px(1), DensityUtils.dp2px(2), DensityUtils.dp2px(7));
                } else {
                    tvName.setPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(7), DensityUtils.dp2px(12), DensityUtils.dp2px(6));
                }

            } else if (item.getId() == -2) {
                tvName.setImageResource(R.drawable.icon_home_index_category_pk);
                layoutParams.width = DensityUtils.dp2px(78);
                if (item.isSelected) {
                    tvName.setPadding(DensityUtils.dp2px(5), DensityUtils.dp2px(1), DensityUtils.dp2px(4), DensityUtils.dp2px(6));
                } else {
                    tvName.setPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(7), DensityUtils.dp2px(14), DensityUtils.dp2px(6));
                }
            }
            // setVisible switches between visible and invisible, so the triangle keeps its space
            // and the row width does not change on selection.
            holder.setVisible(R.id.iv_triangle, item.isSelected);
            // Sets the layout params again so the changed width is applied.
            tvName.setLayoutParams(layoutParams);

        } else {
            // Text labels: a selected label is 24 sp white with the triangle; any other is 16 sp
            // translucent white without it.
            holder.setGone(R.id.iv_icon, false);
            holder.setGone(R.id.tv_name, true);
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(item.getName());

            if (item.isSelected) {
                holder.setVisible(R.id.iv_triangle, true);
                tvName.setTextColor(Color.parseColor("#ffffff"));
                tvName.setTextSize(24);
            } else {
                holder.setVisible(R.id.iv_triangle, false);
                tvName.setTextColor(Color.parseColor("#ccffffff"));
                tvName.setTextSize(16);
            }
        }

    }
}
