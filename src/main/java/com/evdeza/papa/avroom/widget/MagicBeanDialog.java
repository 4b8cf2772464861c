/*
 * A bottom dialog that asks for a count, capped at MagicBeanConfig.maxCount, and hands it to
 * OnNumberConfirmListener. MagicBeanInputWatcher clamps values as they are typed, and the confirm
 * click clamps again, turns empty input into 1, clears the field and dismisses. The content view
 * is inflated once in initView and attached again at full screen width and 60 dp height on every
 * show.
 */
package com.evdeza.papa.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.seedbean.presenter.MagicBeanConfig;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;

public class MagicBeanDialog extends Dialog implements View.OnClickListener {
    public interface OnNumberConfirmListener {
        void onConfirm(int number);
    }

    private Context context;
    private View contentView;
    /**
     * Public so MagicBeanInputWatcher can rewrite the text and move the cursor.
     */
    public EditText inputNumber;
    private TextView confirmView;
    private OnNumberConfirmListener listener;

    public MagicBeanDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_keyboard_visible);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_magic_bean_dialog, null);

        inputNumber = contentView.findViewById(R.id.et_input_number);
        confirmView = contentView.findViewById(R.id.tv_input_confirm);
        confirmView.setOnClickListener(this);
        inputNumber.setHint("输入数量,最多"+MagicBeanConfig.maxCount);
        inputNumber.addTextChangedListener(new MagicBeanInputWatcher(this));
    }

    /**
     * Empty input counts as 1, and anything above the cap drops to it. For example, with maxCount
     * 99, typing 150 confirms 99 and a blank field confirms 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_input_confirm) {
            String str = inputNumber.getText().toString().trim();
            str =  TextUtils.isEmpty(str) ? "1" : str ;
            int number =  Integer.parseInt(str);
            if(number>MagicBeanConfig.maxCount){
                number = MagicBeanConfig.maxCount;
            }
            // Cleared before the listener runs, so the next show starts with an empty field.
            inputNumber.setText("");
            if (listener != null) {
                listener.onConfirm(number);
            }
            dismiss();
        }
    }

    /**
     * The hint is rebuilt on each show so it reflects maxCount as it stands then.
     */
    @Override
    public void show() {
        getWindow().setGravity(Gravity.BOTTOM);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), DensityUtils.dpToPx(60.0F));
        setContentView(contentView, params);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        inputNumber.setHint("输入数量,最多"+MagicBeanConfig.maxCount);
        super.show();
    }

    public void setOnNumberConfirmListener(OnNumberConfirmListener listener) {
        this.listener = listener;
    }
}
