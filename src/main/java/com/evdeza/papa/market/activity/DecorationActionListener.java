/*
 * Forwards decoration events from the market lists to MyDecorationsActivity. Every callback first
 * passes the item to updateDecorationView. It then drives either the activity's preview or its
 * SVGA player, depending on which event fired. The tab-aware callback differs in two ways: it
 * ignores events whose tab is not activity.currentTab, and it reads the activity's
 * selectedDecoration instead of its argument.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.market.callback.DecorationListener;
import com.evdeza.xchat_core.market.bean.Decoration;

/**
 * Each callback records the item with updateDecorationView even when it is null, so a cleared selection
 * still reaches the activity. The preview changes only for a non-null item.
 */
class DecorationActionListener implements DecorationListener {
    final MyDecorationsActivity activity;

    DecorationActionListener(MyDecorationsActivity myDecorationsActivity) {
        this.activity = myDecorationsActivity;
    }

    @Override
    public void onDecorationSelected(Decoration decoration) {
        activity.updateDecorationView(decoration);
        if (decoration == null) {
            return;
        }
        activity.preview.setOrnamentUrl(decoration.svgaUrl);
    }

    @Override
    public void onDecorationBought(Decoration decoration) {
        activity.updateDecorationView(decoration);
        if (decoration == null) {
            return;
        }
        activity.preview.applyDecoration(decoration);
    }

    @Override
    public void onDecorationEquipped(Decoration decoration) {
        activity.updateDecorationView(decoration);
        if (decoration == null) {
            return;
        }
        activity.preview.showFirstPlate(decoration);
    }

    @Override
    public void onDecorationRemoved(Decoration decoration) {
        activity.updateDecorationView(decoration);
        if (decoration == null) {
            return;
        }
        // A removal does not touch the preview; it plays the item's SVGA animation in the activity
        // instead.
        activity.playSvga(decoration.svgaUrl);
    }

    @Override
    public void onDecorationSelectedAt(Decoration decoration, int tabIndex) {
        // A selection reported for a tab other than the visible one is dropped completely, so
        // updateDecorationView is not called either.
        if (activity.currentTab != tabIndex) {
            return;
        }
        activity.updateDecorationView(decoration);
        // Tab 1 sets the ornament URL, tab 2 applies the decoration, and tab 3 shows the first
        // plate; any other tab only records the item. For tabs 1 to 3, selectedDecoration must be
        // non-null by this point because it is dereferenced.
        switch (activity.currentTab) {
            case 1:
                activity.preview.setOrnamentUrl(activity.selectedDecoration.svgaUrl);
                return;
            case 2:
                activity.preview.applyDecoration(activity.selectedDecoration);
                return;
            case 3:
                activity.preview.showFirstPlate(activity.selectedDecoration);
                return;
            default:
                return;
        }
    }
}
