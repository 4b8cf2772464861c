/*
 * Renders one microphone seat of a team in a PK room and routes taps on its avatar to a listener.
 * The team and the seat number on the badge come from XML attributes at construction, while
 * bindMic supplies the live RoomQueueInfo. bindMic caches the entry's mic and user parts in
 * fields, and onClick reads those same fields to pick one of three callbacks, so taps follow the
 * last bind. Charm text and crown come from CharmValueManager's cache for the seated user,
 * shortened to K or M by formatCharm.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class PkMicroView extends LinearLayout implements View.OnClickListener {

    private ImageView avatar;
    private FrameLayout tipsLayout;
    private TextView noPeopleText;
    private TextView positionText;
    private ImageView gradeImage;
    private ImageView muteImage;
    private TextView nickText;
    private TextView charmText;
    private HeadwearView headwearView;
    private Context context;

    /**
     * Seat number shown in the corner badge, read from the XML attribute; the badge is hidden
     * unless it is above zero.
     */
    private int position = -1;

    /**
     * Team passed back in every click callback and stamped onto the bound RoomQueueInfo; read from
     * the second XML attribute and defaulting to 1.
     */
    private int teamType = 1;
    private DecimalFormat charmFormat = new DecimalFormat("0.#");

    /**
     * Index reported to the click callbacks, set by bindMic or setPosition; it is separate from
     * position, which only drives the badge text.
     */
    private int micIndex = -10;

    private RoomQueueInfo queueInfo;
    private RoomMicInfo micInfo = null;
    private MicUserInfoBean userInfo = null;

    /**
     * Side length of the seat in dp; getMicLayoutWidthHeight converts it to pixels.
     */
    private int micSizeDp = 68;

    /**
     * Exactly one of these fires per avatar tap, chosen in onClick: occupied wins over locked, and
     * locked wins over empty.
     */
    public interface MicroItemClickListener {

        void onOccupiedMicClick(int teamType, int micPosition);

        void onEmptyMicClick(int teamType, int micPosition);

        void onLockedMicClick(int teamType, int micPosition);
    }

    private MicroItemClickListener itemClickListener;

    public PkMicroView(Context context) {
        this(context, null);
    }

    public PkMicroView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkMicroView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.PkRoomMicView, 0, 0);
        // Attributes are read by index within the PkRoomMicView styleable: index 0 is the badge
        // number (default -1, so hidden) and index 1 is the team.
        position = typedArray.getInt(0, -1);
        teamType = typedArray.getInt(1, 1);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_pk_micro, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        avatar = view.findViewById(R.id.avatar);
        tipsLayout = view.findViewById(R.id.fl_tips_str);
        noPeopleText = view.findViewById(R.id.tv_no_people);
        positionText = view.findViewById(R.id.tv_postion);
        headwearView = view.findViewById(R.id.iv_head_wear);
        gradeImage = view.findViewById(R.id.iv_grade);
        muteImage = view.findViewById(R.id.mute_image);
        nickText = view.findViewById(R.id.nick);
        charmText = view.findViewById(R.id.tv_charm_value);
        avatar.setOnClickListener(this);
        positionText.setVisibility(position > 0 ? VISIBLE : GONE);
        positionText.setText(position + "");
        // The badge starts with the neutral background; bindMic and resetMic later swap it
        // according to the seat's state and the user's gender.
        positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        // Returns an empty string when nothing is bound or the bound seat has no user.
        return queueInfo != null && queueInfo.userInfoBean != null ? queueInfo.userInfoBean.avatar : "";
    }

    public int getMicLayoutWidthHeight() {
        return DensityUtils.dpToPx(micSizeDp);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        if (v.getId() == R.id.avatar) {
            // Taps are ignored until bindMic has supplied an entry with mic info; binding a null
            // entry clears micInfo, so taps stop again.
            if (micInfo != null) {
                if (userInfo != null) {
                    itemClickListener.onOccupiedMicClick(teamType, micIndex);//第几个位置
                } else if (micInfo.isMicLock()) {
                    itemClickListener.onLockedMicClick(teamType, micIndex);//第几个位置
                } else {
                    itemClickListener.onEmptyMicClick(teamType, micIndex);//第几个位置
                }
            }
        }
    }

    public void setOnMicroItemClickListener(MicroItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only changes the index reported by clicks; the badge text from the XML attribute is not
     * touched.
     */
    public void setPosition(int position) {
        this.micIndex = position;
    }

    /**
     * Clears the cached mic and user first so nothing from the previous bind reaches onClick, then
     * redraws. A null entry resets the seat; an entry without mic info hides mute, grade and nick;
     * a seated user shows nick, avatar, headwear, charm and a gender-colored badge; no user shows
     * the lock or empty-seat icon with the neutral badge.
     */
    public void bindMic(RoomQueueInfo roomQueueInfo, int micIndex) {
        queueInfo = roomQueueInfo;
        this.micIndex = micIndex;
        micInfo = null;
        userInfo = null;
        if (queueInfo != null) {
            // Writes this view's team into the caller's queue entry, so the shared object is
            // modified.
            queueInfo.setPkRoomTeamType(teamType);
            micInfo = queueInfo.mRoomMicInfo;
            userInfo = queueInfo.userInfoBean;
            // Resets headwear, crown and avatar to the empty-seat look before branching, so each
            // branch starts from the same state and only overrides what it needs.
            headwearView.clearAnimation();
            headwearView.setVisibility(GONE);
            gradeImage.setImageDrawable(null);
            ImageLoader.load(R.drawable.icon_room_up_micro, avatar);
            if (micInfo == null) {
                muteImage.setVisibility(GONE);
                gradeImage.setVisibility(GONE);
                nickText.setVisibility(GONE);
            } else {
                charmText.setVisibility(GONE);
                gradeImage.setVisibility(GONE);
                if (userInfo != null) {
                    noPeopleText.setVisibility(GONE);
                    muteImage.setVisibility(micInfo.isMicMute() ? VISIBLE : GONE);
                    // A user object with an empty id keeps the default avatar and an invisible
                    // nick that still takes space; updateCharm then hides charm and crown for it.
                    if (!TextUtils.isEmpty(userInfo.userId)) {
                        nickText.setVisibility(VISIBLE);
                        String shantName = userInfo.nickName;
                        nickText.setText(StringUtil.removeBlanks(TextFormatUtils.format(shantName)));
                        ImageLoader.loadWithBorder(userInfo.avatar, avatar,
                                DensityUtils.dpToPx(10f),
                                DensityUtils.dpToPx(2f),
                                Color.parseColor("#0F0F1E"));
                        updateHeadwear(userInfo);
                    } else {
                        nickText.setVisibility(INVISIBLE);
                    }
                    updateCharm(userInfo.userId);
                    // The badge color follows the seated user's gender; empty and locked seats get
                    // the neutral background instead.
                    if (userInfo.isMan()) {
                        positionText.setBackgroundResource(R.drawable.bg_stroke_4e52fe_solid_4e52fe_corners8_top_right_bottom_left);
                    } else {
                        positionText.setBackgroundResource(R.drawable.bg_stroke_e43bf0_solid_e43bf0_corners8_top_right_bottom_left);
                    }
                } else {
                    noPeopleText.setVisibility(VISIBLE);
                    muteImage.setVisibility(micInfo.isMicMute() ? VISIBLE : GONE);
                    // A locked seat replaces the empty-seat icon and hides the no-people text that
                    // was shown just above.
                    if (micInfo.isMicLock()) {
                        ImageLoader.load(R.drawable.icon_room_lock_micro, avatar);
                        noPeopleText.setVisibility(View.GONE);
                    }
                    nickText.setVisibility(INVISIBLE);
                    positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
                }
            }
        } else {
            resetMic();
        }
    }

    /**
     * Puts the seat into its empty look and drops queueInfo, so getAvatarUrl returns an empty
     * string afterwards.
     */
    public void resetMic() {
        queueInfo = null;
        ImageLoader.load(R.drawable.icon_room_up_micro, avatar);
        noPeopleText.setVisibility(View.VISIBLE);
        muteImage.setVisibility(View.GONE);
        nickText.setVisibility(GONE);
        charmText.setVisibility(GONE);
        gradeImage.setVisibility(GONE);
        positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
    }

    /**
     * Shows headwear only when the user has a URL; otherwise it stops any running animation and
     * hides the view so a previous occupant's headwear does not remain.
     */
    private void updateHeadwear(MicUserInfoBean mMicUserInfoBean) {
        String headwaerUrl = mMicUserInfoBean.headwear;
        if (!TextUtils.isEmpty(headwaerUrl)) {
            headwearView.setVisibility(VISIBLE);
            headwearView.load(headwaerUrl);
        } else {
            headwearView.clearAnimation();
            headwearView.setVisibility(GONE);
        }
    }

    /**
     * An empty uid, no cached entry, or a charisma of zero or less hides both the charm text and
     * the crown. The crown is only shown when the response has a crown URL; with an empty URL it
     * keeps its current visibility, which bindMic sets to GONE beforehand.
     */
    protected void updateCharm(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            RoomCharmResponse roomCharmResponse =
                    CharmValueManager.getInstance().getCharmValue(uid);
            if (roomCharmResponse != null && roomCharmResponse.charisma > 0) {
                String charmStr = formatCharm(roomCharmResponse.charisma);
                charmText.setText(charmStr);
                // Adds 6dp of right margin per character under four, so shorter strings shift
                // left: "12" gets 12dp and "1.3K" gets none. The cast requires the text's parent
                // in the layout to be a RelativeLayout.
                int diff = 4 - charmStr.length();
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) charmText.getLayoutParams();
                params.rightMargin = diff > 0 ? (diff * DensityUtils.dpToPx(6f)) : 0;
                charmText.setLayoutParams(params);
                charmText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(roomCharmResponse.crownUrl)) {
                    gradeImage.setVisibility(VISIBLE);
                    ImageLoader.loadImage(roomCharmResponse.crownUrl,
                            gradeImage);
                }
            } else {
                charmText.setVisibility(GONE);
                gradeImage.setVisibility(GONE);
            }
        } else {
            charmText.setVisibility(GONE);
            gradeImage.setVisibility(GONE);
        }
    }

    /**
     * Values up to 1000 are shown unchanged. From 1001 to 1,000,000, results of 100K or more use
     * integer division with no decimal (250,000 gives "250K"), and smaller ones keep one floored
     * decimal (12,345 gives "12.3K"). Above 1,000,000 the value is shown in millions with one
     * floored decimal (2,560,000 gives "2.5M").
     */
    private String formatCharm(int charmNumber) {
        // FLOOR truncates instead of rounding, so 1,999 becomes "1.9K", not "2K".
        charmFormat.setRoundingMode(RoundingMode.FLOOR);
        if (charmNumber <= 1000) {
            return String.valueOf(charmNumber);
        } else {
            if (charmNumber > 1000 && charmNumber <= 1000 * 1000) {
                // The tiny addend lifts floats stored just below their decimal value over the
                // FLOOR boundary: 1.3f is slightly under 1.3, so without it 1,300 would floor to
                // "1.2K".
                return charmNumber / 1000 >= 100f
                        ? (charmNumber / 1000 + "K")
                        : (charmFormat.format((charmNumber / (float) (1000)) + 0.000001f)) + "K";
            } else {
                return (charmFormat.format((charmNumber / (float) (1000 * 1000)) + 0.00001f)) + "M";
            }
        }
    }
}
