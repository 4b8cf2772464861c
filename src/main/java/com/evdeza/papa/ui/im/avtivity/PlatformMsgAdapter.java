/*
 * Binds each platform message row. The avatar given at construction is shown on every row, and the
 * title, description and formatted creation time are set from the message. The picture view
 * appears only when the message has a picture URL.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.im.custom.bean.PlatformMsgBean;

public class PlatformMsgAdapter extends BaseQuickAdapter<PlatformMsgBean, BaseViewHolder> {


    private String avatarUrl;
    public PlatformMsgAdapter( String avatarUrl) {
        super(R.layout.item_platfrom_msg);
        this.avatarUrl=avatarUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformMsgBean item) {
        ImageLoader.load(avatarUrl, (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_msg_title, item.title);
        helper.setText(R.id.tv_msg_desc,item.msgDesc);
        helper.setText(R.id.tv_time, TimeUtil.getTimeShowString(item.crateTime, false));
        if (!TextUtils.isEmpty(item.picUrl)) {
            ImageLoader.load(item.picUrl, (ImageView) helper.getView(R.id.iv_picture));
            // setGone with true makes the view visible, despite its name.
            helper.setGone(R.id.iv_picture, true);
        } else {
            // Hidden for rows without a picture, so a recycled row does not keep the previous
            // row's picture showing.
            helper.setGone(R.id.iv_picture, false);
        }

    }
}
