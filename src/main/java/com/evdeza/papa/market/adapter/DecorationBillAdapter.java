/*
 * List adapter for decoration bill records. Each row shows the gold amount, the prop name with a
 * suffix chosen by classify, the formatted creation time and the prop image. The received flag
 * fixed at construction decides whether the extra line names the sender or the recipient.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

public class DecorationBillAdapter extends BaseQuickAdapter<DecorationBill, BaseViewHolder> {

    private Context mContext;
    private boolean received;

    public DecorationBillAdapter(Context context, boolean received) {
        super(R.layout.list_decoration_bill);
        this.mContext = context;
        this.received = received;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationBill item) {
        if (item == null) return;
        // classify 1 gets one fixed suffix; any other value gets the other.
        helper.setText(R.id.tv_gift_income, item.goldNum + "")
                .setText(R.id.tv_user_name, item.propName + (item.classify == 1 ? " 座驾" : " 头饰"))
                .setText(R.id.gift_date, TimeFormatter.format(item.createTime, "yyyy-MM-dd HH:mm:ss"));
        ImageView ivGiftPic = helper.getView(R.id.img_avatar);
        ImageLoader.loadOriginal(mContext,item.propBgUrl,ivGiftPic);
        TextView tv_send_name = helper.getView(R.id.tv_send_name);
        // Received records show the sender's nickname only when a target uid is set, differs from
        // uid and the nickname is non-empty. Sent records show the target name when the uids
        // differ and the name is non-empty. Otherwise the line is hidden, which also clears text
        // left on a recycled row.
        if(received && item.targetUid>0 && item.uid!=item.targetUid
                && !TextUtils.isEmpty(item.nickName)){
            tv_send_name.setText("来自 "+item.nickName);
            tv_send_name.setVisibility(View.VISIBLE);
        }else if(!received && item.uid != item.targetUid
                && !TextUtils.isEmpty(item.targetName)){
            tv_send_name.setText("送给 "+item.targetName);
            tv_send_name.setVisibility(View.VISIBLE);
        }else {
            tv_send_name.setVisibility(View.GONE);
        }
    }

}
