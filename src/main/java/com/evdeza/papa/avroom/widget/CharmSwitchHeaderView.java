/*
 * Shows a charm switch button and an elapsed-time label, and updates the label once a second while
 * the switch is on. setData and direct calls both go through setSwitchState. That method fixes
 * openedAt, sets the button text, cancels any pending tick and runs the ticker once right away.
 * The ticker reposts itself every 1000 ms only while open is true, so release should be called
 * when the header goes away.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.xchat_core.room.bean.CharmValueBean;

import java.util.Locale;

/**
 * Header of the charm settings list: the room's charm switch and, while it is on, how long it has
 * been on (counted every second). A click listener set on the header goes to the switch.
 */
public class CharmSwitchHeaderView extends RelativeLayout {
    public final TextView switchButton;
    private final TextView openTimeText;
    private boolean open;
    /**
     * When the switch was turned on, in seconds; 0 when unknown.
     */
    private long openedAt;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showOpenTime();
            if (open) postDelayed(this, 1000);
        }
    };

    public CharmSwitchHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_charm_switch_header, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        switchButton = findViewById(R.id.tv_charm_switch);
        openTimeText = findViewById(R.id.tv_charm_open_time);
        setSwitchState(false);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        switchButton.setOnClickListener(listener);
    }

    public void setData(CharmValueBean charmValueBean) {
        // Stored before setSwitchState runs, so a positive server time is used instead of falling
        // back to now.
        openedAt = charmValueBean.createAt;
        setSwitchState(charmValueBean.isOpen());
    }

    public void setSwitchState(boolean open) {
        // A start time of now is taken only when the switch goes from off to on and no start time
        // is known yet.
        if (open && !this.open && openedAt <= 0) {
            openedAt = System.currentTimeMillis() / 1000;
        }
        this.open = open;
        // Turning the switch off forgets the start, so a later turn-on without data counts from
        // zero again.
        if (!open) openedAt = 0;
        switchButton.setText(open ? "关闭" : "开启");
        // Removing first keeps at most one pending tick. Calling run directly refreshes the label
        // at once and, if the switch is open, schedules the next tick.
        removeCallbacks(ticker);
        ticker.run();
    }

    private void showOpenTime() {
        if (!open || openedAt <= 0) {
            openTimeText.setText(open ? "已开启" : "未开启");
            return;
        }
        // Elapsed time is clamped at zero when the start lies ahead of the device clock. Example:
        // 3725 s gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, printed as 01:02:05. Hours
        // are not capped at two digits.
        long seconds = Math.max(0, System.currentTimeMillis() / 1000 - openedAt);
        openTimeText.setText(String.format(Locale.CHINA, "已开启 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void release() {
        removeCallbacks(ticker);
    }
}
