/*
 * A bottom dialog with one text field and one button. Text given before the dialog is first
 * created is held in pendingText and applied in onCreate. A tap passes the same text to the send
 * listener, which also clears the field, and then to the input listener; either, both or neither
 * may be set. The dialog closes after every tap.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;

/**
 * A one-line text input over the keyboard at the bottom of the screen. The button either sends
 * the text (and clears it) or hands it back to the caller (for a gift message).
 */
public class InputMessageDialog extends AppCompatDialog {

    public interface OnSendListener {
        void onSend(String message);
    }

    public interface OnInputListener {
        void onInput(String text);
    }

    private final String buttonText;
    private EditText inputEdit;
    private String pendingText;
    private OnSendListener sendListener;
    private OnInputListener inputListener;

    public InputMessageDialog(Context context) {
        this(context, "发送");
    }

    public InputMessageDialog(Context context, String buttonText) {
        super(context, R.style.bottom_dialog_keyboard_visible);
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_message);
        Window window = getWindow();
        // Full screen width, anchored to the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // The keyboard opens with the dialog, and the window resizes so the input stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCanceledOnTouchOutside(true);
        inputEdit = findViewById(R.id.et_input_message);
        TextView button = findViewById(R.id.tv_input_send);
        button.setText(buttonText);
        // Text set before the views existed is applied now.
        if (pendingText != null) {
            setInputText(pendingText);
        }
        button.setOnClickListener(v -> {
            // Read before any clearing, so both listeners receive the same text.
            String text = inputEdit.getText().toString();
            if (sendListener != null) {
                sendListener.onSend(text);
                // Cleared only when a send listener exists; with only an input listener the text
                // stays in the field.
                inputEdit.setText("");
            }
            if (inputListener != null) {
                inputListener.onInput(text);
            }
            // Closes even when no listener is set.
            dismiss();
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    public void setOnInputListener(OnInputListener listener) {
        inputListener = listener;
    }

    /**
     * Fills the input; before the first show it is kept until the views exist.
     */
    public void setInputText(String text) {
        // Always stored, so onCreate can apply it if the views do not exist yet.
        pendingText = text;
        if (inputEdit != null) {
            inputEdit.setText(text);
            // Puts the cursor after the last character.
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }
}
