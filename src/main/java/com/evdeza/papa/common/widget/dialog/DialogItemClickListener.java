/*
 * Click handler for one choice in a ConfirmDialog list. It dismisses the dialog only when the
 * dialog exists and is showing, then passes its stored position to the optional
 * GoldAmountListener.
 */
package com.evdeza.papa.common.widget.dialog;

import android.view.View;

import com.evdeza.papa.ui.im.actions.GoldAmountListener;

class DialogItemClickListener implements View.OnClickListener {

    final ConfirmDialog owner;

    final GoldAmountListener listener;

    /**
     * This is the index given to onAmountSelected. It is fixed at construction, so each choice
     * view needs its own instance.
     */
    final int position;

    DialogItemClickListener(ConfirmDialog owner, GoldAmountListener listener, int position) {
        this.owner = owner;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        if (listener != null) {
            listener.onAmountSelected(position);
        }
    }

}
