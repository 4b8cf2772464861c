/*
 * Base dialog that inflates the layout named by the subclass's @ModuleId annotation, binds it with
 * data binding and then hands control to the subclass through initViews. The constructor sets the
 * width from ScreenUtil.getDialogWidth and the default height to wrap content. Each time the
 * dialog starts, onStart applies both sizes to the window, centers it and dims what lies behind it
 * by half.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.libcommon.annotation.ModuleId;

public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {

    protected Context context;
    private int dialogWidth;
    private int dialogHeight;
    protected T binding;

    public BaseBindingDialog(Context context) {
        super(context);
        this.context = context;
        this.dialogWidth = ScreenUtil.getDialogWidth();
        this.dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Subclasses may override this to return a fixed pixel height; onStart calls it on every start
     * instead of reading the field.
     */
    protected int getDialogHeight() {
        return dialogHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass without @ModuleId makes getAnnotation return null, so value() throws here;
        // the view is inflated without a parent.
        View view = LayoutInflater.from(getContext()).inflate(
                getClass().getAnnotation(ModuleId.class).value(), null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // binding is assigned before initViews runs, so subclass code can use it there.
        binding = DataBindingUtil.bind(view);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dialogWidth;
            params.height = getDialogHeight();
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;            // 设置重力
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);

            // 设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }


    /**
     * Called once from onCreate after the content view and binding exist; subclasses put their
     * view setup here.
     */
    abstract void initViews();
    
}
