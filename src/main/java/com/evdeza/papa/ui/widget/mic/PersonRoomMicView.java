/*
 * Inflates the shared mic-seat layout and listens for taps on the avatar only. bind records the
 * position and queue entry, then chooses between an occupied seat (nickname, avatar, optional
 * headwear) and an empty one (open or locked icon). It ends with refresh, which shows the user's
 * charm value from CharmValueManager. onClick reads the same stored entry to pick the listener
 * method, so a tap always matches what the last bind showed.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

/**
 * One seat of the personal room: the owner's seat (id mic_owner) or one of the eight mics. bind
 * fills it from a queue entry, reset empties it.
 */
public class PersonRoomMicView extends RelativeLayout implements View.OnClickListener {
    private FrameLayout microLayout;
    private ImageView avatar;
    private ImageView muteImage;
    private HeadwearView headwearView;
    private TextView noPeopleText;
    private TextView nickText;
    private TextView charmText;

    /**
     * The queue position from bind: -1 for the owner, -10 before any bind.
     */
    private int position = -10;
    private RoomQueueInfo queueInfo;
    private OnMicroItemClickListener listener;

    public PersonRoomMicView(Context context) {
        this(context, null);
    }

    public PersonRoomMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses layout_mic_normal_room_mic, so every id looked up below must exist in that
        // layout.
        inflate(context, R.layout.layout_mic_normal_room_mic, this);
        microLayout = findViewById(R.id.micro_layout);
        avatar = findViewById(R.id.avatar);
        muteImage = findViewById(R.id.mute_image);
        headwearView = findViewById(R.id.iv_head_wear);
        noPeopleText = findViewById(R.id.tv_no_people);
        nickText = findViewById(R.id.nick);
        charmText = findViewById(R.id.tv_charm_value);
        // The seat-number label of the shared layout is hidden for this room.
        findViewById(R.id.tv_postion).setVisibility(GONE);
        avatar.setOnClickListener(this);
        // reset runs only after all views are found, because it touches each of them; a new view
        // starts as an empty open seat.
        reset();
    }

    /**
     * Identity comes from the view's id in the parent layout, not from the bound position.
     */
    public boolean isOwner() {
        return getId() == R.id.mic_owner;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    /**
     * Returns the declared layout width of micro_layout; a MATCH_PARENT or WRAP_CONTENT width
     * would come back as its negative constant, not a size.
     */
    public int getMicLayoutWidthHeight() {
        return microLayout.getLayoutParams().width;
    }

    public void setOnMicroItemClickListener(OnMicroItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows an empty seat.
     */
    public void reset() {
        // Dropping queueInfo makes later taps do nothing until the next bind. The mute icon and
        // charm value are hidden too, while position is kept.
        queueInfo = null;
        noPeopleText.setVisibility(VISIBLE);
        ImageLoader.loadResource(getContext(), avatar, R.drawable.icon_room_up_micro);
        muteImage.setVisibility(GONE);
        headwearView.setVisibility(GONE);
        nickText.setVisibility(INVISIBLE);
        charmText.setVisibility(GONE);
    }

    public void bind(RoomQueueInfo roomQueueInfo, int position) {
        // The position is stored even for a null entry, so it always follows the last bind.
        this.position = position;
        if (roomQueueInfo == null) {
            reset();
            return;
        }
        queueInfo = roomQueueInfo;
        RoomMicInfo micInfo = roomQueueInfo.mRoomMicInfo;
        MicUserInfoBean user = roomQueueInfo.userInfoBean;
        // The mute icon depends only on the mic info, so it can also show on an empty seat.
        muteImage.setVisibility(micInfo != null && micInfo.isMicMute() ? VISIBLE : GONE);
        // A seat counts as taken only when its user has a non-empty userId; onClick uses the same
        // test.
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            noPeopleText.setVisibility(GONE);
            nickText.setVisibility(VISIBLE);
            nickText.setText(user.nickName);
            ImageLoader.loadAvatar(getContext(), user.avatar, avatar);
            if (!TextUtils.isEmpty(user.headwear)) {
                headwearView.setVisibility(VISIBLE);
                headwearView.load(user.headwear);
            } else {
                headwearView.setVisibility(GONE);
            }
        } else {
            // INVISIBLE keeps the nickname's space in the layout, so an empty seat keeps the same
            // size as a taken one.
            noPeopleText.setVisibility(VISIBLE);
            nickText.setVisibility(INVISIBLE);
            headwearView.setVisibility(GONE);
            // Missing mic info counts as unlocked and shows the open-seat icon.
            boolean locked = micInfo != null && micInfo.isMicLock();
            ImageLoader.loadResource(getContext(), avatar, locked ? R.drawable.icon_room_lock_micro : R.drawable.icon_room_up_micro);
        }
        // An empty userId hides the charm value, so a freed seat never keeps the last user's
        // charm.
        refresh(user != null ? user.userId : "");
    }

    /**
     * Updates the charm value shown for the user on this seat.
     */
    public void refresh(String userId) {
        // Can also be called on its own when charm values change. Only a positive charisma is
        // shown; zero or a missing entry hides the text.
        RoomCharmResponse charm = TextUtils.isEmpty(userId) ? null : CharmValueManager.getInstance().getCharmValue(userId);
        if (charm != null && charm.charisma > 0) {
            charmText.setText(String.valueOf(charm.charisma));
            charmText.setVisibility(VISIBLE);
        } else {
            charmText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, after reset, or on an entry without mic info are dropped.
        if (listener == null || queueInfo == null || queueInfo.mRoomMicInfo == null) {
            return;
        }
        if (queueInfo.userInfoBean != null && !TextUtils.isEmpty(queueInfo.userInfoBean.userId)) {
            // The second argument is always 0 for this room.
            listener.onAvatarClick(position, 0);
        } else if (queueInfo.mRoomMicInfo.isMicLock()) {
            listener.onLockMicClick(position, 0);
        } else {
            listener.onMicPositionClick(position, 0);
        }
    }
}
