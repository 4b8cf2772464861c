// Stand-in for SmartRefreshLayout 1.0.5 (not served here): footer.ClassicsFooter, a progress icon and a text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams((int) (20 * density), (int) (20 * density)));
        TextView text = new TextView(context);
        // The text stays fixed here, whereas the library's ClassicsFooter changes its text with
        // the loading state.
        text.setText("正在加载...");
        text.setTextColor(Color.GRAY);
        text.setPadding((int) (10 * density), 0, 0, 0);
        addView(text);
    }

    /** Size of the progress icon, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density);
        progress.setLayoutParams(new LayoutParams(px, px));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
