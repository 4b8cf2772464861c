/*
 * Horizontal row showing a room owner's avatar, a live indicator, an online count and six mic
 * slots. After inflation, initViews finds each slot, calls updateView on it so its XML settings
 * take effect, and stores the slots in mics in a fixed order. updateMics routes each entry by
 * position: -1 sets the owner avatar, and other positions index into mics to show either the
 * user's avatar with a gender-based badge or an empty slot.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeHotMicAllView extends LinearLayout {
    private CircleImageView avatarView;
    private LivingIconView livingIcon;
    private TextView onlineNumber;

    private HomeHotMicView firstMic;
    private HomeHotMicView secondMic;
    private HomeHotMicView thirdMic;
    private HomeHotMicView fourthMic;
    private HomeHotMicView bossMic;
    private HomeHotMicView hostMic;
    /**
     * The index in this list is the mic position in the response: first to fourth are 0–3, boss is
     * 4 and host is 5.
     */
    private List<HomeHotMicView> mics = new ArrayList<>();

    public HomeHotMicAllView(Context context) {
        this(context, null);
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_owner_avatar);
        livingIcon = findViewById(R.id.liv_living_icon);
        onlineNumber = findViewById(R.id.tv_hot_online_number);
        hostMic = findViewById(R.id.mic_host);
        secondMic = findViewById(R.id.mic_second);
        bossMic = findViewById(R.id.mic_boss);
        thirdMic = findViewById(R.id.mic_third);
        firstMic = findViewById(R.id.mic_first);
        fourthMic = findViewById(R.id.mic_fourth);
        // Each slot has already read micType and showPosition from XML in its constructor, so
        // updateView here applies them to its child views.
        firstMic.updateView();
        secondMic.updateView();
        thirdMic.updateView();
        fourthMic.updateView();
        bossMic.updateView();
        hostMic.updateView();
        mics.add(firstMic);
        mics.add(secondMic);
        mics.add(thirdMic);
        mics.add(fourthMic);
        mics.add(bossMic);
        mics.add(hostMic);
    }

    public HomeHotMicAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotMicAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, because findViewById searches this view's
        // children.
        inflate(context, R.layout.layout_mic_home_hot_all, this);
        setOrientation(HORIZONTAL);
        initViews();

    }

    public void updateMics(List<GetMicsResponse> micsInfo, int online) {
        livingIcon.start();
        // The count gets a "人" suffix, e.g. 120 shows as "120人".
        onlineNumber.setText(online + "人");
        for (GetMicsResponse micInfo : micsInfo) {
            final int position = micInfo.position;
            // Position -1 targets the owner avatar; if the entry has no user, the app logo is
            // shown instead.
            if (position == -1) {
                if (null == micInfo.user) {
                    avatarView.setImageResource(R.mipmap.papa_logo);
                } else {
                    ImageLoader.loadImage(micInfo.user.getAvatar(), avatarView);
                }

            } else {
                try {
                    // An out-of-range position returns from the whole method, so later entries in
                    // the list are not applied.
                    if (position >= mics.size()) {
                        return;
                    }
                    // A negative position other than -1 makes mics.get throw; the catch prints the
                    // trace and the loop moves on to the next entry.
                    HomeHotMicView hotMic = mics.get(micInfo.position);
                    if (micInfo.user != null) {
                        hotMic.setAvatarUrl(micInfo.user.getAvatar());
                        // Gender 1 passes true to setPositionBg; any other value selects the other
                        // label background.
                        hotMic.setPositionBg(micInfo.user.getGender() == 1);
                    } else {
                        hotMic.showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
