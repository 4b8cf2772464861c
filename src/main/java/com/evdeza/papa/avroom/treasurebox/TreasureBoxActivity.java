/*
 * Runs the egg-smashing screen. It loads the user's key count and price, then opens the box once,
 * ten times or a hundred times through the Api, or toggles OpenBoxService for automatic opening.
 * Each open first goes through checkKeysForOpen, which may divert to a buy or shortfall dialog
 * that calls openBox2 again. It then shakes the egg and shows prizes one second later.
 * OpenBoxResult events from RxBus are shown the same way. keyNum, keyPrice and gold are kept
 * locally; gold is mirrored into the shared WalletInfo, and the open mode lives in
 * OpenBoxService's static flags.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityTreasureBoxBinding;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.drawable.FrameAnimator;
import com.evdeza.papa.drawable.frame.FrameLoader;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.service.OpenBoxService;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 砸金蛋
 */
@ModuleId(R.layout.activity_treasure_box)
public class TreasureBoxActivity extends BaseBindingActivity<ActivityTreasureBoxBinding> {

    /**
     * 锤子价格
     */
    private int keyPrice = 20;
    /**
     * Kept so that a second tap while the dialog is showing does not stack another one.
     */
    private BuyKeyDialog buyKeyDialog;
    /**
     * 我拥有的锤子数量
     */
    private int keyNum;
    /**
     * 金币数
     */
    private double gold;
    /**
     * Formats gold with exactly two decimals; for example, 1234.5 shows as 1234.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");


    @Override
    protected int setBgColor() {
        return R.color.black_transparent_50;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        binding.setClickListener(this);
        eggView = binding.ivEgg;
        // When the service is not running, the flag is forced to true; while it runs, its current
        // value is kept, so the checkbox reflects the running session.
        OpenBoxService.openFlag = !OpenBoxService.isRunning || OpenBoxService.openFlag;
        // The checkbox shows the inverse of openFlag, and its listener writes the inverse back, so
        // the two stay opposite.
        binding.checkBox.setChecked(!OpenBoxService.openFlag);
        binding.checkBox.setOnCheckedChangeListener((button, isChecked) -> OpenBoxService.openFlag = !isChecked);

        binding.rbAuto.setChecked(OpenBoxService.isRunning);
        // Leaving auto mode while the service runs stops it at once and restores the idle label.
        // Choosing auto does not start the service; that waits for the open button.
        binding.rgOpenMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != R.id.rb_auto && OpenBoxService.isRunning) {
                OpenBoxService.stop(this);
                binding.tvOpen.setText("点击砸蛋");
            }
        });


        // Fetches the current key count and price. Until the reply arrives, keyNum is zero and
        // keyPrice keeps its field default.
        ApiHolder.getApi().getKeyInfo(AppUtils.getUid(), 1, 1)
                .compose(this.bindToLifecycle())
                .compose(RxHelper.singleMainResult(true))
                .doOnError(new ErrorConsumer())
                .subscribe(keyInfo -> {
                    setKeyNum(keyInfo.getKeyNum());
                    keyPrice = keyInfo.getKeyPrice();
                });

    }

    /**
     * 检查锤子，如果不足提示购买
     *
     * @return true-锤子不够
     */
    private boolean checkKeysForOpen(int openCount) {
        // With no keys at all, the buy dialog opens. With some keys but too few, a shortfall
        // dialog opens; for example, 3 keys for a ten-open asks for 7 more.
        if (keyNum == 0) {
            showBuyKeyDialog();
            return true;
        } else if (keyNum < openCount) {
            new KeyDeficiencyDialog(this, openCount - keyNum, 1)
                    .setResultListener(keyInfo -> {
                        setKeyNum(keyInfo.getKeyNum());
                        setGoldNum2(keyInfo.getGoldNum());
                        // Retries the same open after the purchase. openBox2 checks the keys
                        // again, so a count that is still short opens another dialog instead of
                        // calling the Api.
                        openBox2(openCount);
                    })
                    .show();
            return true;
        }
        return false;
    }

