/*
 * Shows the result screen for the round's top winner, using SeedBeanManager.currentLotteryBean.
 * The first winner supplies the avatar, nick, prize count and optional hat image, and every winner
 * becomes a ranked row in BeanResultAdapter. onCreate sizes the window, binds views and limits the
 * SVGA view to one loop, then calls initData. initData fills in the data, has SvgaCache parse
 * hat_king.svga for KingSvgaCallback to play in svgaView, and clears the manager's bets.
 */
package com.evdeza.papa.avroom.seedbean;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerBean;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerItem;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class BeanResultKingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BeanResultAdapter adapter;
    private List<WinnerItem> winnerItems = new ArrayList<>();
    private TextView podNumberView;
    private CircleImageView avatarView;
    private TextView nickView;
    private ImageView hatView;
    /**
     * Package-visible so that KingSvgaCallback can set the parsed drawable on it and start it.
     */
    SVGAImageView svgaView;

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stretches the window to MATCH_PARENT in both directions before the layout is set.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        setContentView(R.layout.activity_bean_result_king);
        findViewById(R.id.cancel).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        podNumberView = findViewById(R.id.pod_number);
        avatarView = findViewById(R.id.iv_head);
        nickView = findViewById(R.id.tv_nickName);
        hatView = findViewById(R.id.iv_head_hat);
        svgaView = findViewById(R.id.svga_image_view);
        // With one loop and clear-after-stop, the hat animation plays once and then leaves the
        // view.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new BeanResultAdapter(winnerItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Typeface fromAsset = Typeface.createFromAsset(getAssets(), "fonts/DIN-BoldItalic.otf");
        podNumberView.setTypeface(fromAsset);

        initData();
    }

    @Override
    protected int setBgColor() {
        return Color.TRANSPARENT;
    }

    private void initData() {
        // With no current lottery, the header and list keep their layout defaults, but the
        // animation still runs and the bets are still cleared.
        if (SeedBeanManager.getInstance().currentLotteryBean != null) {

            winnerItems.clear();
            List<WinnerBean> winnerList = SeedBeanManager.getInstance().currentLotteryBean.winnerList;
            if (winnerList != null && winnerList.size() > 0) {
                final WinnerBean winnerBean = winnerList.get(0);
                if (winnerBean != null) {
                    ImageLoader.loadSizedImage(this, winnerBean.avatar, avatarView, false);
                    nickView.setText(winnerBean.nick);
                    podNumberView.setText("x " + winnerBean.prizeNum);

                    // When kingInfo is null, the hat view keeps the visibility the layout gives
                    // it. Only a present kingInfo decides whether it is shown or hidden.
                    if (SeedBeanManager.getInstance().currentLotteryBean.kingInfo != null) {
                        String kingUrl = SeedBeanManager.getInstance().currentLotteryBean.kingInfo.kingUrl;
                        if (!TextUtils.isEmpty(kingUrl)) {
                            hatView.setVisibility(View.VISIBLE);
                            ImageLoader.loadSizedImage(this, kingUrl, hatView, false);
                        } else {
                            hatView.setVisibility(View.GONE);
                        }
                    }
                }

                // Rank is the list index plus one, so the header's winner is rank 1. Every entry
                // is wrapped, and the third argument here is 2, where the lost and win screens
                // pass 0 and 1.
                for (int i = 0; i < winnerList.size(); i++) {
                    final WinnerBean winnerBean1 = winnerList.get(i);
                    winnerItems.add(new WinnerItem(winnerBean1, i + 1, 2));
                }
            }

            adapter.setNewData(winnerItems);
        }
        SvgaCache.getInstance().getParser().parse("hat_king.svga", new KingSvgaCallback(this));

        // This runs after the screen is filled, so the bet state is reset only once the result has
        // been shown.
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
