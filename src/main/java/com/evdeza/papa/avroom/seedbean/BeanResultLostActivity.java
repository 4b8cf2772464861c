/*
 * Shows the outcome screen when the user did not win. The round's top winner from
 * SeedBeanManager.currentLotteryBean appears with avatar, nick and optional hat, all winners are
 * listed as ranked rows, and a message reflects the user's bet state. initData runs from onCreate
 * and again from onNewIntent, so a reused instance refreshes in place. Each run restarts a
 * five-second timer that finishes the screen, and onDestroy disposes that timer.
 */
package com.evdeza.papa.avroom.seedbean;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.SpannableBuilder;
import com.evdeza.papa.avroom.seedbean.adapter.BeanResultAdapter;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerBean;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeanResultLostActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BeanResultAdapter adapter;
    private List<WinnerItem> winnerItems = new ArrayList<>();
    private TextView resultView;
    private CircleImageView avatarView;
    private TextView nickView;
    private ImageView hatView;
    /**
     * The pending auto-close subscription, or null when none is running. Keeping it lets it be
     * disposed before a new one starts or when the screen is destroyed.
     */
    private Disposable closeTimer;

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bean_result_lost);

        // Both the area outside the card and the cancel button close the screen.
        findViewById(R.id.outside).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        resultView = findViewById(R.id.tv_result);
        avatarView = findViewById(R.id.iv_head);
        nickView = findViewById(R.id.tv_nickName);
        hatView = findViewById(R.id.iv_head_hat);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new BeanResultAdapter(winnerItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        initData();
    }

    /**
     * Re-running initData lets a new result replace the shown one and restarts the auto-close
     * timer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    private void initData() {
        // Clearing before the null check removes the previous round's rows even when there is no
        // current lottery now.
        winnerItems.clear();
        if (SeedBeanManager.getInstance().currentLotteryBean != null) {
            List<WinnerBean> winnerList = SeedBeanManager.getInstance().currentLotteryBean.winnerList;
            if (winnerList != null && winnerList.size() > 0) {
                WinnerBean winnerBean = winnerList.get(0);
                if (winnerBean != null) {
                    ImageLoader.loadSizedImage(this, winnerBean.avatar, avatarView, false);
                    nickView.setText(winnerBean.nick);
                    // A null kingInfo leaves hatView's visibility untouched, so a repeated run
                    // keeps the previous setting.
                    if (SeedBeanManager.getInstance().currentLotteryBean.kingInfo != null) {
                        String kingUrl = SeedBeanManager.getInstance().currentLotteryBean.kingInfo.kingUrl;
                        if (!TextUtils.isEmpty(kingUrl)) {
                            hatView.setVisibility(View.VISIBLE);
                            ImageLoader.loadSizedImage(this, kingUrl, hatView, false);
                        } else {
                            hatView.setVisibility(View.GONE);
                        }
                    }
                    // Rows are built only when the first winner is non-null. Ranks start at 1, and
                    // the third argument is 0 on this screen.
                    for (int i = 0; i < winnerList.size(); i++) {
                        WinnerBean winnerBean1 = winnerList.get(i);
                        winnerItems.add(new WinnerItem(winnerBean1, i + 1, 0));
                    }
                }
            }
        }
        adapter.setNewData(winnerItems);

        // When isBets() is false, the first message is shown. When bets exist but isLottery() is
        // false, the second is shown. When both are true, resultView keeps its current text.
        if (!SeedBeanManager.getInstance().isBets()) {
            SpannableBuilder builder = new SpannableBuilder(resultView);
            builder.append("本轮您未种豆哦～", new ForegroundColorSpan(Color.WHITE));
            resultView.setText(builder.build());
        } else if (!SeedBeanManager.getInstance().isLottery()) {
            SpannableBuilder builder = new SpannableBuilder(resultView);
            builder.append("很遗憾，您种的魔豆没能发芽～", new ForegroundColorSpan(Color.WHITE));
            resultView.setText(builder.build());
        }

        // Disposing the old timer first keeps only one close pending, so a result arriving at 4
        // seconds gets a full 5 seconds more.
        if (closeTimer != null) {
            closeTimer.dispose();
            closeTimer = null;
        }
        // close the page automatically after 5 seconds
        closeTimer = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> finish());
        // This must stay after the isBets and isLottery checks above, because it resets the state
        // they read.
        SeedBeanManager.getInstance().clearBets();
    }

    @Override
    protected int setBgColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.outside:
            case R.id.cancel: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer from calling finish on a destroyed screen.
        if (closeTimer != null) {
            closeTimer.dispose();
            closeTimer = null;
        }
    }
}
