/*
 * Common parent for dialogs that only forwards the context to AppCompatDialog with its default
 * theme.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A plain AppCompatDialog subclass.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

}
