/*
 * Builds a semi-transparent black overlay with one centred white message. It has no state or
 * behaviour beyond building this view.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Covers the magic-bean board while the game's connection is down.
 */
public class WebSocketNoNetView extends LinearLayout {

    public WebSocketNoNetView(Context context) {
        this(context, null);
    }

    public WebSocketNoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // An alpha of 0xCC is 204 of 255, about 80% opaque, so the board underneath shows through
        // dimly.
        setBackgroundColor(0xCC000000);
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.WHITE);
        message.setText("网络连接已断开\n正在重新连接…");
        addView(message);
    }
}
