// Stand-in for the app's modified copy of the aboomy Banner (com.to.aboomy.banner, ViewPager version, JitPack
// only): a ViewPager of pages made by a HolderCreator from a data list, turned automatically, with an Indicator
// and page clicks. getPageView and getCurrentPosition come from the app's copy.
package com.to.aboomy.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {
    private final ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();
    private HolderCreator holderCreator;
    private Indicator indicator;
    private OnPageItemClickListener onPageClickListener;
    private ViewPager.OnPageChangeListener outerPageChangeListener;
    private boolean autoPlay = true;
    private long autoTurningTime = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay || pages.size() <= 1) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            postDelayed(this, autoTurningTime);
        }
    };

    public interface OnPageItemClickListener {
        void onPageItemClick(View view, int position);
    }

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (outerPageChangeListener != null) outerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
                if (outerPageChangeListener != null) outerPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) indicator.onPageScrollStateChanged(state);
                if (outerPageChangeListener != null) outerPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) removeView(this.indicator.getView());
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator.getView(), lp);
        indicator.initIndicatorCount(pages.size());
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartTurning();
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        restartTurning();
        return this;
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    /** Makes one page per item with the HolderCreator and shows the first. */
    public Banner setPages(List<?> items) {
        pages.clear();
        for (int i = 0; i < items.size(); i++) pages.add(holderCreator.createView(getContext(), i, items.get(i)));
        bindPageClicks();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) indicator.initIndicatorCount(pages.size());
        // the first page shows as the selected one
        if (outerPageChangeListener != null && !pages.isEmpty()) outerPageChangeListener.onPageSelected(0);
        restartTurning();
        return this;
    }

    /** Shows tlWidth / brWidth of the pages left and right of the current one, pageMargin apart. */
    public Banner setPageMargin(int tlWidth, int brWidth, int pageMargin) {
        viewPager.setPadding(tlWidth + pageMargin, 0, brWidth + pageMargin, 0);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(pageMargin);
        setClipChildren(false);
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager.OnPageChangeListener listener) {
        outerPageChangeListener = listener;
        return this;
    }

    public Banner setOnPageClickListener(OnPageItemClickListener listener) {
        onPageClickListener = listener;
        bindPageClicks();
        return this;
    }

    private void bindPageClicks() {
        if (onPageClickListener == null) return;
        for (int i = 0; i < pages.size(); i++) {
            int position = i;
            pages.get(i).setOnClickListener(v -> onPageClickListener.onPageItemClick(v, position));
        }
    }

    /** Index of the page shown, in the list given to setPages. */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /** The View of the page at position, or null. */
    public View getPageView(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    private void restartTurning() {
        removeCallbacks(turn);
        if (autoPlay && pages.size() > 1 && isAttachedToWindow()) postDelayed(turn, autoTurningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
