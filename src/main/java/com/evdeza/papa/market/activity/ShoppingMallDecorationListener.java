/*
 * Routes decoration events from the mall lists back to ShoppingMallActivity. Each handler first
 * stores the decoration as the activity's selection, then drives the preview or SVGA playback. The
 * per-position handler differs: it ignores events whose position is not the activity's current
 * tab, and picks the preview action from that tab.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.market.callback.DecorationListener;
import com.evdeza.xchat_core.market.bean.Decoration;

class ShoppingMallDecorationListener implements DecorationListener {

    final ShoppingMallActivity activity;

    ShoppingMallDecorationListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDecorationSelected(Decoration decoration) {
        // Stored before the null check, so a null event clears the selection and then stops.
        activity.selectedDecoration = decoration;
        if (null == decoration) {
            return;
        }
        activity.preview.setOrnamentUrl(decoration.svgaUrl);
    }

    @Override
    public void onDecorationBought(Decoration decoration) {
        activity.selectedDecoration = decoration;
        if (null == decoration) {
            return;
        }
        activity.preview.applyDecoration(decoration);
    }

    @Override
    public void onDecorationEquipped(Decoration decoration) {
        activity.selectedDecoration = decoration;
        if (null == decoration) {
            return;
        }
        activity.preview.showFirstPlate(decoration);
    }

    @Override
    public void onDecorationRemoved(Decoration decoration) {
        activity.selectedDecoration = decoration;
        if (null == decoration) {
            return;
        }
        activity.playSvga(decoration.svgaUrl);
    }

    @Override
    public void onDecorationSelectedAt(Decoration decoration, int position) {
        // Events from a page other than the visible tab are dropped without touching the
        // selection, e.g. currentTab 2 with position 1 returns here.
        if (activity.currentTab != position) {
            return;
        }
        activity.selectedDecoration = decoration;
        switch (activity.currentTab) {
            // Tab 0 records the selection but leaves the preview as it is.
            case 0:
                break;
            case 1:
                activity.preview.setOrnamentUrl(activity.selectedDecoration.svgaUrl);
                break;
            case 2:
                activity.preview.applyDecoration(activity.selectedDecoration);
                break;
            case 3:
                activity.preview.showFirstPlate(activity.selectedDecoration);
                break;
        }
    }

}
