/*
 * Fills one fortune-record row per FortuneRecord, showing the draw time, hat name, user nickname,
 * the user's number in parentheses and the pod count.
 */
package com.evdeza.papa.avroom.seedbean.adapter;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.room.bean.FortuneRecord;

import java.util.List;

public class FortuneAdapter extends BaseQuickAdapter<FortuneRecord, BaseViewHolder> {

    public FortuneAdapter(@Nullable List<FortuneRecord> data) {
        super(R.layout.item_fortune_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FortuneRecord item) {
        // userPapano is wrapped as "(ID:…)", so 123 shows as (ID:123), and podCount is
        // concatenated with "" so it is shown as text.
        helper.setText(R.id.time, item.lotteryTime)
                .setText(R.id.hat_name, item.hatName)
                .setText(R.id.user_name, item.userNick)
                .setText(R.id.user_id, "(ID:" + item.userPapano + ")")
                .setText(R.id.pod_number, item.podCount + "");
    }
}
