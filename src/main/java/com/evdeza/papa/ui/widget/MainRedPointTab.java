/*
 * Wraps a MainTab and a badge image in a centred RelativeLayout, and passes icon, text and
 * selection calls on to the inner tab. The badge is only shown or hidden, and no count is
 * displayed.
 */
package com.evdeza.papa.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bytedance.signal.R;

/**
 * <p> 主界面tab </p>
 *   处理消息和我的两个页面的icon和文字
 */
public class MainRedPointTab extends RelativeLayout {

    private MainTab tab;
    private ImageView numberBadge;

    public MainRedPointTab(@NonNull Context context) {
        this(context, null);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the lookups below find the children directly.
        inflate(context, R.layout.maint_tab_red_poin_layout,this);
        setGravity(Gravity.CENTER);
        tab = (MainTab) findViewById(R.id.main_tab_msg);
        numberBadge = (ImageView) findViewById(R.id.msg_number);
    }

    public void setTabSelected(boolean isSelected) {
        tab.setSelectedState(isSelected);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int msgNum) {
        // Any count of zero or less hides the badge; counts of 1 and 99 look the same.
        numberBadge.setVisibility(msgNum <= 0 ? GONE : VISIBLE);
    }

    public void setTabIcon(@DrawableRes int defId) {
        tab.setTabIcon(defId);
    }

    public void setTabSelectIcon(@DrawableRes int defId) {
        tab.setTabSelectIcon(defId);
    }

    public void setText(@StringRes int defId) {
        tab.setText(defId);
    }
}
