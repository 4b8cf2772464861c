/*
 * Full-screen egg-smashing screen. It shows the key count and gold balance, opens 1, 10 or 100
 * boxes per tap, and toggles OpenBoxService for automatic opening. keyCount, keyPrice and
 * goldBalance are local copies. They are refreshed from getKeyInfo, from the wallet in onResume,
 * from chat-room event 55 and from each open result, and setGoldBalance writes the balance back
 * into the shared WalletInfo. Manual opens pass through ensureKeys, which may show the buy,
 * deficiency or no-wand dialog instead. Manual results and the service's OpenBoxResult posts both
 * start the egg animation at once and show the prizes one second later.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityDiamondBoxBinding;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.service.OpenBoxService;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.config.AppEventBusBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 砸金蛋
 */
@ModuleId(R.layout.activity_diamond_box)
public class DiamondBoxActivity extends BaseBindingActivity<ActivityDiamondBoxBinding> {

    /**
     * Besides showing the egg, this view is the handler for the posted animation runnables, so
     * onDestroy removes them from it.
     */
    private ImageView eggImage;//创建动画容器
    private AnimationDrawable eggAnimation;
    private int keyCount;
    private BuyKeyDialog buyKeyDialog;
    /**
     * Used until getKeyInfo supplies the server price, so a buy dialog opened before that reply
     * prices keys at 20.
     */
    private int keyPrice = 20;
    /**
     * Always two decimals, e.g. 1234.5 shows as "1234.50".
     */
    private DecimalFormat goldFormat = new DecimalFormat("0.00");
    private double goldBalance;

    private Runnable resetEggRunnable = () -> binding.eggImage.setImageResource(R.drawable.diamond_egg_1);

