// Stand-in for the RotateYTransformer of the app's modified copy of the aboomy Banner: pages beside the centre
// turn about their inner edge on the Y axis.
package com.to.aboomy.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateYTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATE = 35f;

    @Override
    public void transformPage(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(p < 0 ? page.getWidth() : 0);
        page.setRotationY(p * MAX_ROTATE);
    }
}
