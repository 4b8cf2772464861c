/*
 * Runs the box-opening screen. A pager holds one or two box pages, where level 1 is the ordinary
 * box and level 2 is the diamond box. Start-up asks the presenter for key counts, key prices and
 * gold, which arrive in requestKeySuccess. An open tap locks the pager through its canSwitch flag.
 * After 250 ms, openBoxes checks the balance, plays the open animation or shows the stopping
 * image, and sends the request. openBoxSuccess and the buy-key listener then recompute the local
 * key counts and gold through updateKeyCount and updateGold, which share goldBalance, the
 * per-level counts, the prices and pendingOpenNum. Most decisions branch on
 * currentPage().getLevel().
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.signal.R;
import com.evdeza.papa.avroom.widget.SummonSuccessView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.common.widget.VPSwitchControl;
import com.evdeza.papa.home.adapter.FragmentVPAdapter;
import com.evdeza.papa.home.fragment.OpenBoxPage;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.papa.utils.AvatarLoader;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.lottry.OpenBoxLotteryPresenter;
import com.evdeza.xchat_core.lottry.OpenBoxLotteryView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.ScaleInTransformer;

import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

@PresenterBinding(OpenBoxLotteryPresenter.class)
public class OpenBoxLotteryActivity extends BaseMvpActivity<OpenBoxLotteryView, OpenBoxLotteryPresenter> implements OpenBoxLotteryView, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Its canSwitch flag also serves as the "open in progress" lock checked by the open buttons.
     */
    VPSwitchControl viewPager;
    private IndicatorView indicator;
    private LinearLayout titleBar2;
    private ImageView backButton;
    private TextView goldText;
    private ImageView chargeIcon;
    private TextView keyText;
    private ImageView keyIcon;
    private ImageView buyKeyIcon;
    private ImageView rankingIcon;
    SVGAImageView summonSvga;
    SVGAImageView closeSvga;
    SummonSuccessView summonSuccessView;
    private FrameLayout openOneLayout;
    private FrameLayout openTenLayout;
    private FrameLayout openHundredLayout;
    private TextView prizeRecordText;
    CheckBox closeEffectCheck;
    private ImageView lotteryPoolIcon;

    // 选中的盒子类型, 1 表示钻石盒
    private int selectType = 0;
    private int openBoxNum = 1;
    /**
     * Key counts and prices stay -1 until requestKeySuccess fills them.
     */
    private int keyNum = -1;
    private int keyPrice = -1;
    private int diamondKeyNum = -1;
    private int diamondKeyPrice = -1;

    /**
     * Local copy of the gold balance; updateGold also writes it into the shared WalletInfo.
     */
    private double goldBalance;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private Disposable openBoxDisposable;

    // 每次开盒记录需要开出的盒子数量，用于计算余额
    private int pendingOpenNum = 0;

    /**
     * Kept so a second tap does not stack another dialog while one is showing.
     */
    private BuyKeyDialog buyKeyDialog;
    OpenBoxResult openBoxResult;
    private FragmentVPAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_box_lottery);

        // selectType 1 selects the level-2 page. openBoxNum 2 builds both pages; any other value
        // builds a single page.
        selectType = getIntent().getIntExtra("bundle_key_select_type", 0);
        openBoxNum = getIntent().getIntExtra("bundle_key_open_box_num", 1);

        bindViews();
        initData();
    }

    private void initData() {
        summonSvga.setCallback(new OpenBoxSvgaCallback(this));
        summonSuccessView.setSummonSuccessClick(new SummonSuccessListener(this));
        closeSvga.setCallback(new CloseSvgaCallback(this));
        // The result is delivered asynchronously to requestKeySuccess; until then the key fields
        // remain -1.
        getMvpPresenter().requestKey(AppUtils.getUid(), 1, true);
    }

    /**
     * Casts the fragment at the pager's current index. Its level (1 or 2) decides which counts,
     * prices and images are used.
     */
    final OpenBoxPage currentPage() {
        return (OpenBoxPage) pagerAdapter.getFragments().get(viewPager.getCurrentItem());
    }

    final OpenBoxLotteryPresenter.SummonState getSummonState() {
        return getMvpPresenter().getSummonState();
    }

    final void showSummonSuccess() {
        // clearAnimation cancels a running fade. The fade-in runs only from GONE, so repeated
        // calls while visible do not restart it.
        summonSuccessView.clearAnimation();
        if (summonSuccessView.getVisibility() == View.GONE) {
            summonSuccessView.setAlpha(0f);
            summonSuccessView.setVisibility(View.VISIBLE);
            AvatarLoader.fadeIn(summonSuccessView, 250);
        }
    }

    private void hideSummonSuccess() {
        summonSuccessView.clearAnimation();
        if (summonSuccessView.getVisibility() == View.VISIBLE) {
            // Visibility becomes GONE only after the 250 ms fade, so showSummonSuccess sees
            // VISIBLE until then.
            AvatarLoader.fadeOut(summonSuccessView, 250);
            summonSuccessView.postDelayed(() -> {
                summonSuccessView.setVisibility(View.GONE);
            }, 250L);
        }
    }

    private void adjustLayoutSize() {
        int width = ScreenUtils.getScreenWidth();
        // The pager and both SVGA views share one size derived from screen width, e.g. 1080 px
        // wide gives 1938 px high.
        int height = (int) (width * 1.7946666F);

        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        pagerParams.width = width;
        pagerParams.height = height;
        viewPager.setLayoutParams(pagerParams);

        RelativeLayout.LayoutParams summonSvgaParams = (RelativeLayout.LayoutParams) summonSvga.getLayoutParams();
        summonSvgaParams.width = width;
        summonSvgaParams.height = height;
        summonSvga.setLayoutParams(summonSvgaParams);

        RelativeLayout.LayoutParams closeSvgaParams = (RelativeLayout.LayoutParams) closeSvga.getLayoutParams();
        closeSvgaParams.width = width;
        closeSvgaParams.height = height;
        closeSvga.setLayoutParams(closeSvgaParams);
    }

    private void bindViews() {
        titleBar2 = findViewById(R.id.ll_title_bar);
        backButton = findViewById(R.id.iv_back);
        goldText = findViewById(R.id.tv_gold);
        chargeIcon = findViewById(R.id.iv_charge);
        keyText = findViewById(R.id.tv_key);
        keyIcon = findViewById(R.id.iv_key);
        buyKeyIcon = findViewById(R.id.iv_buy_key);
        rankingIcon = findViewById(R.id.iv_ranking);
        openOneLayout = findViewById(R.id.fl_open_one);
        openTenLayout = findViewById(R.id.fl_open_ten);
        openHundredLayout = findViewById(R.id.fl_open_hundred);
        prizeRecordText = findViewById(R.id.tv_prize_record);
        closeEffectCheck = findViewById(R.id.cb_close_effect);
        summonSvga = findViewById(R.id.summon_svga);
        closeSvga = findViewById(R.id.close_svga);
        lotteryPoolIcon = findViewById(R.id.iv_lottery_pool);
        summonSuccessView = findViewById(R.id.summon_success);
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);

        backButton.setOnClickListener(this);
        goldText.setOnClickListener(this);
        chargeIcon.setOnClickListener(this);
        keyText.setOnClickListener(this);
        buyKeyIcon.setOnClickListener(this);
        rankingIcon.setOnClickListener(this);
        openOneLayout.setOnClickListener(this);
        openTenLayout.setOnClickListener(this);
        openHundredLayout.setOnClickListener(this);
        prizeRecordText.setOnClickListener(this);
        lotteryPoolIcon.setOnClickListener(this);

        StatusBarUtil.fitTitleBar(this, titleBar2);
        adjustLayoutSize();
        setupViewPager();
    }

    private void setupViewPager() {

        // A negative margin of 80 dp makes neighbouring pages overlap, so the other box shows at
        // the edge.
        viewPager.setPageMargin(-DensityUtils.dip2px(80));

        viewPager.setPageTransformer(true, new ScaleInTransformer(1.2f));
        viewPager.setOffscreenPageLimit(2);

        List<Fragment> fragments = new ArrayList<>();
        // With openBoxNum 2, page 0 is level 1 and page 1 is level 2. Otherwise the single page
        // takes level 2 when selectType is 1, else level 1.
        if (openBoxNum == 2) {
            fragments.add(OpenBoxPage.newInstance(1));
            fragments.add(OpenBoxPage.newInstance(2));
        } else {
            fragments.add(OpenBoxPage.newInstance(selectType == 1 ? 2 : 1));
        }
        pagerAdapter = new FragmentVPAdapter(getSupportFragmentManager(), fragments);

        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);


        indicator.setIndicatorRatio((float) 1).setIndicatorRadius((float) 3).setIndicatorSelectedRatio((float) 2).setIndicatorSelectedRadius((float) 3);
        indicator.setIndicatorStyle(3);
        indicator.setIndicatorSelectorColor(Color.parseColor("#21F2EE"));
        indicator.setIndicatorColor(Color.parseColor("#2D70B7"));
        // One dot per page, capped at two.
        indicator.initIndicatorCount(Math.min(openBoxNum, 2));

        // With a single page, ViewPager clamps index 1 to the last page, so the current page is
        // always valid.
        viewPager.setCurrentItem(selectType == 1 ? 1 : 0);

    }

    /**
     * Always hides the result view first. Resetting the box images happens only when both pages
     * exist and effects are on.
     */
    private void startOpenAnimation() {
        hideSummonSuccess();
        if (pagerAdapter.getFragments().size() < 2) {
            return;
        }
        if (closeEffectCheck.isChecked()) {
            return;
        }
        if (pagerAdapter.getFragments().get(0) != null) {
            ImageLoader.load(R.drawable.icon_box_lottery_box, ((OpenBoxPage) pagerAdapter.getFragments().get(0)).boxImage);
        }
        if (pagerAdapter.getFragments().get(1) != null) {
            ImageLoader.load(R.drawable.icon_box_lottery_box_level_2, ((OpenBoxPage) pagerAdapter.getFragments().get(1)).boxImage);
        }
    }

    /**
     * Same reset as startOpenAnimation but ignores the effect checkbox; it runs whenever a scroll
     * settles.
     */
    private void showBoxImages() {
        hideSummonSuccess();
        if (pagerAdapter.getFragments().size() < 2) {
            return;
        }
        if (pagerAdapter.getFragments().get(0) != null) {
            ImageLoader.load(R.drawable.icon_box_lottery_box, ((OpenBoxPage) pagerAdapter.getFragments().get(0)).boxImage);
        }
        if (pagerAdapter.getFragments().get(1) != null) {
            ImageLoader.load(R.drawable.icon_box_lottery_box_level_2, ((OpenBoxPage) pagerAdapter.getFragments().get(1)).boxImage);
        }
    }

    /**
     * Level 1 builds the dialog with keyPrice and the values 0 and 1; level 2 uses diamondKeyPrice
     * with 1 and 2. Exceptions during creation are only printed.
     */
    private void showBuyKeyDialog() {

        try {

            if (isFinishing()) {
                return;
            }
            if (this.buyKeyDialog != null && this.buyKeyDialog.isShowing()) {
                return;
            }

            this.buyKeyDialog = null;
            this.buyKeyDialog = new BuyKeyDialog(this, currentPage().getLevel() == 1 ? keyPrice : diamondKeyPrice, currentPage().getLevel() == 1 ? 0 : 1, currentPage().getLevel() == 1 ? 1 : 2)
                    .setOnKeyBoughtListener(keyInfo -> {
                        int gold = keyInfo.getGoldNum();
                        // 返回的金币数与当前余额相同时改用钥匙单价
                        if (keyInfo.getGoldNum() == goldBalance) {
                            int consumed = keyInfo.getKeyNum() - (currentPage().getLevel() == 1 ? keyNum : diamondKeyNum);
                            consumed *= currentPage().getLevel();
                            if (goldBalance - consumed == 1) {
                                gold = keyPrice;
                            } else {
                                gold = diamondKeyPrice;
                            }
                        }
                        // updateKeyCount may itself call updateGold using pendingOpenNum; the
                        // updateGold on the next line runs after it, so this listener's value is
                        // the one kept.
                        updateKeyCount(keyInfo.getKeyNum());
                        updateGold(gold);
                    });
            this.buyKeyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stopSvgas() {
        if (summonSvga.isAnimating()) {
            summonSvga.stopAnimation();
        }
        if (closeSvga.isAnimating()) {
            closeSvga.stopAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_key:
            case R.id.iv_buy_key:
                showBuyKeyDialog();
                break;
            case R.id.iv_ranking:
                BoxLuckActivity.launch(currentActivity);
                break;
            case R.id.fl_open_one:
                // Switching stays disabled while an open is in flight (the tap turns it off), so
                // repeated taps are refused.
                if (!viewPager.isCanSwitch()) {
                    ToastUtils.showShort("正在开奖...");
                    return;
                }
                viewPager.setCanSwitch(false);
                startOpenAnimation();
                viewPager.postDelayed(() -> {
                    openBoxes(1);
                }, 250);
                AvatarLoader.playClickAnimation(openOneLayout);
                break;
            case R.id.fl_open_ten:
                if (!viewPager.isCanSwitch()) {
                    ToastUtils.showShort("正在开奖...");
                    return;
                }
                viewPager.setCanSwitch(false);
                startOpenAnimation();
                viewPager.postDelayed(() -> {
                    openBoxes(10);
                }, 250);
                AvatarLoader.playClickAnimation(openTenLayout);
                break;
            case R.id.fl_open_hundred:
                if (!viewPager.isCanSwitch()) {
                    ToastUtils.showShort("正在开奖...");
                    return;
                }
                viewPager.setCanSwitch(false);
                startOpenAnimation();
                viewPager.postDelayed(() -> {
                    openBoxes(100);
                }, 250);
                AvatarLoader.playClickAnimation(openHundredLayout);
                break;
            case R.id.tv_gold:
            case R.id.iv_charge:
                ChargeActivity.start(this);
                break;
            case R.id.tv_prize_record:
                // The prize record and the prize pool screens both receive the current page level,
                // so they show the box being viewed.
                BoxPrizeRecordActivity.start(this, ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth(), currentPage().getLevel());
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            case R.id.iv_lottery_pool:
                BoxPrizeActivity.start(this, currentPage().getLevel());
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
        // The key text follows the selected page's level; any other level shows "0" and leaves the
        // icon unchanged.
        switch (currentPage().getLevel()) {
            case 1:
                keyText.setText(String.valueOf(keyNum));
                keyIcon.setImageResource(R.drawable.icon_lottery_key);
                break;
            case 2:
                keyText.setText(String.valueOf(diamondKeyNum));
                keyIcon.setImageResource(R.drawable.icon_lottery_key_diamond);
                break;
            default:
                keyText.setText("0");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
        // Box images are reset only once scrolling settles, not during the drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showBoxImages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads gold each time the screen resumes, e.g. on returning from ChargeActivity.
        // Without wallet info, the last local value stays.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            goldBalance = walletInfo.getGoldNum();
            // Grouping is off, so 12345 prints as "12345" rather than "12,345".
            numberFormat.setGroupingUsed(false);
            goldText.setText(numberFormat.format(goldBalance));
        }
    }

    @Override
    protected boolean isHiddenSendGiftGlobalNotice() {
        return true;
    }

    @Override
    public void requestKeySuccess(KeyInfo keyInfo) {
        // Results that arrive after the activity is no longer valid are dropped.
        if (!checkActivityValid()) {
            return;
        }
        keyNum = keyInfo.getKeyNum();
        keyPrice = keyInfo.getKeyPrice();
        diamondKeyNum = keyInfo.getDiamondsKeyNum();
        diamondKeyPrice = keyInfo.getDiamondsKeyPrice();
        // The initial text and icon follow selectType from the intent, not the current page.
        keyText.setText(String.valueOf(selectType == 1 ? diamondKeyNum : keyNum));
        keyIcon.setImageResource(selectType == 1 ? R.drawable.icon_lottery_key_diamond : R.drawable.icon_lottery_key);
        updateGold(keyInfo.getGoldNum());
        com.blankj.utilcode.util.LogUtils.d("金蛋钻蛋数", keyNum, keyPrice, diamondKeyNum, diamondKeyPrice);
    }

    @Override
    public void openBoxSuccess(OpenBoxResult openResult) {
        if (!checkActivityValid()) {
            return;
        }
        updateKeyCount(openResult.getRemainKeyNum());
        openBoxResult = openResult;
        if (closeEffectCheck.isChecked()) {
            showSummonSuccess();
            summonSuccessView.show(openBoxResult, closeEffectCheck.isChecked(), currentPage().getLevel());
            viewPager.setCanSwitch(true);
        }
    }

    /**
     * A null context is ignored. The extra keys must match those read in onCreate.
     */
    public static void start(Context context, int selectType, int openBoxNum) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, OpenBoxLotteryActivity.class);
        intent.putExtra("bundle_key_select_type", selectType);
        intent.putExtra("bundle_key_open_box_num", openBoxNum);
        context.startActivity(intent);
    }

    @Override
    public void openBoxFail() {
    }

    /**
     * When the stored count for the level is below pendingOpenNum, the shortfall is treated as
     * bought with gold. For example, 3 keys, 10 pending, price 20 and 500 gold gives 500 - 200 =
     * 300. The new count is stored after that comparison.
     */
    private void updateKeyCount(int num) {
        // 通过key的数量变化来更新本地的余额
        switch (currentPage().getLevel()) {
            case 1:
                if (keyNum < pendingOpenNum) {
                    updateGold(goldBalance - pendingOpenNum * keyPrice);
                }
                keyNum = num;
                break;
            case 2:
                if (diamondKeyNum < pendingOpenNum) {
                    updateGold(goldBalance - pendingOpenNum * diamondKeyPrice);
                }
                diamondKeyNum = num;
                break;
        }
        keyText.setText(String.valueOf(num));
    }

    /**
     * An open is refused only when the held keys are too few and gold is also short. For example,
     * 2 keys, 10 requested, price 20 and 150 gold: 150 < 200, so "noBanlance" is posted and false
     * is returned. Levels other than 1 and 2 always pass.
     */
    private boolean checkBalance(int num) {
        switch (currentPage().getLevel()) {
            case 1:
                if (num > keyNum && (goldBalance < keyPrice * num)) {
                    RxBus.get().post("noBanlance");
                    return false;
                }
                break;
            case 2:
                if (num > diamondKeyNum && (goldBalance < diamondKeyPrice * num)) {
                    RxBus.get().post("noBanlance");
                    return false;
                }
                break;
        }
        return true;
    }

    private void openBoxes(int num) {

        if (!checkBalance(num)) {
            // A refused open releases the lock taken by the tap, so the user can try again.
            viewPager.setCanSwitch(true);
            return;
        }

        stopSvgas();
        // Stored before the request so updateKeyCount can later work out the gold spent for this
        // open.
        pendingOpenNum = num;
        // With effects on, the SVGA for the level plays; with effects off, only the static
        // stopping image for the level is shown.
        if (!closeEffectCheck.isChecked()) {
            summonSvga.setVisibility(View.VISIBLE);
            switch (currentPage().getLevel()) {
                case 1:
                    ImageLoader.load(R.drawable.icon_box_lottery_box, currentPage().boxImage);
                    BoxSvgaAnimator.getInstance().playOpenAnimation(summonSvga, 1);
                    break;
                case 2:
                    ImageLoader.load(R.drawable.icon_box_lottery_box_level_2, currentPage().boxImage);
                    BoxSvgaAnimator.getInstance().playOpenAnimation(summonSvga, 2);
                    break;
            }
        } else {
            switch (currentPage().getLevel()) {
                case 1:
                    ImageLoader.load(R.drawable.icon_box_lottery_box_stopping, currentPage().boxImage);
                    break;
                case 2:
                    ImageLoader.load(R.drawable.icon_box_lottery_box_stopping_level_2, currentPage().boxImage);
                    break;
            }
        }
        openBoxDisposable = getMvpPresenter().openBox(num, true, AppUtils.getUid(), AppUtils.getRoomId(), closeEffectCheck.isChecked(), currentPage().getLevel());
        // Switching stays locked after the request is issued; openBoxSuccess unlocks it when
        // effects are closed.
        viewPager.setCanSwitch(false);
    }

    /**
     * The balance is written to the shared WalletInfo as well, so onResume and other screens read
     * the same value.
     */
    private void updateGold(double gold) {
        goldBalance = gold;
        numberFormat.setGroupingUsed(false);
        goldText.setText(numberFormat.format(goldBalance));
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(gold);
        }
    }

}
