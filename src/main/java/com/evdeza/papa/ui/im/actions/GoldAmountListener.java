/*
 * Callback pair for an amount dialog: a chosen whole amount, or cancellation.
 */
package com.evdeza.papa.ui.im.actions;

public interface GoldAmountListener {
    void onAmountSelected(int amount);
    void onCancel();
}
