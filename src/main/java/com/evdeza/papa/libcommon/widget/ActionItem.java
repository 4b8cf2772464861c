/*
 * Plain data holder for one entry in a menu or dialog; menus read and set the public fields
 * directly.
 */
package com.evdeza.papa.libcommon.widget;

/**
 * 菜单/弹窗中的一项：文字、可选图标和点击回调
 */
public class ActionItem {

    public interface ActionListener {
        void onClick();
    }

    public String text;
    /**
     * -1 means no icon; only the three-argument constructor sets one.
     */
    public int iconRes = -1;
    public ActionListener listener;
    /**
     * Set by the menus to tell the items apart; 0 unless set.
     */
    public int type;
    /**
     * A layout that inflates to a TextView, used by dialogs that inflate one view per item.
     */
    public int layoutId = android.R.layout.simple_list_item_1;
    /**
     * -1 keeps the layout's own text appearance.
     */
    public int textAppearance = -1;

    public ActionItem(String text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public ActionItem(int iconRes, String text, ActionListener listener) {
        this(text, listener);
        this.iconRes = iconRes;
    }
}
