/*
 * A preview widget for profile decorations. It inflates one layout holding two alternative areas:
 * a plate area (avatar, nick, level and charm icons, nameplate, bubble and taillight images) and a
 * headwear area (bordered avatar under an ornament view). showUserInfo shows the plate area and
 * hides the headwear area, and showHeadwear does the reverse. Inside the plate area,
 * applyDecoration and showFirstPlate switch between the bubble background and the first plate
 * image with its text. The last call made decides what is visible, so a caller typically calls
 * showUserInfo first and then one of those two to load the decoration image.
 */
package com.evdeza.papa.market.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class UserNamePlatePreView extends RelativeLayout {

    private RelativeLayout plateLayout;
    private ImageView avatarView;
    private LinearLayout userInfoLayout;
    private TextView nameText;
    private ImageView levelIcon;
    private ImageView charmIcon;

    private SimpleDraweeView firstPlateImage; //第一张铭牌显示

    private LinearLayout bubbleBackground;
    private SimpleDraweeView secondPlateImage;//第二张铭牌显示

    /**
     * Shown together with firstPlateImage and hidden whenever the bubble background is shown.
     */
    private TextView namePlateText;
    /**
     * Its text colour comes from the decoration colour in applyDecoration and otherwise keeps its
     * layout value.
     */
    private TextView taillightTipsText;

    private SimpleDraweeView shortTaillightImage; //短车尾灯显示
    private SimpleDraweeView longTaillightImage; //长车尾灯显示

    /**
     * Its visibility is also the guard that showHeadwear checks to skip repeated loads.
     */
    private FrameLayout headwearLayout;
    private ImageView headwearAvatar;
    private HeadwearView headwearView;

    public UserNamePlatePreView(Context context) {
        this(context, null);
    }

    public UserNamePlatePreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs exactly once for every instance.
     */
    public UserNamePlatePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root attaches the layout's children to it, so all
        // findViewById lookups below must come after this call.
        inflate(getContext(), R.layout.layout_user_name_plate_preview, this);
        plateLayout = findViewById(R.id.rl_name_plate);
        avatarView = findViewById(R.id.iv_preview_avatar);
        userInfoLayout = findViewById(R.id.iv_preview_user_info);
        nameText = findViewById(R.id.tv_preview_name);
        levelIcon = findViewById(R.id.v_preview_user_level);
        charmIcon = findViewById(R.id.v_preview_user_charm);
        firstPlateImage = findViewById(R.id.simple_name_plate_first);
        secondPlateImage = findViewById(R.id.simple_name_plate_second);

        bubbleBackground = findViewById(R.id.iv_point_9_bg);
        namePlateText = findViewById(R.id.tv_preview_namrplate);
        taillightTipsText = findViewById(R.id.tv_tips_taillight);
        shortTaillightImage = findViewById(R.id.simple_short_taillight);
        longTaillightImage = findViewById(R.id.simple_long_taillight);

        headwearLayout = findViewById(R.id.fl_head_wear);
        headwearAvatar = findViewById(R.id.iv_head_wear_avatar);
        headwearView = findViewById(R.id.head_wear);
    }

    /**
     * 显示车尾灯
     */
    public void applyDecoration(Decoration decorationBean) {
        // Taillight mode is the mirror of showFirstPlate: bubble shown, first plate image and
        // plate text hidden.
        firstPlateImage.setVisibility(GONE);
        bubbleBackground.setVisibility(VISIBLE);
        namePlateText.setVisibility(GONE);
        // A null decoration still applies the visibility reset above but loads nothing.
        if (decorationBean != null) {
            // Exactly one taillight view is visible, and the same flag picks which one receives
            // the animated image on the load below.
            if (decorationBean.isShortTailLight()) {
                shortTaillightImage.setVisibility(VISIBLE);
                longTaillightImage.setVisibility(GONE);

            } else {
                shortTaillightImage.setVisibility(GONE);
                longTaillightImage.setVisibility(VISIBLE);
            }
            ImageLoader.loadAnimatedImage(decorationBean.isShortTailLight() ? shortTaillightImage : longTaillightImage, decorationBean.svgaUrl);
            // An empty colour keeps the previous text colour; an unparsable one makes
            // Color.parseColor throw, which is logged so the rest of the preview still loads.
            if (!TextUtils.isEmpty(decorationBean.color)) {
                try {
                    taillightTipsText.setTextColor(Color.parseColor(decorationBean.color));
                } catch (Exception pe) {
                    pe.printStackTrace();
                }
            }
            // The three bubble image variants go to the loader together, which sets the result as
            // bubbleBackground's background.
            ImageLoader.loadNinePatchBackground(decorationBean.bubbleAndroid, decorationBean.bubbleAndroidx2, decorationBean.bubbleAndroidx3, bubbleBackground);
        }
    }

    public void showHeadwear(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // If headwear is already showing, nothing is reloaded; showUserInfo hides it again, after
        // which the next call reloads the avatar and ornament.
        if (headwearLayout.getVisibility() == VISIBLE) {
            return;
        }
        plateLayout.setVisibility(GONE);
        headwearLayout.setVisibility(VISIBLE);
        // The avatar is loaded with 14 dp and 2 dp converted to pixels and an opaque black colour.
        ImageLoader.loadAvatarWithBorder(userInfo.getAvatar(), headwearAvatar, DensityUtils.dip2px(14), DensityUtils.dip2px(2), Color.parseColor("#FF000000"));
        // With an empty ornament URL the ornament view keeps whatever it last loaded.
        if (!TextUtils.isEmpty(userInfo.ornamentsUrl)) {
            headwearView.load(userInfo.ornamentsUrl);
        }
    }


    /**
     * 显示用户信息
     */
    public void showUserInfo(UserInfo userInfo, int bubbleType) {
        if (userInfo == null) {
            return;
        }
        // There is no guard here as in showHeadwear, so each call reloads the avatar and level
        // icons.
        plateLayout.setVisibility(VISIBLE);
        headwearLayout.setVisibility(GONE);
        ImageLoader.loadRoundImage(userInfo.getAvatar(), avatarView, DensityUtils.dip2px(7));
        nameText.setText(userInfo.getNick());
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();

        // Null level info or an empty icon URL skips that load, leaving the icon view as it was.
        if (userLevelVo != null) {
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                ImageLoader.loadImage(userLevelVo.getExperUrl(), levelIcon);
            }

            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                ImageLoader.loadImage(userLevelVo.getCharmUrl(), charmIcon);
            }
        }
        // A bubbleType of 2 selects the bubble; any other value, for example 0 or 1, shows the
        // first plate image and its text. No plate image is loaded here.
        if(bubbleType ==2){
            bubbleBackground.setVisibility(VISIBLE);
            namePlateText.setVisibility(GONE);
            firstPlateImage.setVisibility(GONE);
        }else {
            namePlateText.setVisibility(VISIBLE);
            bubbleBackground.setVisibility(GONE);
            firstPlateImage.setVisibility(VISIBLE);
        }

    }

    /**
     * Loads into the ornament view directly, without changing which area is visible and without
     * the guard in showHeadwear.
     */
    public void setOrnamentUrl(String ornamentUrl){
        if (!TextUtils.isEmpty(ornamentUrl)) {
            headwearView.load(ornamentUrl);
        }
    }
    /**
     * 显示铭牌1
     */
    public void showFirstPlate(Decoration decoration) {
        // Visibility is switched even when decoration is null; only the image load is skipped.
        firstPlateImage.setVisibility(VISIBLE);
        bubbleBackground.setVisibility(GONE);
        namePlateText.setVisibility(VISIBLE);
        if (decoration != null) {
            ImageLoader.loadAnimatedImage(firstPlateImage, decoration.svgaUrl);
        }
    }
}
