/*
 * Shows a room-opened notification in a chat, reusing the picture-notice layout with its cover
 * hidden. inflateContentView finds the views once, bindContentView builds the title from the user
 * cache keyed by the attachment's uid, and onClick starts the room screen for that same uid.
 */
package com.evdeza.papa.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * "Someone you follow has opened a room": the user's nick (when cached) and a tap that enters the
 * room.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected void inflateContentView() {
        // The cover is hidden once at inflate time and never shown again, since this card has no
        // picture.
        findViewById(R.id.bg_image).setVisibility(View.GONE);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        findViewById(R.id.layout).setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(attachment.getUid());
        // A user missing from the cache gets a generic word in place of the nick; the title only
        // changes if the row is bound again.
        titleView.setText("你关注的" + (userInfo != null ? userInfo.getNick() : "好友") + "开播啦");
        descView.setText("点击进入房间");
    }

    @Override
    public void onClick(View v) {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        // Only a positive uid opens a room.
        if (attachment.getUid() > 0) {
            AVRoomActivity.start(context, attachment.getUid());
        }
    }
}
