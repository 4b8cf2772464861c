/*
 * Marquee that shows adapter items through two reused child views. setAdapter attaches the
 * adapter, and refresh rebuilds the children: two holders for more than one item, one holder for a
 * single item, none when the adapter is empty. After each flip, MarqueeAnimationListener rebinds
 * the hidden child to the next item, sharing currentPosition and adapter with this view.
 */
package com.evdeza.papa.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BetterMarqueeView extends MarqueeFlipper {

    /**
     * Two children are enough because the flipper alternates between the shown view and the next
     * one, which is rebound while hidden.
     */
    private final int visibleCount = 2;
    Adapter adapter;
    private boolean flipping = false;

    public BetterMarqueeView(Context context) {
        this(context, null);
    }

    /**
     * The flipping state is captured before the children are cleared, so a rebuild with more than
     * one item resumes it; one or zero items always stop flipping.
     */
    private void refresh() {
        flipping = isFlipping();
        removeAllViews();
        clearAnimation();

        if (adapter.getCount() > 1) {
            if (flipping) {
                startFlipping();
            } else {
                stopFlipping();
            }

            // Binds positions 0 and 1 and leaves currentPosition at 1, the last item bound; the
            // listener advances from there.
            for (int i = 0; i < visibleCount; i++) {
                ViewHolder holder = adapter.createViewHolder(this);
                // The holder is stored as the view's tag so the animation listener can fetch it
                // and rebind the view.
                holder.itemView.setTag(holder);
                addView(holder.itemView);
                adapter.bindViewHolder(holder, i);
                currentPosition = i;
            }
        } else if (adapter.getCount() > 0) {
            stopFlipping();
            ViewHolder holder = adapter.createViewHolder(this);
            holder.itemView.setTag(holder);
            addView(holder.itemView);
            adapter.bindViewHolder(holder, 0);
            currentPosition = 0;
        } else {
            stopFlipping();
        }
    }

    /**
     * The adapter must be non-null, since refresh calls getCount on it directly.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.adapter.attachTo(this);
        refresh();
    }

    public BetterMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Runs after the MarqueeFlipper constructor, so inAnimRes and outAnimRes already hold the
     * attribute-chosen resources. The rebind listener goes on the in-animation.
     */
    private void init() {
        setAnimations(inAnimRes, outAnimRes);
        getInAnimation().setAnimationListener(new MarqueeAnimationListener(this));
    }


    /**
     * Wraps the child view; the adapter creates it once and rebinds it many times.
     */
    public static abstract class ViewHolder {
        public View itemView;
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private BetterMarqueeView marqueeView;

        private void attachTo(BetterMarqueeView marqueeView) {
            this.marqueeView = marqueeView;
        }

        public abstract VH createViewHolder(ViewGroup parent);
        public abstract void bindViewHolder(VH holder, int position);
        public abstract int getCount();
    }
}
