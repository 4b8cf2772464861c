/*
 * Shows the winning result screen. Every winner in SeedBeanManager.currentLotteryBean becomes a
 * ranked row, the pod count from getPod appears in a styled number, and magic_bean_winner.svga
 * plays once through WinSvgaCallback. onCreate sizes the window to MATCH_PARENT, binds views and
 * then calls initData, which ends by clearing the manager's bets.
 */
package com.evdeza.papa.avroom.seedbean;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.seedbean.adapter.BeanResultAdapter;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerBean;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerItem;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class BeanResultWinActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BeanResultAdapter adapter;
    private List<WinnerItem> winnerItems = new ArrayList<>();
    private TextView podNumberView;
    /**
     * Package-visible so that WinSvgaCallback can set the parsed drawable on it and start it.
     */
    SVGAImageView svgaView;

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        setContentView(R.layout.activity_bean_result_win);
        findViewById(R.id.cancel).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        podNumberView = findViewById(R.id.pod_number);
        svgaView = findViewById(R.id.svga_image_view);
        // The animation plays a single time and its frame is cleared when it stops.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new BeanResultAdapter(winnerItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The font is loaded from assets on each onCreate and applies only to the pod count.
        Typeface fromAsset = Typeface.createFromAsset(getAssets(), "fonts/DIN-BoldItalic.otf");
        podNumberView.setTypeface(fromAsset);

        initData();
    }

    @Override
    protected int setBgColor() {
        return Color.TRANSPARENT;
    }

    private void initData() {

        if (SeedBeanManager.getInstance().currentLotteryBean != null) {

            winnerItems.clear();
            List<WinnerBean> winnerList = SeedBeanManager.getInstance().currentLotteryBean.winnerList;
            // Unlike the king and lost screens, nothing from the first winner goes into a header
            // here. The first winner is only checked for null before any row is built.
            if (winnerList != null && winnerList.size() > 0) {
                final WinnerBean winnerBean = winnerList.get(0);
                if (winnerBean != null) {

                    for (int i = 0; i < winnerList.size(); i++) {
                        final WinnerBean winnerBean1 = winnerList.get(i);
                        // Index 0 becomes rank 1, and the third argument is 1 on this screen.
                        winnerItems.add(new WinnerItem(winnerBean1, i + 1, 1));
                    }
                }
            }

            adapter.setNewData(winnerItems);
        }
        // This is set outside the lottery check, so the pod count shows even when there is no
        // current lottery.
        podNumberView.setText("x " + SeedBeanManager.getInstance().getPod());

        SvgaCache.getInstance().getParser().parse("magic_bean_winner.svga", new WinSvgaCallback(this));
        // Resets the manager's bet state once this screen has been filled.
        SeedBeanManager.getInstance().clearBets();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                finish();
                break;
            }
        }
    }
}