    /**
     * The AnimationDrawable is loaded once and reused. It is stopped before start because start
     * has no effect on an animation that is still running, so without stop a second trigger would
     * not replay from the first frame.
     */
    private Runnable startEggRunnable = () -> {
        if (eggAnimation == null) {
            eggAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_diamond_egg);
        } else {
            eggAnimation.stop();
        }
        binding.eggImage.setImageDrawable(eggAnimation);
        eggAnimation.start();
    };

    /**
     * Returns true when the open must not go ahead. With 0 keys it shows the buy dialog whatever
     * count is asked. With, say, 5 keys and a count of 10, it offers to buy the missing 5 when
     * auto-buy is on, and shows the no-wand dialog otherwise.
     */
    private boolean ensureKeys(int count) {
        if (keyCount == 0) {
            showBuyKeyDialog();
            return true;
        }
        if (keyCount < count) {
            if (StarBoxConfigHolder.isAutoBuyKey()) {
                new KeyDeficiencyDialog(this, count - keyCount, 2)
                        .setResultListener(
                                info -> {
                                    setKeyCount(info.getKeyNum());
                                    setGoldBalance(info.getGoldNum());
                                    // After the purchase the counts are updated first, so the
                                    // repeated openBoxes passes ensureKeys when enough keys were
                                    // bought.
                                    openBoxes(count);
                                })
                        .show();
            } else {
                showNoWandDialog();
            }
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void openBoxes(int count) {
        if (ensureKeys(count)) {
            return;
        }
        playEggAnimation();
        // The second argument is the inverse of the checkbox, matching how
        // OpenBoxService.openOption is kept. The one-second delay lets the egg animation play
        // before prizes appear.
        ApiHolder.getApi().openBox(count, !binding.optionCheckBox.isChecked(), AppUtils.getUid(), AppUtils.getRoomId(), 2)
                .compose(bindToLifecycle())
                .delay(1L, TimeUnit.SECONDS)
                .compose(RxHelper.singleMainResult())
                .doOnError(new ErrorConsumer(true))
                .subscribe(openBoxResult -> {
                    binding.prizeView.showPrizes(openBoxResult.getPrizeItemList());
                    // The remaining-key count comes from the server, not from subtracting count
                    // locally.
                    setKeyCount(openBoxResult.getRemainKeyNum());
                });
    }

    //点击砸蛋
    private void onOpenClick() {
        int checkedId = binding.openModeGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rb_open_hundred:
                openBoxes(100);
                break;
            case R.id.rb_open_ten:
                openBoxes(10);
                break;
            case R.id.rb_open_once:
                openBoxes(1);
                break;
            case R.id.rb_auto:
                // Auto mode toggles the service instead of calling ensureKeys. Only a count of 0
                // blocks starting it, and then only with a toast.
                if (OpenBoxService.isRunning) {
                    OpenBoxService.stop(this);
                    binding.tvOpen.setText("点击砸蛋");
                } else {
                    if (keyCount == 0) {
                        ToastUtil.show("请先购买锤子");
                        return;
                    }
                    // The static box type is set before start so the service opens this screen's
                    // box type.
                    OpenBoxService.boxType = 2;
                    OpenBoxService.start(this);
                    binding.tvOpen.setText("停止砸蛋");
                }
                break;
            default:
                break;
        }
    }

    private void loadStarBoxConfig() {
        ApiManage.getStarBoxConfigV2(new StarBoxConfigCallback(this));
    }

    private void showBuyKeyDialog() {
        // A new dialog is built only when none is showing, so repeated taps never stack dialogs.
        if (buyKeyDialog == null || !buyKeyDialog.isShowing()) {
            buyKeyDialog = null;
            buyKeyDialog = new BuyKeyDialog(this, keyPrice, 1, 2)
                    .setOnKeyBoughtListener(keyInfo -> {
                        int balance = keyInfo.getGoldNum();
                        // When the reported gold equals the cached balance, the cost is deducted
                        // locally. For example, 1000 gold, keys going from 3 to 53 and a price of
                        // 20 give 1000 - 50 * 20 = 0.
                        if (balance == goldBalance) {
                            balance = (int) (goldBalance - (keyInfo.getKeyNum() - keyCount) * keyPrice);
                        }
                        setKeyCount(keyInfo.getKeyNum());
                        setGoldBalance(balance);
                    });
            buyKeyDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    private void registerEvents() {
        // These results come over RxBus, not from this screen's own request. The animation starts
        // on receipt and the prizes follow one second later on the main thread. Reaching 0
        // remaining keys resets the button text, since the service has nothing left to open.
        RxBus.getInstance().toObservable(OpenBoxResult.class)
                .compose(bindToLifecycle())
                .doOnNext(pair -> {
                    playEggAnimation();
                })
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(openBoxResult -> {
                    binding.prizeView.showPrizes(openBoxResult.getPrizeItemList());
                    setKeyCount(openBoxResult.getRemainKeyNum());
                    if (openBoxResult.getRemainKeyNum() == 0) {
                        binding.tvOpen.setText("点击砸蛋");
                    }
                });
        // Event code 2 closes the screen. Event code 55 carries wallet info whose gold replaces
        // the shown balance.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle()).subscribe((chatRoomEvent) -> {
            switch (chatRoomEvent.getEvent()) {
                case 2:
                    finish();
                    break;
                case 55:
                    setGoldBalance(chatRoomEvent.getWalletInfo().getGoldNum());
                    break;
                default:
            }

        });
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews() {
        binding.setClickListener(this);
        eggImage = binding.eggImage;
        // A fresh screen with no running service resets openOption to true. A running service
        // keeps its current value, and the checkbox shows the inverse of it.
        OpenBoxService.openOption = !OpenBoxService.isRunning || OpenBoxService.openOption;
        binding.optionCheckBox.setChecked(!OpenBoxService.openOption);
        binding.optionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> OpenBoxService.openOption = !isChecked);
        binding.rbAuto.setChecked(OpenBoxService.isRunning);
        // Picking any mode other than auto stops a running auto-open service and resets the button
        // text.
        binding.openModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != R.id.rb_auto && OpenBoxService.isRunning) {
                OpenBoxService.stop(this);
                binding.tvOpen.setText("点击砸蛋");
            }
        });
        // Fetches the current key count and price. The price then applies to buy dialogs created
        // afterwards.
        ApiHolder.getApi().getKeyInfo(AppUtils.getUid(), 2, 2)
                .compose(bindToLifecycle())
                .compose(RxHelper.singleMainResult(true))
                .doOnError(new ErrorConsumer())
                .subscribe(keyInfo -> {
                    setKeyCount(keyInfo.getKeyNum());
                    keyPrice = keyInfo.getKeyPrice();
                });
        loadStarBoxConfig();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
            case R.id.layout_outside:
                finish();
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            case R.id.iv_open:
                onOpenClick();
                break;
            case R.id.stv_buy:
                showBuyKeyDialog();
                break;
            case R.id.stv_jackpot:
                BoxPrizeActivity.start(this, 2);
                break;
            case R.id.stv_recharge:
                ChargeActivity.start(this);
                break;
            case R.id.stv_record:
                BoxPrizeRecordActivity.start(this, binding.getRoot().getHeight(), binding.getRoot().getWidth(), 2);
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setBgColor() {
        return R.color.black_transparent_50;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and full-screen flag are set before super.onCreate because window
        // features must be requested before content is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        registerEvents();
    }

    @Override
    protected void onDestroy() {
        // Also stops the auto-open service and removes pending egg runnables, so no posted
        // callback runs against this destroyed screen.
        super.onDestroy();
        ApiHolder.clearApi();
        OpenBoxService.stop(this);
        binding.prizeView.stop();
        eggImage.removeCallbacks(startEggRunnable);
        eggImage.removeCallbacks(resetEggRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The prize view only runs while the screen is in the foreground. onResume starts it
        // again.
        binding.prizeView.stop();
    }

    @Override
    protected void onResume() {
        // The balance and button text are re-read on every resume because the service or other
        // screens may have changed them meanwhile.
        super.onResume();
        IPayCore iWalletCore = CoreManager.getCore(IPayCore.class);
        WalletInfo walletInfo = iWalletCore.getCurrentWalletInfo();
        if (walletInfo != null) {
            goldBalance = walletInfo.getGoldNum();
        }
        binding.tvGold.setText(goldFormat.format(goldBalance));
        binding.tvOpen.setText(OpenBoxService.isRunning ? "停止砸蛋" : "点击砸蛋");
        binding.prizeView.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBuyKey(AppEventBusBean appEventBusBean) {
        // Reacts only to this one key and re-fetches the key info. isValid is checked because the
        // reply can arrive after the screen has begun closing.
        if ("tag_refresh_illusion_box_h5_bug_key".equals(appEventBusBean.getKey())) {
            ApiHolder.getApi().getKeyInfo(AppUtils.getUid(), 2, 2)
                    .compose(bindToLifecycle())
                    .compose(RxHelper.singleMainResult(true))
                    .doOnError(new ErrorConsumer())
                    .subscribe(keyInfo -> {
                        if (isValid()) {
                            setKeyCount(keyInfo.getKeyNum());
                            keyPrice = keyInfo.getKeyPrice();
                        }
                    });
        }
    }

    private void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
        binding.tvKeyCount.setText(this.keyCount + "");
    }

    /**
     * Pending runnables are removed before new ones are posted, so rapid triggers restart the
     * timing: the animation starts 100 ms and the egg resets 3000 ms after the latest trigger.
     */
    private void playEggAnimation() {
        eggImage.removeCallbacks(resetEggRunnable);
        eggImage.removeCallbacks(startEggRunnable);
        eggImage.postDelayed(startEggRunnable, 100);
        eggImage.postDelayed(resetEggRunnable, 3000);

    }

    private void showNoWandDialog() {
        getDialogManager().showOkCancelDialog("魔法棒数量不足", "前往获取", "取消", true,
                new DiamondBoxDialogCallback(this));

    }

    /**
     * The value is also written into the shared WalletInfo, so onResume and other readers of
     * getCurrentWalletInfo see the same balance.
     */
    private void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
        binding.tvGold.setText(goldFormat.format(this.goldBalance));
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(this.goldBalance);
        }
    }
}
