/*
 * Confirmation dialog whose title, message and button labels come from the caller, sized to 80% of
 * the screen width and centered. Either button first dismisses the dialog and then notifies the
 * optional TipsConfirmListener. Touching outside dismisses it without calling the listener.
 * setListener works before or after show, because the listener is read only when a button is
 * clicked.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;
import com.evdeza.papa.utils.ScreenUtils;

/**
 * 操作确认弹窗
 */
public class TipsConfirmDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    private String content;
    private String cancelText;
    private String confirmText;
    private String title;

    /**
     * Optional; while it is null, the buttons only dismiss.
     */
    private TipsConfirmListener listener;

    public TipsConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context, R.style.PapaUserInfoDialog);
        this.context = context;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.title = title;
    }

    /**
     * Runs after setContentView; the texts are set as given, and a null string shows as empty.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        titleView.setText(title);
        contentView.setText(content);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                // Dismissal comes before the callback, so a listener that opens another dialog
                // does so after this one has closed.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.tv_confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_confirm);
        setCanceledOnTouchOutside(true);
        initViews();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Example: a screen width of 1080px gives 864px, and the cast drops any fraction.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(TipsConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the button choice after the dialog has been dismissed by that button.
     */
    public interface TipsConfirmListener {

        public void onCancel();

        public void onConfirm();
    }
}
