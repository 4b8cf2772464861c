/*
 * Inflates a welcome banner layout into this RelativeLayout. It caches the background, level icon
 * and text child views, plus pixel sizes derived from fixed dp values and the screen width. An
 * AnimatorSet field is cancelled if it is running and then released when the view leaves the
 * window.
 */
package com.evdeza.papa.ui.widget.marqueeview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.libcommon.utils.DisplayUtils;

public class AvRoomNobleWelcomeView extends RelativeLayout {


    private TextView welcomeText;

    private Context context;
    private View bgView;
    private AppCompatImageView levelIcon;
    private AnimatorSet animatorSet;
    private int width;
    private int height;
    private int bgWidth;

    public AvRoomNobleWelcomeView(Context context) {
        this(context, null);
    }


    /**
     * Cancels only a set that is running; a null or idle set is left untouched.
     */
    private void cancelAnimator() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running animation is cancelled before the reference is dropped, so it stops updating
        // a view that is no longer in a window.
        cancelAnimator();
        // Nulling the field lets the detached view release the animator and its targets.
        animatorSet = null;
        super.onDetachedFromWindow();
    }

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        RelativeLayout.inflate(context, R.layout.avroom_menber_in_room_float_layout, this);
        // 259dp and 69dp become the banner's pixel width and height, and bgWidth takes the full
        // screen width in pixels. These are device dependent, e.g. 259dp at density 2 is 518px.
        width = DensityUtil.dp2px(context, 259.0F);
        setHorizontalScrollBarEnabled(false);
        bgWidth = DisplayUtils.getScreenWidth(context);
        height = DensityUtil.dp2px(context, 69.0F);
        bgView = findViewById(R.id.bg_noble_welcome);
        levelIcon = findViewById(R.id.iv_noble_level);
        welcomeText = findViewById(R.id.tv_noble_welcome);

    }

}
