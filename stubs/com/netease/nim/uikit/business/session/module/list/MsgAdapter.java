// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.module.list.MsgAdapter: the
// message list adapter (P2P or chat room), one view type per row holder class.
package com.netease.nim.uikit.business.session.module.list;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final boolean chatRoom;
    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, boolean chatRoom) {
        super(recyclerView, data);
        this.chatRoom = chatRoom;
    }

    @Override
    protected int getViewType(IMMessage item) {
        Class<? extends MsgViewHolderBase> holder = MsgViewHolderFactory.getViewHolderByType(item, chatRoom);
        if (!types.contains(holder)) types.add(holder);
        return types.indexOf(holder);
    }

    @Override
    protected RecyclerViewHolder<?, BaseViewHolder, IMMessage> createItemHolder(int viewType) {
        return MsgViewHolderFactory.create(types.get(viewType), this);
    }

    /** Adds the messages not yet in the list (same uuid) at the end. */
    public void appendNew(List<? extends IMMessage> messages) {
        for (IMMessage m : messages) {
            boolean known = false;
            for (IMMessage e : mData) {
                if (e.isTheSame(m)) {
                    known = true;
                    break;
                }
            }
            if (!known) appendData(m);
        }
    }
}
