/*
 * One mic slot tile: an avatar or empty placeholder, a position label, and host and boss
 * decorations. The constructor reads size, mic type and display position from HomeHotMicView
 * attributes, then inflates the layout and finds the child views. updateView applies micType and
 * showPosition to visibility, setAvatarUrl switches between a loaded avatar and the empty state,
 * and setPositionBg changes the label background. The setters only store fields, so updateView
 * must run afterwards for micType or showPosition changes to show.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bytedance.signal.R;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;

public class HomeHotMicView extends FrameLayout {
    private CardView cardView;
    private ImageView avatarImage;
    private ImageView noPeopleIcon;
    private TextView noPeopleText;
    private TextView positionText;
    private RelativeLayout hostLayout;
    private ImageView bossIcon;
    private int contentWidth;   // 框框宽度
    private int contentHeight;   // 框框高度
    private int micType = 1;    //麦类型
    /**
     * Number shown on the label; updateView treats 0 and 8 as special, and 8 is the default.
     */
    private int showPosition = 8;

    public HomeHotMicView(@NonNull Context context) {
        this(context, null, 0);
    }

    private void initViews() {
        cardView = findViewById(R.id.card_view);
        avatarImage = findViewById(R.id.iv_avatar);
        noPeopleIcon = findViewById(R.id.iv_no_people);
        noPeopleText = findViewById(R.id.tv_no_people);
        positionText = findViewById(R.id.tv_postion);
        hostLayout = findViewById(R.id.ll_host);
        bossIcon = findViewById(R.id.iv_boss_icon);
        // The label starts on the neutral background; showEmpty restores it and setPositionBg
        // replaces it.
        positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
    }

    /**
     * Also resets the label to the neutral background, so a slot that loses its user also loses
     * the gender-based color.
     */
    public void showEmpty() {
        avatarImage.setVisibility(GONE);
        noPeopleIcon.setVisibility(VISIBLE);
        noPeopleText.setVisibility(VISIBLE);
        positionText.setBackgroundResource(R.drawable.bg_stroke_191923_solid_191923_corners8_top_right_bottom_left);
    }

    public void updateView() {
        // micType 2 hides the host layout; any other value, including the default 1, shows it.
        if (micType == 2) {
            hostLayout.setVisibility(GONE);
        } else {
            hostLayout.setVisibility(VISIBLE);
        }
        // The text is set even when the label is hidden below.
        positionText.setText(showPosition + "");
        // 0 hides the label and shows the boss icon. 8 hides the label and leaves the icon
        // invisible but still taking space. Any other value, e.g. 3, shows "3" with the icon
        // invisible.
        switch (showPosition) {
            case 0:
                positionText.setVisibility(GONE);
                bossIcon.setVisibility(VISIBLE);
                break;
            case 8:
                positionText.setVisibility(GONE);
                bossIcon.setVisibility(INVISIBLE);
                break;
            default:
                positionText.setVisibility(VISIBLE);
                bossIcon.setVisibility(INVISIBLE);
        }
    }

    public void setAvatarUrl(String url) {
        // TextUtils.isEmpty treats null as empty, so a null or blank URL falls back to showEmpty.
        if (!TextUtils.isEmpty(url)) {
            avatarImage.setVisibility(VISIBLE);
            noPeopleIcon.setVisibility(GONE);
            noPeopleText.setVisibility(GONE);
            ImageLoader.loadRoundedImage(url, avatarImage,
                    DensityUtils.dp2px(9.0F), DensityUtils.dp2px(2.0F), Color.parseColor("#0F0F1E"));
        } else {
            showEmpty();
        }
    }

    public void setPositionBg(boolean isMan) {
        if (isMan) {
            positionText.setBackgroundResource(R.drawable.bg_stroke_4e52fe_solid_4e52fe_corners8_top_right_bottom_left);
        } else {
            positionText.setBackgroundResource(R.drawable.bg_stroke_e43bf0_solid_e43bf0_corners8_top_right_bottom_left);
        }
    }


    public HomeHotMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HomeHotMicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 1 is width, 0 is height, 2 is micType and 3 is
        // showPosition. Width and height default to 70dp converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeHotMicView, 0, 0);
        contentWidth = (int) typedArray.getDimension(1, DensityUtils.dp2px(70.0F));
        contentHeight = (int) typedArray.getDimension(0, DensityUtils.dp2px(70.0F));
        micType = typedArray.getInt(2, 1);
        showPosition = typedArray.getInt(3, 8);

        // Inflation must come before initViews, which looks up the inflated children.
        inflate(context, R.layout.layout_mic_home_hot, this);
        initViews();
    }

    /**
     * Stores the value only; call updateView afterwards for the new micType to change the host
     * layout.
     */
    public void setmMicType(int micType) {
        this.micType = micType;
    }

    public void setmContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setmContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * Stores the value only; updateView must run again to refresh the label text and visibility.
     */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }
}
