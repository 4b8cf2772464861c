/*
 * Runs the splash screen. When it is not the task root, onCreate only handles a push jump for a
 * logged-in user and then closes. Otherwise it inflates the splash layout, loads the stored splash
 * image, starts presenter initialization, checks for upgrades, and then either opens the user
 * guide on first launch or runs a three-second animation that ends by opening
 * OriginalMainActivity. The animation end action, the image tap and the skip tap all share the
 * jumped flag, so only the first of them starts the next screen and finishes. Each of them
 * forwards the skipType and skipUri extras of the launching intent.
 */
package com.bytedance.signal;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.UserGuideActivity;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.xchat_core.PreferencesUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.initial.IInitView;
import com.evdeza.xchat_core.initial.InitInfo;
import com.evdeza.xchat_core.initial.InitPresenter;
import com.evdeza.xchat_core.initial.SplashComponent;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.bugly.beta.Beta;

@PresenterBinding(InitPresenter.class)
public class MainActivity extends BaseMvpActivity<IInitView, InitPresenter> implements IInitView, View.OnClickListener {

    private TextView skipView;
    private ImageView adImage;
    private SplashComponent splashData;
    /**
     * Set by whichever navigation path fires first. The other paths see true and return, so
     * OriginalMainActivity starts only once and finish runs only once.
     */
    private boolean jumped = false;

    private void startSplashAnimation() {
        adImage.setAlpha(0.4f); // 初始图片透明度
        adImage.animate().alpha(1.0f).setDuration(1000).setStartDelay(0).start(); // 初始图片渐显
        // This second chain changes no property. It is used only for its end action, which fires
        // after the 1 s delay plus the 2 s duration, in step with the 3 s countdown below.
        adImage.animate()
                .setDuration(2000)
                .withEndAction(() -> {
                    if (jumped) {
                        return;
                    }
                    jumped = true;
                    final Intent intent = new Intent();
                    // The launching intent's extras are passed on so OriginalMainActivity can act
                    // on a push target. If they are absent, skipType is 0 and skipUri is null.
                    intent.putExtra("skipType", getIntent().getIntExtra("skipType", 0));
                    intent.putExtra("skipUri", getIntent().getStringExtra("skipUri"));
                    OriginalMainActivity.start(this, intent);
                    finish();
                })
                .setStartDelay(1000)
                .start();

        // Counts down linearly from 3 to 0 over 3 s. The label is updated only while the value is
        // above 0, so it shows 3, 2 and 1 seconds and never 0.
        ValueAnimator animator = ValueAnimator.ofInt(3, 0);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            if ((int) animation.getAnimatedValue() > 0) {
                skipView.setText("跳过" + animation.getAnimatedValue() + "s");
            }
        });
        animator.start();
    }

    private void loadSplashImage() {
        // The data is kept in a field so onClick can read its link and type later. Glide loads the
        // picture only when its URL is non-empty; otherwise the image view keeps what the layout
        // gave it.
        splashData = getMvpPresenter().getLocalSplashVo();
        if (splashData != null && !TextUtils.isEmpty(splashData.getPict())) {
            Glide.with(this).load(splashData.getPict()).into(adImage);
        }
    }

    protected void initData() {
        loadSplashImage();
        getMvpPresenter().init(true);
        getMvpPresenter().preLoadImages();
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    /**
     * An image tap navigates only when the splash data has a non-empty link and a non-zero type,
     * and it adds url and type extras. The skip button navigates without them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_activity) {
            if (splashData == null) {
                return;
            }
            String link = splashData.getLink();
            int type = splashData.getType();
            if (TextUtils.isEmpty(link) || type == 0) {
                return;
            }

            // This check comes after the link check, so a tap on an image with no link does not
            // use up the flag and the countdown can still navigate.
            if (jumped) {
                return;
            }

            jumped = true;
            final Intent intent = new Intent();
            intent.putExtra("skipType", getIntent().getIntExtra("skipType", 0));
            intent.putExtra("skipUri", getIntent().getStringExtra("skipUri"));
            intent.putExtra("url", link);
            intent.putExtra("type", type);
            OriginalMainActivity.start(this, intent);
            finish();

        } else if (v.getId() == R.id.jump) {
            if (jumped) {
                return;
            }

            jumped = true;
            final Intent intent = new Intent();
            intent.putExtra("skipType", getIntent().getIntExtra("skipType", 0));
            intent.putExtra("skipUri", getIntent().getStringExtra("skipUri"));
            OriginalMainActivity.start(this, intent);
            finish();
        }
    }


    /**
     * Left empty: navigation here is driven by the animation and the clicks, not by the init
     * result.
     */
    @Override
    public void onInitSuccess(InitInfo initInfo) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已有任务栈时只处理推送跳转，然后关闭
        if (!isTaskRoot()) {
            if (CoreManager.getCore(IAuthCore.class).isLogin()) {
                if (getIntent() != null) {
                    // skipType 3 opens skipUri in a web view, and skipType 2 parses skipUri as a
                    // long room id; a bad number is caught and printed. Other positive values only
                    // record the click statistic. A logged-out user gets no jump at all before the
                    // finish.
                    int skipType = getIntent().getIntExtra("skipType", 0);
                    if (skipType > 0) {
                        String skipUri = getIntent().getStringExtra("skipUri");
                        StatisticManager.getInstance().sendUmeng("push_message_click", null);
                        if (skipType == 3) {
                            WebViewActivity.start(currentActivity, skipUri);
                            StatisticManager.getInstance().sendUmeng("open_app_success", null);
                        } else if (skipType == 2) {
                            try {
                                AVRoomActivity.start(this, Long.parseLong(skipUri));
                                StatisticManager.getInstance().sendUmeng("open_app_success", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        skipView = findViewById(R.id.jump);
        adImage = findViewById(R.id.iv_activity);
        skipView.setOnClickListener(this);
        adImage.setOnClickListener(this);
        // On recreation the stored extras are replaced with an empty intent, so a push target is
        // not forwarded twice. Reads then give skipType 0 and skipUri null.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        initData();
        Beta.checkUpgrade(false, false);
        // 首次启动先看引导页，引导页结束后进入主页
        if (PreferencesUtils.isFristUser()) {
            startActivity(new Intent(this, UserGuideActivity.class));
            finish();
            return;
        }
        // Reached only when the guide branch above did not finish and return.
        startSplashAnimation();
    }
}
