package com.evdeza.papa.ui.widget.dialog;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A plain AppCompatDialog subclass whose only constructor passes a null context.
 */
public class BaseDialog extends AppCompatDialog {

    protected BaseDialog() {
        super(null);
    }

}
