/*
 * Sectioned list of the user's decorations. Header rows show a title and a link that opens the
 * mall for the current user. Detail rows show the decoration's image, name and day text, taken
 * from the section's t.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class MineDecorationAdapter extends BaseSectionQuickAdapter<MineDecorationSection, BaseViewHolder> {

    private Context mContext;

    public MineDecorationAdapter(Context context,List<MineDecorationSection> data) {
        super(R.layout.item_mine_decoration_detail, R.layout.item_mine_decoration_title, data);
        mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MineDecorationSection item) {
        helper.setText(R.id.tv_title_name,item.header);
        TextView tv= helper.getView(R.id.tv_go_to_market);
        tv.setOnClickListener(v->{
            // The uid is read at click time, not when the header is bound.
            long csurrentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            ShoppingMallActivity.start(mContext,csurrentUid, 1);
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, MineDecorationSection item) {

        // Detail rows take every value from item.t.
        ImageLoader.loadImage(item.t.bgUrl,(ImageView) helper.getView(R.id.gift_img));
        helper.setText(R.id.gift_name,item.t.name);
        helper.setText(R.id.gift_num,item.t.getDays());

    }
}
