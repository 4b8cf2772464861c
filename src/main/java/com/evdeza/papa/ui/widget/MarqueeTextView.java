/*
 * A text view for a vertical marquee. It builds multi-line text from one string or from a list of
 * nickname and message pairs, and shows it with a top padding taken from topPadding. While the
 * view is attached and visible, it keeps one scrollRunnable posted on its handler. The runnable is
 * a MarqueeScrollTask given this view. The handler, text, textHeight, topPadding and messageCount
 * fields are package-private, so other code in this package can read and change them.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.nim.uikit.common.util.SpannableBuilder;
import com.evdeza.xchat_core.home.bean.HomeTop20MsgBean;

import java.util.List;

/**
 * 跑马灯文本控件
 */
public class MarqueeTextView extends AppCompatTextView {

    private Paint paint = new Paint();
    int topPadding = 0;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view. Every post and removal of scrollRunnable goes through this one handler.
     */
    Handler handler = new Handler();
    /**
     * Holds the built spannable, which can differ from what is on screen. The single-string
     * setTextInfo stores a doubled copy here but displays only one copy.
     */
    CharSequence text;
    int textHeight;

    /**
     * A single instance is reused, so removeCallbacks always finds the pending copy.
     */
    private Runnable scrollRunnable = new MarqueeScrollTask(this);
    /**
     * Number of list entries that made it into the last built text. Skipped entries are not
     * counted.
     */
    int messageCount = 0;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setTextSize(20);
        // ARGB with alpha 0xcc out of 0xff, so the white is partly transparent.
        paint.setColor(0xccffffff);// 设置白色
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            // Removing before posting keeps at most one pending copy of the task, even after
            // repeated attach or visibility events.
            handler.removeCallbacks(scrollRunnable);
            handler.post(scrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the offset so the next setText starts at a top padding of 0.
        topPadding = 0;
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textHeight = getLayout().getLineTop(getLineCount());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (handler != null) {
                handler.removeCallbacks(scrollRunnable);
                handler.post(scrollRunnable);
            }
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (handler != null) {
                handler.removeCallbacks(scrollRunnable);
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Every setText, including those from setTextInfo, replaces the top padding with the
        // current topPadding and keeps the other three paddings.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    public void setTextInfo(String s) {
        SpannableBuilder spannableBuilder = new SpannableBuilder(this);
        spannableBuilder.append(s);
        spannableBuilder.append("\n\n");
        spannableBuilder.append(s);
        // For s = "hi", text becomes "hi\n\nhi" while the view shows "hi".
        text = spannableBuilder.build();
        setText(s);
    }

    public void setTextInfo(List<HomeTop20MsgBean> msgBeans) {
        // Reset before the null check, so a null list clears the count but leaves the current text
        // as it is.
        messageCount = 0;
        if (msgBeans == null) {
            return;
        }
        SpannableBuilder spannableBuilder = new SpannableBuilder(this);
        for (HomeTop20MsgBean msgBean : msgBeans) {
            // Entries with an empty nickname or message are dropped and not counted.
            if (TextUtils.isEmpty(msgBean.nickname) || TextUtils.isEmpty(msgBean.msg)) {
                continue;
            }
            spannableBuilder.append(msgBean.nickname + ": " + msgBean.msg);

            spannableBuilder.append("\n");
            messageCount++;
        }
        // For valid entries A/x and B/y, the result is "A: x\nB: y\n\n\n" and messageCount is 2.
        spannableBuilder.append("\n\n");
        text = spannableBuilder.build();
        // toString drops any spans, so the view shows plain text.
        setText(text.toString());
    }
}