    private void onOpenClick() {
        int count;
        // The checked radio button decides the count. The auto button instead toggles the
        // background service and refuses to start it while keyNum is zero.
        switch (binding.rgOpenMode.getCheckedRadioButtonId()) {
            case R.id.rb_open_once:
                count = 1;
                openBox2(count);
                break;
            case R.id.rb_open_ten:
                count = 10;
                openBox2(count);
                break;
            case R.id.rb_open_hundred:
                count = 100;
                openBox2(count);
                break;
            case R.id.rb_auto:
                if (OpenBoxService.isRunning) {
                    OpenBoxService.stop(this);
                    binding.tvOpen.setText("点击砸蛋");
                } else {
                    if (keyNum == 0) {
                        ToastUtil.show("请先购买锤子");
                    } else {
                        // Set before start, so the value is already in place when the service
                        // begins.
                        OpenBoxService.boxType = 1;
                        OpenBoxService.start(this);
                        binding.tvOpen.setText("停止砸蛋");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showBuyKeyDialog() {
        try {
            // Skips when the activity is finishing or a buy dialog is already on screen.
            if (isFinishing()) return;
            if (buyKeyDialog != null && buyKeyDialog.isShowing()) return;
            buyKeyDialog = null;
            buyKeyDialog = new BuyKeyDialog(this, keyPrice, 0, 1)
                    .setOnKeyBoughtListener(keyInfo -> {
                        int gold = keyInfo.getGoldNum();
                        // If the reported gold equals the local value, the cost is subtracted
                        // locally. With gold 500, 2 keys before, 7 after and price 20, gold
                        // becomes 500 - 5 * 20 = 400.
                        if (keyInfo.getGoldNum() == this.gold) {
                            gold = (int) (this.gold - (keyInfo.getKeyNum() - keyNum) * keyPrice);
                        }
                        setKeyNum(keyInfo.getKeyNum());
                        setGoldNum2(gold);
                    });
            buyKeyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void bindEvents() {
        // Results on the bus start the egg shake at once, then wait one second so that prizes
        // appear after it. delay emits on another scheduler, so observeOn brings the UI update
        // back to the main thread.
        RxBus.get().toObservable(OpenBoxResult.class)
                .compose(bindToLifecycle())
                .doOnNext(openBoxResult -> startEggAnimation())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(openBoxResult -> {
                    binding.prizeView.showPrizes(openBoxResult.getPrizeItemList());
                    setKeyNum(openBoxResult.getRemainKeyNum());
                    // When no keys remain, the label returns to its idle text.
                    if (openBoxResult.getRemainKeyNum() == 0) {
                        binding.tvOpen.setText("点击砸蛋");
                    }
                });

        // Chat-room event code 2 closes the screen. Code 55 carries wallet info whose gold count
        // replaces the shown balance.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(this.bindToLifecycle())
                .subscribe(event -> {
                    switch (event.getEvent()) {
                        case 2:
                            finish();
                            break;
                        case 55:
                            setGoldNum2(event.getWalletInfo().getGoldNum());
                            break;
                        default:break;
                    }
                });
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so these calls come
        // ahead of super.onCreate. The layout is stretched to full screen afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The bus and chat-room subscriptions are bound to the lifecycle, so they end with the
        // activity.
        bindEvents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the cached Api makes the next getApi call build a new one. Stopping the service
        // keeps auto opening from outliving this screen. Removing the pending egg runnables stops
        // them from touching the binding after destruction.
        ApiHolder.clearApi();
        OpenBoxService.stop(this);
        binding.prizeView.stop();
        eggView.removeCallbacks(shakeRunnable);
        eggView.removeCallbacks(hideEggRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_record:
                BoxPrizeRecordActivity.start(this, binding.getRoot().getHeight(), binding.getRoot().getWidth(),1);
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            case R.id.stv_buy:
                showBuyKeyDialog();
                break;
            case R.id.stv_jackpot:
                BoxPrizeActivity.start(this,1);
                break;
            case R.id.stv_recharge:
                ChargeActivity.start(this);
                break;
            case R.id.iv_open:
                onOpenClick();
                break;
            case R.id.layout_outside:
            case R.id.ib_close:
                finish();
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.prizeView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gold is refreshed from the shared wallet each time the screen resumes; without wallet
        // info, the last known value stays.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if(walletInfo!=null){
            gold = walletInfo.getGoldNum();
        }
        binding.tvGold.setText(priceFormat.format(gold));
        // The label follows the service state, which may have changed while the screen was paused.
        binding.tvOpen.setText(OpenBoxService.isRunning ? "停止砸蛋" : "点击砸蛋");
        // prizeView runs only between onResume and onPause.
        binding.prizeView.start();
    }

    private void setKeyNum(int num) {
        keyNum = num;
        binding.tvKeyNum.setText(keyNum + "");
    }

    private ImageView eggView;
    /**
     * Restores the plain egg background after the shake.
     */
    private Runnable hideEggRunnable = () -> binding.ivEgg.setBackgroundResource(R.drawable.egg);
    /**
     * Builds the frame animator on first use, and afterwards rewinds the existing one to frame 0.
     */
    private Runnable shakeRunnable = () -> {
        if (this.shakeAnimator == null) {
            this.shakeAnimator = new FrameAnimator(binding.ivEgg, FrameLoader.load(TreasureBoxActivity.this), 100, false);
        } else {
            this.shakeAnimator.showFrame(0);
        }
    };
    FrameAnimator shakeAnimator;

    private void startEggAnimation() {
        // Clearing both pending runnables first lets a new open restart the timing, so the shake
        // comes 100 ms and the reset 3000 ms after the latest open.
        eggView.removeCallbacks(hideEggRunnable);
        eggView.removeCallbacks(shakeRunnable);
        eggView.postDelayed(shakeRunnable, 100);
        eggView.postDelayed(hideEggRunnable, 3000);
    }

    private void setGoldNum2(double goldNum) {
        this.gold = goldNum;
        binding.tvGold.setText(priceFormat.format(this.gold));
        // The new gold is also written into the shared WalletInfo, so other readers of
        // getCurrentWalletInfo see the same balance.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(goldNum);
        }
    }

    @SuppressLint("CheckResult")
    private void openBox2(int count) {
        // Returns early when a dialog has taken over; that dialog's callback repeats this call
        // after the purchase.
        if (checkKeysForOpen(count)) return;
        startEggAnimation();
        // Sends the negated checkbox state, matching how its listener sets openFlag. The
        // one-second delay lets the egg shake play before the prizes show.
        ApiHolder.getApi().openBox(count,!binding.checkBox.isChecked(),
                AppUtils.getUid(), AppUtils.getRoomId(), 1)
                .compose(bindToLifecycle())
                .delay(1L, TimeUnit.SECONDS)
                .compose(RxHelper.singleMainResult())
                .doOnError(new ErrorConsumer(true))
                .subscribe(result -> {
                    // The server's prize list and remaining key count replace what is shown.
                    binding.prizeView.showPrizes(result.getPrizeItemList());
                    setKeyNum(result.getRemainKeyNum());
                });
    }

}
