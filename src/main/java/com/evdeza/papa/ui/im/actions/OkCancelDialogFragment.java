/*
 * Platform DialogFragment with a message and two buttons, whose clicks both go to one listener.
 * The listener receives the clicked view and the fragment, so it can tell the buttons apart by id
 * and dismiss the dialog itself. newInstance fills the message and listener fields and turns off
 * cancel.
 */
package com.evdeza.papa.ui.im.actions;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;

public class OkCancelDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Sets the fields directly and makes the dialog non-cancelable, so back presses and outside
     * touches do not close it; a button click is the way out.
     */
    public static OkCancelDialogFragment newInstance(String message, ConfirmClickListener confirmClickListener) {
        OkCancelDialogFragment dialog = new OkCancelDialogFragment();
        dialog.listener = confirmClickListener;
        dialog.message = message;
        dialog.setCancelable(false);
        return dialog;
    }

    private String message;

    private ConfirmClickListener listener;

    public interface ConfirmClickListener {
        void onButtonClick(View clickView, OkCancelDialogFragment dialog);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_ok_cancel_dialog, container, true);
    }

    TextView okButton;
    TextView cancelButton;
    TextView messageView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout has to supply views with the ids message, btn_cancel and btn_ok, because each
        // is used right after lookup.
        messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view unchanged; the fragment does not dismiss itself, so closing is
        // up to the listener.
        listener.onButtonClick(view, OkCancelDialogFragment.this);
    }

}
