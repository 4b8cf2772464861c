/*
 * A room tile in a list that inflates its layout into itself and opens the room screen when
 * tapped. The constructor chain ends in the three-argument form, which inflates the layout, looks
 * up the child views and reads two dimensions. It also makes the whole tile its own click
 * listener. setRoom only stores the HomeRoom, and onClick reads it later to start AVRoomActivity
 * with that room's uid.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.xchat_core.home.bean.HomeRoom;

public class RoomItemView extends LinearLayout implements View.OnClickListener {
    private HomeRoom room;
    private LivingIconView livingIconView;
    private CircleImageView coverImage;
    private ImageView categoryIcon;
    private ImageView lockBg;
    private TextView titleText;
    private ImageView labelIcon;
    private ImageView recommendIcon;
    private TextView onlineNumberText;
    private LinearLayout nameContainer;
    private int coverRoundSize;
    private int tagHeight;
    private int tagHeightCopy;
    private Context context;


    /**
     * The one- and two-argument constructors delegate down to the three-argument one, so every
     * creation path inflates and binds the same views.
     */
    public RoomItemView(Context context) {
        this(context, null);
    }

    public RoomItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the layout's views under this LinearLayout,
        // which makes the findViewById lookups below succeed.
        inflate(context, R.layout.list_room_item_view, this);
        livingIconView = (LivingIconView) findViewById(R.id.liv_living_icon);
        coverImage = (CircleImageView) findViewById(R.id.iv_cover);
        categoryIcon = (ImageView) findViewById(R.id.iv_tab_category);
        lockBg = (ImageView) findViewById(R.id.lock_bg);
        titleText = (TextView) findViewById(R.id.title);
        labelIcon = (ImageView) findViewById(R.id.iv_tab_label);
        recommendIcon = (ImageView) findViewById(R.id.iv_emperor_recommend);
        onlineNumberText = (TextView) findViewById(R.id.tv_online_number);
        nameContainer = (LinearLayout) findViewById(R.id.ll_name_container);
        coverRoundSize = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
        tagHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
        tagHeightCopy = (int) context.getResources().getDimension(R.dimen.tag_height);
        // The tile as a whole is the click target, so taps on any child without its own listener
        // reach onClick.
        setOnClickListener(this);
    }

    /**
     * Only stores the room. It changes nothing on screen, and the reference is read at click time.
     */
    public void setRoom(HomeRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // A tile that has not been given a room ignores taps.
        if (null != room) {
            AVRoomActivity.start(context,room.getUid());
        }
    }
}
