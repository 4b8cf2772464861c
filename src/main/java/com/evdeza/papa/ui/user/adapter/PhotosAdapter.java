/*
 * Quick adapter that shows each photo as a rounded thumbnail with a default cover placeholder.
 */
package com.evdeza.papa.ui.user.adapter;

import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jungly.gridpasswordview.Util;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserPhoto;

public class PhotosAdapter extends BaseQuickAdapter<UserPhoto, BaseViewHolder> {

    public PhotosAdapter() {
        super(R.layout.list_item_photo);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserPhoto item) {
        // Null entries are skipped, so the reused view keeps whatever image it last had.
        if(item == null){
            return;
        }
            ImageView ivPhoto = helper.getView(R.id.iv_photo);
            // Corner radius is 2 dp converted to pixels for the current screen density.
            ImageLoader.loadRound(mContext,item.getPhotoUrl(),ivPhoto,R.drawable.default_cover, Util.dp2px(mContext,2));

    }
}
