package com.evdeza.papa.avroom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jude.rollviewpager.Util;

/**
 * Both indicator drawables are 12 by 4 bars with corner radius 2, each value passed through Util.dip2px
 * with a context. makeFocusDrawable() is opaque white and makeNormalDrawable() is white at alpha 0x66, about 40%.
 */
class PKRoomIndicatorStyle extends ColorPointHintView {
    final PKRoomFragment fragment;

    PKRoomIndicatorStyle(PKRoomFragment fragment, Context context, int selectDrawableRes, int normalDrawableRes) {
        super(context, selectDrawableRes, normalDrawableRes);
        this.fragment = fragment;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(Util.dip2px(getContext(), 2));
        drawable.setSize(Util.dip2px(fragment.fragmentContext, 12), Util.dip2px(fragment.fragmentContext, 4));
        return drawable;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x66ffffff);
        drawable.setCornerRadius(Util.dip2px(getContext(), 2));
        drawable.setSize(Util.dip2px(getContext(), 12), Util.dip2px(getContext(), 4));
        return drawable;
    }
}
