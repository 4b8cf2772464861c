/*
 * Prompt showing the user's current noble level and the level they need, with a close button and a
 * button that opens the noble introduction web page. The constructor stores both levels and a
 * target name. onCreate chooses between a fixed generic message, used when both levels are zero
 * and the name is empty, and two lines built from format strings with the level names shown in
 * gold. Level names come from NobleUtil and fall back to fixed labels when the name is empty.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.noble.NobleUtil;

/**
 * 开通贵族提示弹窗
 */
public class OpenNobleDialog extends AppCompatDialog implements View.OnClickListener {

    private int currentLevel;   //  当前贵族等级
    private int needLevel;  //  达到此等级所需要开通的等级
    private TextView currentLevelText;  //  当前身份显示
    private TextView needLevelText; //  所需要身份显示

    private String targetName;  //  达到某个等级所需要的人名

    public OpenNobleDialog(Context context, int currentLevel, int needLevel, String targetName) {
        super(context, R.style.PapaUserInfoDialog);
        this.currentLevel = currentLevel;
        this.needLevel = needLevel;
        this.targetName = targetName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  关闭按钮
            case R.id.btn_close:
                dismiss();
                break;

            //  开通贵族
            case R.id.btn_open_noble:
                // A positive needLevel is appended as a nobleId query, so 3 gives "?nobleId=3";
                // zero or a negative level opens the base page with no parameter.
                String url = "";
                if (needLevel <= 0) {
                    url = "";
                } else {
                    url =  "?nobleId=" + needLevel;
                }

                // The page opens with the dialog's context, and the dialog then closes itself.
                CommonWebViewActivity.start(getContext(), UriProvider.getNobleIntroducePage() + url);

                dismiss();
                break;

            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_open_noble);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_open_noble).setOnClickListener(this);

        currentLevelText = findViewById(R.id.tv_current_level);
        needLevelText = findViewById(R.id.tv_need_level);

        // All three inputs empty means there is no level to show, so a single fixed gold line
        // appears and the second line is cleared.
        if(currentLevel == 0 && needLevel == 0 && TextUtils.isEmpty(targetName)){
            String currentLevelStr = "需要开通贵族才能坐在这里哦";
            currentLevelText.setText(currentLevelStr);
            // STROKE style draws the glyphs as outlines instead of filled shapes.
            currentLevelText.getPaint().setStyle(Paint.Style.STROKE);
            currentLevelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            currentLevelText.setTextColor(Color.parseColor("#dbae60"));
            needLevelText.setText("");
        }else{
            String currentLevelName;
            String needLevelName;
            //  当前贵族等级与需要的贵族等级名称
            if (TextUtils.isEmpty(NobleUtil.getNobleName(currentLevel))) {
                currentLevelName = "平民";
            } else {
                currentLevelName = NobleUtil.getNobleName(currentLevel);
            }
            if (TextUtils.isEmpty(NobleUtil.getNobleName(needLevel))) {
                needLevelName = "贵族";
            } else {
                needLevelName = NobleUtil.getNobleName(needLevel);
            }

            // The resource format strings decide where the names fall, and the span offsets below
            // rely on that placement.
            String currentLevelStr = getContext().getResources().getString(R.string.noble_current_level, currentLevelName);
            String needLevelStr = getContext().getResources().getString(R.string.noble_need_level, targetName, needLevelName);
            SpannableStringBuilder currentSpanStr = new SpannableStringBuilder(currentLevelStr);
            SpannableStringBuilder needSpanStr = new SpannableStringBuilder(needLevelStr);
            ForegroundColorSpan currentSpan = new ForegroundColorSpan(Color.parseColor("#dbae60"));
            ForegroundColorSpan needSpan = new ForegroundColorSpan(Color.parseColor("#dbae60"));
            // Colors from index 4 up to, but not including, 6 plus the name length; a
            // two-character name colors indices 4 through 7. If the formatted string is shorter
            // than the end index, setSpan throws.
            currentSpanStr.setSpan(currentSpan, 4, 6 + currentLevelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The offsets shift by the length of targetName because the name comes before the
            // level. A three-character target and a two-character level give a span from index 7
            // to 11. targetName must be non-null here, otherwise length() throws.
            needSpanStr.setSpan(needSpan, targetName.length() + 4, targetName.length() + 6 + needLevelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentLevelText.setText(currentSpanStr);
            needLevelText.setText(needSpanStr);
        }
    }
}
