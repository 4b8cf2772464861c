/*
 * Binds each user in a search result to one row: avatar, nickname, a gender icon and, when
 * present, experience and charm level badges. Every image is loaded from a URL through ImageLoader
 * using the context given to the constructor.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class SearchFriendAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    private Context mContext;

    public SearchFriendAdapter(Context context) {
        super(R.layout.item_search_friend);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        ImageLoader.loadOriginal(mContext,item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.user_name,item.getNick());
        ((ImageView) helper.getView(R.id.gender)).setImageResource(item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_female);
        UserLevelVo userLevelVo = item.getUserLevelVo();
        // A null level object skips both badges, and an empty badge URL skips only that badge's
        // image load.
        if (userLevelVo!=null){
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())){
                ImageLoader.loadOriginal(mContext,userLevelVo.getExperUrl(), (ImageView) helper.getView(R.id.iv_user_level));
            }
            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())){
                ImageLoader.loadOriginal(mContext,userLevelVo.getCharmUrl(), (ImageView) helper.getView(R.id.iv_charm_level));
            }
        }
    }
}
