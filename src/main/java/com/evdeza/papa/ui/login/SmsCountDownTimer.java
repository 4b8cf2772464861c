/*
 * Turns a text view into a countdown for the SMS code button. Each tick shows the remaining whole
 * seconds and blocks taps; when it finishes, the view shows the retry text and becomes selected
 * and clickable again.
 */
package com.evdeza.papa.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码获取
 */
public class SmsCountDownTimer extends CountDownTimer {

    private TextView textView;

    /**
     * @param textView          显示View
     * @param millisInFuture    总计时间 单位毫秒
     * @param countDownInterval 间隔时间，单位毫秒
     */
    public SmsCountDownTimer(TextView textView, long millisInFuture,
                             long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setSelected(true);
        textView.setText("重新获取");
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reapplied on every tick, so the view stays locked for the whole countdown.
        textView.setSelected(false);
        textView.setClickable(false);
        // Integer division rounds down, so 59999 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "");
    }

}
