// Stand-in for RollViewPager 1.4.6 (com.jude:rollviewpager, not served here): RollPagerView, a ViewPager that
// turns its pages every play delay, shows a HintView along the bottom and reports taps on a page.
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private View hintView;
    private PagerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int delay;
    private boolean playing;
    private final GestureDetector gestureDetector;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!playing || adapter == null || adapter.getCount() <= 1) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // Only the base layout reads attrs, whereas RollViewPager reads its own XML attributes
        // here, such as the play delay and hint colours.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) ((HintView) hintView).setCurrent(position);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return super.onSingleTapUp(e);
            }
        });
        setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(context, 0xffe3ac42, 0x88ffffff));
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        initHint();
        startPlay();
    }

    /** null shows no hint. */
    public void setHintView(HintView hintView) {
        if (this.hintView != null) removeView(this.hintView);
        this.hintView = (View) hintView;
        if (hintView == null) return;
        int pad = Util.dip2px(getContext(), 8);
        this.hintView.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(this.hintView, lp);
        initHint();
    }

    private void initHint() {
        if (hintView != null && adapter != null) {
            ((HintView) hintView).initView(adapter.getCount(), Gravity.CENTER);
            ((HintView) hintView).setCurrent(viewPager.getCurrentItem());
        }
    }

    /** Turns the page every delay ms. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    private void startPlay() {
        removeCallbacks(turn);
        playing = delay > 0 && adapter != null && adapter.getCount() > 1;
        if (playing) postDelayed(turn, delay);
    }

    public void pause() {
        playing = false;
        removeCallbacks(turn);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (playing) {
                removeCallbacks(turn);
                postDelayed(turn, delay);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
