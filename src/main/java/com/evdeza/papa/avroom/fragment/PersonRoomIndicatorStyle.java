package com.evdeza.papa.avroom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.a.a_2;
import com.jude.rollviewpager.g;

/**
 * Both indicator drawables are 12 by 4 bars with corner radius 2, each value passed through g.a
 * with a context. a() is opaque white and b() is white at alpha 0x66, about 40%.
 */
class PersonRoomIndicatorStyle extends a_2 {
    final PersonRoomFragment fragment;

    PersonRoomIndicatorStyle(PersonRoomFragment fragment, Context context, int selectDrawableRes, int normalDrawableRes) {
        super(context, selectDrawableRes, normalDrawableRes);
        this.fragment = fragment;
    }

    @Override
    public Drawable a() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(g.a(getContext(), 2));
        drawable.setSize(g.a(fragment.fragmentContext, 12), g.a(fragment.fragmentContext, 4));
        return drawable;
    }

    @Override
    public Drawable b() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x66ffffff);
        drawable.setCornerRadius(g.a(getContext(), 2));
        drawable.setSize(g.a(getContext(), 12), g.a(getContext(), 4));
        return drawable;
    }
}
