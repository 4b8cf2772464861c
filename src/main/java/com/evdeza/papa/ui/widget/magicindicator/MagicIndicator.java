/*
 * Hosts at most one Navigator inside a frame layout. setNavigator swaps navigators in a fixed
 * order: it calls onDetach on the old one, removes all children, then adds the new one at full
 * size. It calls onAttach on the new one only when that navigator is also a View.
 */
package com.evdeza.papa.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evdeza.papa.ui.widget.magicindicator.navigator.Navigator;

public class MagicIndicator extends FrameLayout {
    private Navigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same instance again returns early, so no onDetach/onAttach pair fires for a
        // swap that changes nothing.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetach();
        }
        this.navigator = navigator;
        removeAllViews();
        // A navigator that is not a View, or null, leaves the layout empty and never receives
        // onAttach.
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, params);
            this.navigator.onAttach();
        }
    }
}
