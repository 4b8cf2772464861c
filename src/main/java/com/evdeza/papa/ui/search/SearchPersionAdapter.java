/*
 * Binds each UserInfo into an item_search_person cell with its avatar and nickname, and starts the
 * living indicator on every cell no matter what the user data holds.
 */
package com.evdeza.papa.ui.search;

import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class SearchPersionAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public SearchPersionAdapter() {
        super(R.layout.item_search_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        ImageLoadUtils.loadImage(item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.nickname, item.getNick());
        LivingIconView living = helper.getView(R.id.living_view);
        // Started on each bind, including rebinds of recycled cells.
        living.start();
    }
}
