/*
 * A password-style input field built from an EditText, an eye icon that toggles visibility and a
 * clear icon that empties the text. The two-argument constructor reads the hint from XML
 * attributes before initView inflates the layout, so the hint is ready when it is applied. The eye
 * toggle rebuilds the input type from passwordHidden and pay, choosing numeric types when pay is
 * set. Callers reach the text through getText or getEditText.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.signal.R;

public class SuperEditText extends FrameLayout {

    private EditText editText;
    private ImageView eyesIcon;

    ImageView clearIcon;

    private String hint = "";
    private boolean pay;
    /**
     * Starts true, meaning the first tap on the eye icon switches to visible text.
     */
    private boolean passwordHidden = true;


    boolean hintVisible = true;

    public SuperEditText(@NonNull Context context) {
        this(context, null);
    }

    public EditText getEditText() {
        return editText;
    }


    public String getText(){
        return  editText.getText().toString();
    }

    /**
     * Read on each eye toggle, so it takes effect from the next toggle. Call it together with
     * applyPayStyle to keep a numeric field numeric after toggling.
     */
    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public SuperEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //为了知道自定义View中xml中的内容
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText, 0, 0);
        // Attributes are read by index, 0 for the hint and 1 for hintVisible, which follows the
        // order of the entries in the SuperEditText styleable. A missing hint gives null.
        hint = typedArray.getString(0);
        hintVisible = typedArray.getBoolean(1,true);
        //将自定义模型属性解析出来就释放资源
        typedArray.recycle();


        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_edit_eyes, this);
        editText = findViewById(R.id.edit);
        eyesIcon = findViewById(R.id.iv_eyes);
        clearIcon = findViewById(R.id.iv_clear);

        editText.setHint(hint);
        // Visibility follows this view's selected state at construction time, shown when selected
        // and gone otherwise.
        clearIcon.setVisibility(isSelected() ? VISIBLE : GONE);
        eyesIcon.setOnClickListener(v -> {
            passwordHidden = !passwordHidden;
            eyesIcon.setImageResource(passwordHidden ? R.drawable.ic_eyes_close : R.drawable.ic_eyes_open);

            //支付密码只能输入数字
            if (pay) {
                // Pay mode toggles between a numeric password and plain numbers. Otherwise it
                // toggles between text password and visible-password text.
                editText.setInputType(passwordHidden ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setInputType(passwordHidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }

            // Moves the cursor back to the end of the existing text after the input type changes.
            editText.setSelection(editText.getText().length());
        });


        editText.addTextChangedListener(new SuperEditTextWatcher(this));
        clearIcon.setOnClickListener(v -> {
            // Empties the field. This change also passes through the text watcher added above.
            editText.setText("");
        });


    }

    public void applyPayStyle() {
        // Switches to a numeric password without touching the pay flag. The next eye toggle
        // therefore falls back to text types unless setPay(true) was also called.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
