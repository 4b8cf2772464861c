/*
 * A text view used as a bottom-navigation tab, with its icon drawn above the text. Icons and
 * colours are read from the MainTab styleable at construction, and the setters can replace them
 * later. setSelectedState then draws the normal or selected icon and turns fake-bold text on or
 * off. setIcon(String) loads an icon from a URL through Glide, which passes the result to
 * MainTabIconTarget.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * <p> 主界面tab </p>
 *     底部tab所呈现的icon的xml
 */
public class MainTab extends AppCompatTextView {

    private int tabIconRes;
    private int tabSelectIconRes;
    /**
     * Used for both text colours when the attributes are absent.
     */
    private static final int defaultTextColor = Color.parseColor("#333333");
    private int tabTextColor;
    private int tabTextSelectColor;
    private Context context;
    private String text;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Sizes the icon to its own minimum width and intrinsic height, unlike setIcon(boolean), which
     * forces a 28 dp square.
     */
    public void setIcon(int icon) {
        Drawable drawable = ContextCompat.getDrawable(context, icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        setCompoundDrawables(null, drawable, null, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        // Indices 0 to 4 follow the order of the attributes in the MainTab styleable.
        tabIconRes = typedArray.getResourceId(0, R.drawable.icon_tab_home);
        tabSelectIconRes = typedArray.getResourceId(1, R.drawable.icon_tab_home_press);
        tabTextColor = typedArray.getColor(3, defaultTextColor);
        tabTextSelectColor = typedArray.getColor(4, defaultTextColor);
        text = typedArray.getString(2);

        // The values have already been copied into fields, so the array can be released here.
        typedArray.recycle();
        setText(text);
        setTextColor(Color.WHITE);
        // Starts unselected, so the normal icon shows from construction.
        setSelectedState(false);
    }

    /**
     * 设置图标Resource ID
     *
     * @param iconRes
     */
    public void setTabIcon(@DrawableRes int iconRes) {
        // Only stores the id; the icon on screen changes at the next setSelectedState or
        // setIcon(boolean).
        this.tabIconRes = iconRes;
    }

    /**
     * 设置图标Url
     *
     * @param iconUrl
     */
    private String tabIconUrl;

    public void setTabIconUrl(String iconUrl) {
        this.tabIconUrl = iconUrl;
    }

    private String tabSelectIconUrl;

    /**
     * 设置图标Resource ID
     *
     * @param iconRes
     */
    public void setTabSelectIcon(@DrawableRes int iconRes) {
        this.tabSelectIconRes = iconRes;
    }

    /**
     * 设置图标 Url
     *
     * @param iconUrl
     */
    public void setTabSelectIconUrl(String iconUrl) {
        this.tabSelectIconUrl = iconUrl;
    }

    /**
     * 设置字体颜色
     *
     * @param tabTextColor
     */
    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    /**
     * 设置字体颜色
     *
     * @param tabTextSelectColor
     */
    public void setTabTextSelectColor(int tabTextSelectColor) {
        this.tabTextSelectColor = tabTextSelectColor;
    }

    /**
     * 设置选中Icon 和 Text 状态
     *
     * @param isSelected
     */
    public void setSelectedState(boolean isSelected) {
        setIcon(isSelected);
        // Fake bold thickens the strokes of the current typeface instead of switching fonts.
        getPaint().setFakeBoldText(isSelected);
        //字体加粗
    }

    //主界面 底部选项卡
    public void setIcon(boolean isSelected) {
        Drawable drawable = isSelected ? ContextCompat.getDrawable(context, tabSelectIconRes) : ContextCompat.getDrawable(context, tabIconRes);
        // Both states are drawn as a fixed 28 dp square, whatever the drawable's own size.
        drawable.setBounds(0, 0, ScreenUtil.dip2px(28), ScreenUtil.dip2px(28));
        setCompoundDrawables(null, drawable, null, null);
    }

    public void setIcon(String iconUrl) {
        // A null or empty URL leaves the current icon in place.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // The load is asynchronous; the icon changes only when MainTabIconTarget receives the
        // drawable.
        Glide.with(context).asDrawable().load(iconUrl).into(new MainTabIconTarget(this));
    }
}
