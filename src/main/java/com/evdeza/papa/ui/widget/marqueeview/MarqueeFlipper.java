/*
 * ViewFlipper base that reads marquee settings from the MarqueeViewStyle attributes. The
 * constructor sets defaults first, and initAttributes overrides each attribute that is present. It
 * maps gravity and animation-type codes to Gravity flags and to paired in/out animation resources,
 * then applies the flip interval. Subclasses load the chosen pair through setAnimations and track
 * the bound item in currentPosition.
 */
package com.evdeza.papa.ui.widget.marqueeview;

import com.evdeza.papa.libcommon.utils.DensityUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.bytedance.signal.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFlipper extends ViewFlipper {

    /**
     * In/out animation resource IDs chosen by initAttributes; protected so subclasses can load
     * them.
     */
    @AnimRes
    protected int inAnimRes, outAnimRes;
    /**
     * Index of the most recently bound item, advanced by subclasses and their animation listeners.
     */
    protected int currentPosition;
    private List<? extends CharSequence> notices;
    private int flipInterval; //切换时间
    private boolean hasDuration; //是否设置持续时间
    private int duration; //持续时间
    private int textSize; //textview 字体
    private int textColor;  //字体颜色
    private boolean singleLine; //单行显示
    private OnItemClickListener itemClickListener;
    private int gravity; //字体对齐方式
    private boolean hasAnimation;  //是否自定义切换动画
    private int animationType; //动画样式

    public MarqueeFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fallbacks used when an attribute is absent: a 3000 ms interval, a 1000 ms duration, size
        // 14, opaque white text, left and vertically centered gravity, and bottom-in/top-out
        // animations.
        flipInterval = 3000;
        hasDuration = false;
        duration = 1000;

        textSize = 14;
        textColor = 0xFFFFFFFF;
        singleLine = false;
        gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        hasAnimation = false;
        animationType = 0;
        inAnimRes = R.anim.anim_bottom_in;
        outAnimRes = R.anim.anim_top_out;

        notices = new ArrayList<>();

        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        // Attributes are read by index into the styleable array, so each index below must match
        // the declared attribute order.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.MarqueeViewStyle, defStyle, 0);

        flipInterval = array.getInteger(3, flipInterval);

        //持续时间
        hasDuration = array.hasValue(0);
        // hasDuration is true only when index 0 is present, so setAnimations keeps each
        // animation's own duration unless one was configured.
        duration = array.getInteger(0, duration);

        singleLine = array.getBoolean(4, false);
        //字体大小
        if (array.hasValue(6)) {
            textSize = (int) array.getDimension(6, textSize);
            textSize = DensityUtil.dp2px(context, textSize);
        }
        //字体颜色
        textColor = array.getColor(5, textColor);
        //文字显示的位置
        int gravity = array.getInt(2, 0);
        // Codes 0, 1 and 2 map to left, center and right, with left and right also vertically
        // centered. Any other code keeps the constructor's left/center-vertical default.
        switch (gravity) {
            case 0:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        //切换样式
        hasAnimation = array.hasValue(1);
        animationType = array.getInt(1, animationType);

        // Without the attribute the type code is ignored and bottom-in/top-out is used. An unknown
        // code keeps whatever the fields already hold, which is also the constructor's
        // bottom-in/top-out pair.
        if (hasAnimation) {
            switch (animationType) {
                case 0:
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }

        // All reads happen above, because a recycled TypedArray must not be read again.
        array.recycle();
        // ViewFlipper uses this interval as the delay between automatic flips.
        setFlipInterval(flipInterval);
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * The displayed child must exist and carry an Integer tag, which is unboxed into the returned
     * position.
     */
    public int getPosition() {
        return (int) this.getCurrentView().getTag();
    }


    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Loads both animations from resources and overrides their durations only when the duration
     * attribute was set. It relies on initAttributes having already filled hasDuration and
     * duration.
     */
    protected void setAnimations(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), inAnimRes);
        if (hasDuration) {
            animIn.setDuration(duration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnimRes);
        if (hasDuration) {
            animOut.setDuration(duration);
        }
        setOutAnimation(animOut);
    }

    public interface OnItemClickListener {

    }
}
