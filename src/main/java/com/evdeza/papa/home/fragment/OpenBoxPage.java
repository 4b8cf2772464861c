/*
 * Lazily loaded page that shows one box, whose level comes from the "level" argument set by
 * newInstance. initViews reads that argument and picks the box image. onLazyLoad then shows a
 * flashing tip for that level, and a preference flag keeps that tip from being shown again.
 */
package com.evdeza.papa.home.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseLazyFragment;
import com.evdeza.papa.utils.PreferenceHelper;
import com.evdeza.papa.utils.image.ImageLoader;

public class OpenBoxPage extends BaseLazyFragment {
    /**
     * Preference keys that record whether the level 1 tip and the level 2 tip have been shown.
     */
    private final String goldTipKey = "sp_box_first_show_tips_gold";
    private final String diamondTipKey = "sp_box_first_show_tips_diamond";
    public ImageView boxImage;
    private ImageView leftTips;
    private ImageView rightTips;
    /**
     * Stays 1 when there are no arguments or they carry no level; only levels 1 and 2 have images
     * and tips.
     */
    private int level = 1;

    /**
     * 每种宝箱的提示只在第一次显示
     */
    private void showTipForLevel() {
        // The flag is written before the animation starts, so an interrupted tip still counts as
        // shown; levels other than 1 and 2 show nothing.
        switch (level) {
            case 1:
                if (PreferenceHelper.getInstance().getBoolean(goldTipKey)) {
                    return;
                }
                PreferenceHelper.getInstance().putBoolean(goldTipKey, true);
                // Level 1 uses the right tip view and level 2 the left one, and the other view is
                // hidden.
                rightTips.setVisibility(View.VISIBLE);
                leftTips.setVisibility(View.GONE);
                flashTip(rightTips);
                break;
            case 2:
                if (PreferenceHelper.getInstance().getBoolean(diamondTipKey)) {
                    return;
                }
                PreferenceHelper.getInstance().putBoolean(diamondTipKey, true);
                rightTips.setVisibility(View.GONE);
                leftTips.setVisibility(View.VISIBLE);
                flashTip(leftTips);
                break;
        }
    }

    private void flashTip(final View view) {
        // With the 3000 ms duration, each 0.1 step lasts 300 ms: alpha reaches 1 at 600 ms,
        // flickers between 0.5 and 1, and ends at 0. The tip is therefore invisible at the end
        // while its visibility stays VISIBLE.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0.0f, 0.0f),
                Keyframe.ofFloat(0.1f, 0.5f),
                Keyframe.ofFloat(0.2f, 1.0f),
                Keyframe.ofFloat(0.3f, 0.75f),
                Keyframe.ofFloat(0.4f, 0.5f),
                Keyframe.ofFloat(0.5f, 0.75f),
                Keyframe.ofFloat(0.6f, 1.0f),
                Keyframe.ofFloat(0.7f, 0.5f),
                Keyframe.ofFloat(0.8f, 1.0f),
                Keyframe.ofFloat(0.9f, 0.5f),
                Keyframe.ofFloat(1.0f, 0.0f)

        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha);
        objectAnimator.setDuration(3000);
        objectAnimator.start();
    }

    /**
     * 初始化
     *
     * @param level 宝箱等级
     */
    public static OpenBoxPage newInstance(int level) {
        // The level travels in the fragment arguments, so it is still there when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("level", level);
        OpenBoxPage page = new OpenBoxPage();
        page.setArguments(args);
        return page;
    }

    @Override
    protected void onLazyLoad() {
        showTipForLevel();
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void initViews() {
        boxImage = mView.findViewById(R.id.iv_show_box_stats);
        leftTips = mView.findViewById(R.id.iv_left_tips);
        rightTips = mView.findViewById(R.id.iv_right_tips);
        Bundle args = getArguments();
        // Without arguments, level stays 1 but no box image is loaded.
        if (args == null) {
            return;
        }
        level = args.getInt("level", 1);
        // Levels other than 1 and 2 leave the image unset.
        switch (level) {
            case 1:
                ImageLoader.loadImage(R.drawable.icon_box_lottery_box, boxImage);
                break;
            case 2:
                ImageLoader.loadImage(R.drawable.icon_box_lottery_box_level_2, boxImage);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner_open_box;
    }
}
