/*
 * Supplies a ViewPager with three empty ImageViews that are built once in the constructor.
 * instantiateItem attaches the stored view and returns that same view as the page key,
 * isViewFromObject matches by identity, and destroyItem detaches it, so pages are reused rather
 * than rebuilt.
 */
package com.evdeza.papa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private List<ImageView> pages = new ArrayList<>();

    public GuideAdapter(Context context) {
        initPages(context);
    }

    private void initPages(Context context) {
        ImageView viewPage = new ImageView(context);
        pages.add(viewPage);

        ImageView viewPage2 = new ImageView(context);
        pages.add(viewPage2);

        ImageView viewPage3 = new ImageView(context);
        pages.add(viewPage3);
    }

    /**
     * 获取相应位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager asks for positions below getCount(), which here means 0 to 2.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    /**
     * 释放View
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 页面总数
     */
    @Override
    public int getCount() {
        return pages.size();
    }
}
