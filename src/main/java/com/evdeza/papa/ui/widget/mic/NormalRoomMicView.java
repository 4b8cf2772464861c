/*
 * Renders one microphone seat of a room: its avatar, headwear, nickname, charm value, crown, mute
 * and lock state, and a numbered position badge. It also turns avatar taps into seat-specific
 * callbacks. The seat variant (micType) and the displayed number (micPosition) come from XML
 * attributes in the constructor, and initViews uses micType once to size the child views and show
 * or hide them. Each setData call replaces the cached RoomQueueInfo, RoomMicInfo and
 * MicUserInfoBean, resets per-occupant decorations, and redraws the seat as empty, locked, muted
 * or occupied; clearMic is the empty-seat path. onClick reads the same cached fields, so the
 * callback it chooses matches the last data drawn.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NormalRoomMicView extends RelativeLayout implements View.OnClickListener {

    private FrameLayout microLayout;
    private ImageView haloImage;
    private ImageView avatar;
    private FrameLayout tipsLayout;
    private TextView noPeopleText;
    private TextView positionText;
    private RelativeLayout hostLayout;
    private ImageView bossIcon;
    private RelativeLayout contentLayout;
    private HeadwearView headwearView;
    private ImageView gradeIcon;
    private ImageView muteImage;
    private TextView nickText;
    private TextView charmText;

    /**
     * Variant chosen by the XML attribute; 4 is the value isCompactMode reports. initViews
     * branches on 1 to 4, and any other value leaves the inflated sizes untouched.
     */
    private int micType = 2;
    /**
     * Number shown in positionText; zero or below hides the badge.
     */
    private int micPosition = -1;

    /**
     * Shared by formatCharm, which sets FLOOR on it each call; the "0.#" pattern keeps at most one
     * decimal and drops a trailing zero, so 2.0 prints as 2.
     */
    private DecimalFormat df = new DecimalFormat("0.#");
    /**
     * Seat index passed to listener callbacks; it stays -10 until the first setData.
     */
    private int queueIndex = -10;
    private RoomQueueInfo queueInfo;
    private RoomMicInfo roomMicInfo = null;
    private MicUserInfoBean micRoomUserInfo = null;
    private OnMicroItemClickListener listener;

    private Context context;
    /**
     * Outer seat size in dp, which getMicLayoutWidthHeight converts to pixels; initViews sets 95,
     * 67 or 60 by micType and otherwise leaves this default.
     */
    private int size = 60;

    public NormalRoomMicView(@NonNull Context context) {
        this(context,null);
    }

    public NormalRoomMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NormalRoomMicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Attributes are read by index, 0 for micType and 1 for micPosition. Both must be read
        // before initViews, which sizes everything from them.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.NormalRoomMicView, 0, 0);
        micType = a.getInt(0,2);
        micPosition = a.getInt(1,-1);

        // Inflating with this view as root attaches the layout directly, so the findViewById calls
        // in initViews resolve against it.
        inflate(context, R.layout.layout_mic_normal_room_mic,this);
        initViews();
    }

    public boolean isCompactMode() {
        return micType == 4;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    /**
     * Meaningful after construction, since initViews fixes size there.
     */
    public int getMicLayoutWidthHeight() {
        return DensityUtils.dip2px(size);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.rl_content);
        microLayout = findViewById(R.id.micro_layout);
        haloImage = findViewById(R.id.iv_halo);
        avatar = findViewById(R.id.avatar);
        tipsLayout = findViewById(R.id.fl_tips_str);
        noPeopleText = findViewById(R.id.tv_no_people);
        positionText = findViewById(R.id.tv_postion);
        hostLayout = findViewById(R.id.ll_host);
        bossIcon = findViewById(R.id.iv_boss_icon);
        headwearView = findViewById(R.id.iv_head_wear);
        gradeIcon = findViewById(R.id.iv_grade);
        muteImage = findViewById(R.id.mute_image);
        nickText = findViewById(R.id.nick);
        charmText = findViewById(R.id.tv_charm_value);
        avatar.setOnClickListener(this);

        // The params are edited in place and reapplied below with setLayoutParams so the new sizes
        // take effect.
        ViewGroup.LayoutParams microLayoutParam = microLayout.getLayoutParams();
        ViewGroup.LayoutParams avatarLayoutparam = avatar.getLayoutParams();
        ViewGroup.LayoutParams tipsLayoutParam = tipsLayout.getLayoutParams();
        ViewGroup.LayoutParams micMuteImageLayoutParams = muteImage.getLayoutParams();
        ViewGroup.LayoutParams nicknameParams = nickText.getLayoutParams();
        // Only types 4 and 2 resize contentLayout, to 61 by 64 dp and 98 by 98 dp; other types
        // keep the inflated size.
        if(micType == 4){
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(61);
            layoutParams.height = DensityUtils.dip2px(64);
            contentLayout.setLayoutParams(layoutParams);
        }else if(micType == 2) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(98);
            layoutParams.height = DensityUtils.dip2px(98);
            contentLayout.setLayoutParams(layoutParams);
        }
        // Types 1 and 3 share the large size, a 95 dp frame and nickname width around a 70 dp
        // avatar, tips area and mute overlay; type 2 uses 67 around 50, and type 4 uses 60 around
        // 45.
        if(micType == 1 || micType == 3){
            noPeopleText.setBackgroundResource(R.drawable.bg_stroke_80000000_solid_transparent_corners12_2_top);

            size = 95;
            microLayoutParam.width = DensityUtils.dip2px(size);
            microLayoutParam.height = DensityUtils.dip2px(size);
            nicknameParams.width = DensityUtils.dip2px(size);

            avatarLayoutparam.width = DensityUtils.dip2px(70);
            avatarLayoutparam.height = DensityUtils.dip2px(70);
            tipsLayoutParam.height = DensityUtils.dip2px(70);
            tipsLayoutParam.width = DensityUtils.dip2px(70);
            micMuteImageLayoutParams.width = DensityUtils.dip2px(70);
            micMuteImageLayoutParams.height = DensityUtils.dip2px(70);
        } else if (micType == 2) {
            size = 67;
            microLayoutParam.width = DensityUtils.dip2px(size);
            microLayoutParam.height = DensityUtils.dip2px(size);
            nicknameParams.width = DensityUtils.dip2px(size);

            avatarLayoutparam.width = DensityUtils.dip2px(50);
            avatarLayoutparam.height = DensityUtils.dip2px(50);
            tipsLayoutParam.height = DensityUtils.dip2px(50);
            tipsLayoutParam.width = DensityUtils.dip2px(50);
            micMuteImageLayoutParams.width = DensityUtils.dip2px(50);
            micMuteImageLayoutParams.height = DensityUtils.dip2px(50);
        } else if (micType == 4) {
            size = 60;
            microLayoutParam.width = DensityUtils.dip2px(size);
            microLayoutParam.height = DensityUtils.dip2px(size);
            nicknameParams.width = DensityUtils.dip2px(size);

            avatarLayoutparam.width = DensityUtils.dip2px(45);
            avatarLayoutparam.height = DensityUtils.dip2px(45);
            tipsLayoutParam.height = DensityUtils.dip2px(45);
            tipsLayoutParam.width = DensityUtils.dip2px(45);
            micMuteImageLayoutParams.width = DensityUtils.dip2px(45);
            micMuteImageLayoutParams.height = DensityUtils.dip2px(45);
        }
        microLayout.setLayoutParams(microLayoutParam);
        avatar.setLayoutParams(avatarLayoutparam);
        tipsLayout.setLayoutParams(tipsLayoutParam);
        muteImage.setLayoutParams(micMuteImageLayoutParams);
        nickText.setLayoutParams(nicknameParams);

        if(micType == 1){
            hostLayout.setVisibility(VISIBLE);
        }else{
            hostLayout.setVisibility(GONE);
        }

        // For type 3 the empty-seat label moves to the bottom and its background switches to the
        // bottom variant, replacing the top variant set above.
        if(micType == 3) {
            bossIcon.setVisibility(VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)noPeopleText.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            noPeopleText.setLayoutParams(params);
            noPeopleText.setBackgroundResource(R.drawable.bg_stroke_80000000_solid_transparent_corners12_2_bottom);
        } else {
            bossIcon.setVisibility(INVISIBLE);
        }
        // Compact seats start with charm and nickname hidden, and setData and updateCharmValue
        // skip making them visible when micType is 4.
        if (micType == 4) {
            charmText.setVisibility(GONE);
            nickText.setVisibility(INVISIBLE);
        }
        // The text is set even when the badge is hidden, e.g. micPosition -1 gives a gone badge
        // holding "-1".
        positionText.setVisibility(micPosition <= 0 ? GONE : VISIBLE);
        positionText.setText(micPosition + "");
        positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
        headwearView.setVisibility(GONE);
        gradeIcon.setVisibility(GONE);
        muteImage.setVisibility(GONE);
    }

    /**
     * Draws an empty seat. It nulls only queueInfo, so roomMicInfo and micRoomUserInfo, which
     * onClick reads, keep their values unless setData cleared them first.
     */
    public void clearMic() {
        queueInfo = null;
        noPeopleText.setVisibility(VISIBLE);
        headwearView.clearAnimation();
        headwearView.setVisibility(GONE);
        ImageLoader.loadResource(R.drawable.icon_room_up_micro,avatar);

        muteImage.setVisibility(GONE);
        nickText.setVisibility(GONE);
        charmText.setVisibility(View.GONE);
        gradeIcon.setVisibility(View.GONE);
        positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
    }

    /**
     * Redraws the seat from roomQueueInfo and remembers position for click callbacks. Headwear,
     * crown and avatar are reset before branching so a reused view does not keep the previous
     * occupant's decorations; a null queue entry falls through to clearMic.
     */
    public void setData(RoomQueueInfo roomQueueInfo, int position){
        this.queueInfo = roomQueueInfo;
        this.queueIndex = position;

        // Cleared first so that a null entry leaves onClick with nothing to dispatch.
        roomMicInfo = null;
        micRoomUserInfo = null;

        if (queueInfo != null){
            roomMicInfo = roomQueueInfo.mRoomMicInfo;
            micRoomUserInfo = roomQueueInfo.userInfoBean;
            //空麦位
            headwearView.clearAnimation();
            headwearView.setVisibility(GONE);
            gradeIcon.setImageDrawable(null);
            ImageLoader.loadResource(R.drawable.icon_room_up_micro,avatar);
            // With no mic info, only headwear, crown and mute are hidden; the label and nickname
            // keep whatever state they had, and onClick ignores taps.
            if(roomMicInfo == null){
                headwearView.setVisibility(GONE);
                gradeIcon.setVisibility(GONE);
                muteImage.setVisibility(View.GONE);
            } else{
                // Charm and crown are hidden here, and only updateCharmValue can show them again
                // for an occupant.
                charmText.setVisibility(View.GONE);
                gradeIcon.setVisibility(View.GONE);
                if(micRoomUserInfo != null) {
                    noPeopleText.setVisibility(GONE);
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    // An occupant without a userId keeps the placeholder avatar and a hidden
                    // nickname, and updateCharmValue then hides charm for the empty id.
                    if (!TextUtils.isEmpty(micRoomUserInfo.userId)) {
                        //设置显示头像
                        if (micType != 4) {
                            nickText.setVisibility(VISIBLE);
                        }
                        nickText.setText(StringUtil.removeBlanks(TextFormatUtils.formatNickname(micRoomUserInfo.nickName)));
                        ImageLoader.loadAvatar(micRoomUserInfo.avatar,
                                avatar, DensityUtils.dip2px(10), DensityUtils.dip2px(2), Color.parseColor("#0F0F1E"));
                        setHeadwear(micRoomUserInfo);
                    }else {
                        nickText.setVisibility(INVISIBLE);
                    }
                    updateCharmValue(micRoomUserInfo.userId);
                    // Badge colour follows the occupant's isMan result; empty seats get the
                    // neutral background.
                    if (micRoomUserInfo.isMan()) {
                        positionText.setBackgroundResource(R.drawable.bg_stroke_4e52fe_solid_4e52fe_corners8_top_right_bottom_left);
                    } else {
                        positionText.setBackgroundResource(R.drawable.bg_stroke_e43bf0_solid_e43bf0_corners8_top_right_bottom_left);
                    }
                }else {
                    //空麦位
                    noPeopleText.setVisibility(VISIBLE);
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    // A locked empty seat replaces the placeholder avatar loaded above with the
                    // lock icon.
                    if (roomMicInfo.isMicLock()) {
                        ImageLoader.loadResource(R.drawable.icon_room_lock_micro,avatar);
                    }
                    nickText.setVisibility(INVISIBLE);
                    positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
                }
            }

        }else {
            clearMic();
        }
    }

    /**
     * Shows and loads the headwear only for a non-empty URL; otherwise it stops any running
     * animation before hiding the view.
     */
    private void setHeadwear(MicUserInfoBean micRoomUserInfo) {
        String headwear = micRoomUserInfo.headwear;
        if (!TextUtils.isEmpty(headwear)){
            headwearView.setVisibility(VISIBLE);
            headwearView.load(headwear);
        }else {
            headwearView.clearAnimation();
            headwearView.setVisibility(GONE);
        }
    }

    /**
     * Looks up the value for uid in CharmValueManager. A missing entry, zero or negative charisma,
     * or an empty uid hides both the charm text and the crown.
     */
    protected void updateCharmValue(String uid) {
        if(!TextUtils.isEmpty(uid)){
            RoomCharmResponse responseBean = CharmValueManager.getInstance().getCharmValue(uid);
            if (responseBean != null && responseBean.charisma > 0){
                charmText.setText(formatCharm(responseBean.charisma));
                // The right margin pads shorter labels toward a four-character width at 5 dp per
                // missing character: "999" gets 5 dp, while "1.5K" or the longer "99.9K" gets
                // none.
                if (micType != 4) {
                    String fit = charmText.getText().toString();
                    int count = 4;
                    int gapBase = 5;
                    int padding = count - fit.length();
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) charmText.getLayoutParams();
                    layoutParams.rightMargin = padding > 0 ? DensityUtils.dip2px(gapBase) * padding : 0;
                    charmText.setLayoutParams(layoutParams);
                    charmText.setVisibility(VISIBLE);
                }
                // The crown is shown only when crownUrl is set; otherwise gradeIcon keeps the
                // state setData gave it.
                if (!TextUtils.isEmpty(responseBean.crownUrl)){
                    gradeIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(responseBean.crownUrl,gradeIcon);
                }
            }else {
                charmText.setVisibility(GONE);
                gradeIcon.setVisibility(GONE);
            }
        }else {
            charmText.setVisibility(GONE);
            gradeIcon.setVisibility(GONE);
        }
    }

    /**
     * Values up to 1000 print whole, so 1000 stays "1000". Up to one million, values print in
     * thousands with one floored decimal below 100K, e.g. 1500 gives "1.5K" and 99999 gives
     * "99.9K", while 150000 gives "150K". Above that they print in millions, e.g. 2500000 gives
     * "2.5M".
     */
    protected String formatCharm(int charm) {
        float charmF = charm;
        df.setRoundingMode(RoundingMode.FLOOR);
        if (charm <= 1000){
            return String.valueOf(charm);
        }else if (charm <= 1000000){
            int newCharm = charm / 1000;
            if (newCharm >= 100){
                return newCharm + "K";
            }
            // The small addend lifts a float quotient that lands just under an exact tenth, so
            // FLOOR does not drop it to the tenth below.
            float result = charmF / 1000.0F + 0.000001F;
            return df.format(result) + "K";
        }else {
            float result = charmF / 1000000.0F + 0.00001F;
            return df.format(result) + "M";
        }
    }

    /**
     * Only the avatar is routed. An occupied seat calls onAvatarClick, a locked empty seat calls
     * onLockMicClick, and an open empty seat calls onMicPositionClick, each with micType and
     * queueIndex; without a listener or mic info the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (listener == null){
            return;
        }
        switch (view.getId()){
            case R.id.avatar:
                if (roomMicInfo != null){
                    if (micRoomUserInfo != null){
                        listener.onAvatarClick(micType,queueIndex);
                    }else {
                        if (roomMicInfo.isMicLock()){
                            listener.onLockMicClick(micType,queueIndex);
                        }else {
                            listener.onMicPositionClick(micType,queueIndex);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Replaces any previous listener; passing null makes onClick ignore taps.
     */
    public void setOnMicroItemClickListener(OnMicroItemClickListener listener) {
        this.listener = listener;
    }
}
