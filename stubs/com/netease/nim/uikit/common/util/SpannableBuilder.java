// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.SpannableBuilder: collects text pieces,
// each optionally styled with a span, for the given TextView.
package com.netease.nim.uikit.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class SpannableBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /** textView: the view the text is for; the caller sets the built text on it. */
    public SpannableBuilder(TextView textView) {
    }

    public SpannableBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public SpannableBuilder append(CharSequence text, Object span) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
