/*
 * A composite avatar that overlays either a headwear frame or a noble level badge on a user
 * picture. The constructor inflates the layout into this view. Each setData overload, and
 * setAvatarData, loads an avatar URL and passes a NobleInfo to setNobleData, which decides which
 * overlay to show. setNormalData loads only the picture. setAvatarSize resizes the three children
 * and offsets the avatar so it sits centred inside the headwear frame.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class NobleAvatarView extends RelativeLayout {
    private ImageView avatarView;
    private ImageView headWearView;
    private ImageView nobleLevelView;
    private Context context;

    public NobleAvatarView(Context context) {
        this(context, null);
    }

    public NobleAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NobleAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with this view as the parent attaches the layout's children, so the find calls
        // below resolve inside it.
        RelativeLayout.inflate(context, R.layout.noble_avatar_layout, this);
        avatarView = findViewById(R.id.iv_avatar);
        headWearView = findViewById(R.id.iv_avatar_head_wear);
        nobleLevelView = findViewById(R.id.iv_user_noble_level);
    }

    public void setData(OnlineChatMember onlineChatMember) {
        if (onlineChatMember == null) {
            return;
        }
        // An empty avatar URL shows a local placeholder instead of loading.
        if (TextUtils.isEmpty(onlineChatMember.avatar)) {
            avatarView.setImageResource(R.mipmap.ic_noble_seat);
        } else {
            ImageLoader.loadAvatarSized(context, onlineChatMember.avatar, avatarView, true);
        }

        setNobleData(onlineChatMember.nobleUsers);
    }

    public void setData(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null) {
            return;
        }
        ImageLoader.loadAvatarSized(context, chatRoomMember.getAvatar(), avatarView, true);
        // Only the headwear is filled in, taken from the member through NobleUtil. Other NobleInfo
        // fields keep whatever the new object starts with.
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setHeadWear(NobleUtil.getResource("headwear", chatRoomMember));
        setNobleData(nobleInfo);
    }

    /**
     * 只显示头像，不处理贵族信息
     */
    public void setNormalData(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null) {
            return;
        }
        // The overlay views are not touched, so they keep the state from any earlier call.
        ImageLoader.loadAvatarSized(context, chatRoomMember.getAvatar(), avatarView, true);
    }

    public void setAvatarData(String avatar, NobleInfo nobleInfo) {
        ImageLoader.loadAvatarSized(context, avatar, avatarView, true);
        // There is no null check here; a null nobleInfo hides both overlays in setNobleData.
        setNobleData(nobleInfo);
    }

    public void setData(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ImageLoader.loadAvatarSized(context, userInfo.getAvatar(), avatarView, true);
        setNobleData(userInfo.getNobleInfo());
    }

    private void setNobleData(NobleInfo nobleInfo) {
        if (nobleInfo != null) {
            headWearView.setVisibility(VISIBLE);
            nobleLevelView.setVisibility(VISIBLE);
            String headWear = nobleInfo.getHeadWear();
            // Headwear takes priority. The badge is considered only when no headwear is worn.
            if (TextUtils.isEmpty(headWear)) {
                headWearView.setVisibility(INVISIBLE);
                //如果没有佩戴头饰且大于0 显示爵位底框
                nobleLevelView.setVisibility(nobleInfo.getLevel() > 0 ? VISIBLE : GONE);
                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), nobleLevelView);
            } else {
                //如果佩戴头饰了 直接显示头饰
                nobleLevelView.setVisibility(INVISIBLE);
                NobleUtil.loadResource(headWear, headWearView);
            }
        } else {
            // INVISIBLE rather than GONE keeps the overlays' space in the RelativeLayout.
            headWearView.setVisibility(INVISIBLE);
            nobleLevelView.setVisibility(INVISIBLE);
        }
    }

    /**
     * @param avatarSize   头像尺寸
     * @param headWearSize 头饰头框尺寸
     * @param badgeSize    爵位角标尺寸
     */
    public void setAvatarSize(float avatarSize, float headWearSize, float badgeSize) {
        //设置用户头像尺寸
        int size = DensityUtil.dip2px(context, avatarSize);
        LayoutParams avatarParams = (LayoutParams) avatarView.getLayoutParams();
        avatarParams.width = size;
        avatarParams.height = size;
        // The margin is half the size difference. An avatar of 40 inside a headwear of 60 gets a
        // left and top margin of 10 dp, which centres it in the frame.
        avatarParams.leftMargin = DensityUtil.dip2px(context, (headWearSize - avatarSize) / 2);
        avatarParams.topMargin = DensityUtil.dip2px(context, (headWearSize - avatarSize) / 2);
        //设置头框尺寸
        int headWear = DensityUtil.dip2px(context, headWearSize);
        LayoutParams headWearParams = (LayoutParams) headWearView.getLayoutParams();
        headWearParams.width = headWear;
        headWearParams.height = headWear;
        //设置爵位角标尺寸
        int badge = DensityUtil.dip2px(context, badgeSize);
        LayoutParams nobleLevelParams = (LayoutParams) nobleLevelView.getLayoutParams();
        nobleLevelParams.width = badge;
        nobleLevelParams.height = badge;
    }
}
