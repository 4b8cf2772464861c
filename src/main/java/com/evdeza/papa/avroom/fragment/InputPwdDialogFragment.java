/*
 * Asks for a room password in a dialog that cannot be cancelled. newInstance puts the three texts
 * into the arguments, onViewCreated reads them back into the views, and onClick passes the trimmed
 * text to OnPwdInputListener.onConfirm, or calls onCancel. setDialogListener must be called before
 * a button is pressed; with no listener set, either button simply dismisses the dialog.
 */
package com.evdeza.papa.avroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bytedance.signal.R;

/**
 * 输入房间密码。The typed text goes to the listener on confirm; the listener decides whether the
 * dialog closes.
 */
public class InputPwdDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Not kept in the arguments, so it stays null unless setDialogListener is called again.
     */
    private OnPwdInputListener listener;
    private EditText pwdInput;

    public static InputPwdDialogFragment newInstance(String title, String okText, String cancelText) {
        InputPwdDialogFragment fragment = new InputPwdDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("ok", okText);
        args.putString("cancel", cancelText);
        fragment.setArguments(args);
        // Only the two buttons close it.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setDialogListener(OnPwdInputListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The texts come from the arguments set in newInstance, which the fragment keeps when it
        // is recreated.
        Bundle args = getArguments();
        TextView titleView = view.findViewById(R.id.tv_pwd_title);
        TextView okView = view.findViewById(R.id.btn_ok);
        TextView cancelView = view.findViewById(R.id.btn_cancel);
        pwdInput = view.findViewById(R.id.et_pwd);
        titleView.setText(args.getString("title"));
        okView.setText(args.getString("ok"));
        cancelView.setText(args.getString("cancel"));
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, either button closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.btn_ok) {
            // The text is trimmed, so "  1234 " arrives as "1234" and input of only spaces arrives
            // as an empty string; neither button dismisses the dialog here.
            listener.onConfirm(pwdInput.getText().toString().trim());
        } else {
            listener.onCancel();
        }
    }

    public interface OnPwdInputListener {
        void onConfirm(String content);

        void onCancel();
    }
}
