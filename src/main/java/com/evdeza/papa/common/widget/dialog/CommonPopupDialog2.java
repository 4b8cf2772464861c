/*
 * Builds a full-width action sheet anchored at the bottom of the screen. The constructors only
 * store a title, a list of ActionItem rows and a cancel item; onCreate inflates the layout, adds
 * one TextView per item with dividers between them, and shows the cancel button only when its
 * label is non-empty. A click on any row or on the cancel button runs that item's listener and
 * then dismisses the dialog. When a bottom-sheet container is found, its peek height is sized from
 * the row count. The views exist only after onCreate has run, so setMessage and the add methods
 * depend on it.
 */
package com.evdeza.papa.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.bytedance.signal.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.libcommon.utils.DensityUtil;

import java.util.List;

public class CommonPopupDialog2 extends Dialog implements View.OnClickListener {
    private ViewGroup rootView;
    protected ViewGroup moreContainer;
    private TextView messageView;
    private TextView cancelButton;

    private String title;
    private List<ActionItem> items;
    private ActionItem cancelItem;
    private boolean canceledOutside = true;
    private Context context;

    public CommonPopupDialog2(Context context, String title, List<ActionItem> items, String cancel) {

        this(context, title, items, new ActionItem(cancel, null));

    }

    public CommonPopupDialog2(Context context, String title, List<ActionItem> items, ActionItem cancel) {
        this(context, title, items, cancel, R.style.MicroPapaUserInfoDialogHasBg);
    }
    public CommonPopupDialog2(Context context, String title, List<ActionItem> items, ActionItem cancel, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.items = items;
        this.cancelItem = cancel;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Depends on onCreate having assigned messageView, because the field is null before that.
     * Returns this so calls can be chained.
     */
    public CommonPopupDialog2 setMessage(String message){
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return  this;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width, content height and bottom gravity are applied to the window before the
        // content is set, so the sheet sits against the bottom edge.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        rootView = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);

        moreContainer = rootView.findViewById(R.id.ll_more);
        messageView = rootView.findViewById(R.id.tv_message);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        // A null cancel item or a null listener still dismisses the dialog. When a listener is
        // present, it runs before dismiss.
        cancelButton.setOnClickListener(view -> {
            if (cancelItem != null && cancelItem.listener != null) {
                cancelItem.listener.onClick();
            }
            dismiss();
        });

        setContentView(rootView);

        // A null item list counts as zero rows. No title message is shown in that case, and the
        // peek height is still computed with itemCount 0.
        int itemCount = items == null ? 0 : items.size();
        if (itemCount > 0) {
            // The title is shown through the message view only when there are rows; with zero
            // items the title is ignored.
            if (title != null && !title.isEmpty()) {
                setMessage(title);
            }
            moreContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < itemCount; i++) {
                // Dividers go between rows, plus one between the message and the first row when a
                // title exists. For example, 3 items with a title give divider, row, divider, row,
                // divider, row.
                if (i == 0) {
                    if (title != null && !title.isEmpty()) {
                        addDivider();
                    }
                } else {
                    addDivider();
                }
                addItem(items.get(i));
            }
        }

        if (cancelItem != null) {
            String text = cancelItem.text;
            // A null or empty label leaves the cancel button as the layout declares it, though its
            // click handler is still set.
            if (text != null && !text.isEmpty()) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(cancelItem.text);
            }
        }

        // The bottom-sheet container is looked up in the dialog's own window. When it is absent,
        // the peek-height step is skipped.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // The peek height is the row height times (itemCount + 2), plus (itemCount − 1)
            // half-dp dividers, plus 5 dp. With 3 items that is 5 row heights, 2 divider heights
            // and 5 dp; with 0 items the divider term becomes −0.5 dp.
            BottomSheetBehavior.from(bottomSheet)
                    .setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_common_button_item_height) * (itemCount + 2)
                            + (itemCount - 1) * DensityUtil.dip2px(context, 0.5f)
                            + DensityUtil.dip2px(context, 5));
        }


    }

    public void addItem(ActionItem item) {
        // Each row is inflated from the item's own layoutId, using moreContainer for layout params
        // without attaching to it. The root view of that layout must be a TextView, or the cast
        // fails.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutId, moreContainer, false);
        // A value of -1 keeps the text appearance that the row layout declares.
        if (item.textAppearance != -1) {
            textView.setTextAppearance(getContext(), item.textAppearance);

        }
        textView.setText(item.text);
        textView.setOnClickListener(view -> {
            // Unlike the cancel button, a row calls item.listener without a null check, so every
            // item needs a listener.
            item.listener.onClick();
            dismiss();
        });
        // The id is the container's child count at insert time plus a fixed constant. Because
        // dividers are interleaved, rows end up with every other value.
        textView.setId(moreContainer.getChildCount() + 135798642);
        moreContainer.addView(textView, moreContainer.getChildCount());
    }


    public void addDivider() {
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider, moreContainer, false);
        // Appends to the end of the container, so rows and dividers must be added in display
        // order.
        moreContainer.addView(divider, moreContainer.getChildCount());
    }


}
