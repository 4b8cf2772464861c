/*
 * Opens CommonPopupDialog2's action list with a flag that decides whether a tap outside closes it.
 */
package com.evdeza.papa.common.widget.dialog;

import android.content.Context;

import com.evdeza.papa.libcommon.widget.ActionItem;

import java.util.List;

/**
 * The bottom action list of CommonPopupDialog2, with the touch-outside behaviour chosen by the
 * caller.
 */
public class CommonPopupDialog extends CommonPopupDialog2 {

    public CommonPopupDialog(Context context, String title, List<ActionItem> items, String cancel, boolean canceledOnTouchOutside) {
        super(context, title, items, cancel);
        // This is set after the super constructor, so it takes the place of any touch-outside
        // setting made there.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
