/*
 * Manages a four-page ViewPager of decoration fragments together with a preview widget, the gold
 * balance and use, cancel-use and buy buttons. The page index stored in currentTab decides which
 * fragment's selected decoration becomes selectedDecoration. That field drives button visibility
 * and every use, cancel-use or buy request sent to the presenter. Presenter results return through
 * the MyDecorationsView callbacks, which toast, cache returned user info and refresh the visible
 * fragment; the gold label changes only from wallet data. initViews must run before initData,
 * because selectTab and initData use the views it finds.
 */
package com.evdeza.papa.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.evdeza.papa.market.callback.DecorationListener;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.CreatePresenter;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.HeadWearFragment;
import com.evdeza.papa.market.fragment.NameplateFragment;
import com.evdeza.papa.market.fragment.TailLightFragment;
import com.evdeza.papa.market.widget.UserNamePlatePreView;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicUserManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.MyDecorationsPresent;
import com.evdeza.xchat_core.market.view.MyDecorationsView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@CreatePresenter(MyDecorationsPresent.class)
public class MyDecorationsActivity extends BaseMvpActivity<MyDecorationsView, MyDecorationsPresent>
        implements MyDecorationsView, View.OnClickListener {
    private ImageView backButton;
    private TextView rightButton;
    private TextView carTab;
    private TextView goldText;
    private TextView headWearTab;
    private TextView tailLightTab;
    private TextView namePlateTab;
    UserNamePlatePreView preview;
    private ViewPager viewPager;
    private TextView useDisableText;
    /**
     * The decoration currently picked in the visible fragment, or null. Only updateDecorationView
     * writes it, and the use, cancel-use and buy actions read it.
     */
    Decoration selectedDecoration;
    private TextView useButton;
    private TextView cancelUseButton;

    private CarFragment carFragment;
    private HeadWearFragment headWearFragment;
    private TailLightFragment tailLightFragment;
    private NameplateFragment namePlateFragment;

    /**
     * The pattern "0" prints whole numbers only, rounding fractions half-even, so a balance of
     * 12.6 displays as 13.
     */
    private DecimalFormat goldFormat = new DecimalFormat("0");
    private UserInfo userInfo;
    private WalletInfo walletInfo;

    SVGAImageView svgaImageView;

    /**
     * Index of the page last reported by the pager, 0 to 3 in the order car, headwear, tail light,
     * nameplate. refreshCurrentFragment and buyDecorationSuccess read it.
     */
    int currentTab = 0;

    /**
     * Called from the pager's page-change listener. It clears the emphasis on all four tabs, then
     * for the chosen page sets the preview mode, bolds the tab and takes that fragment's selected
     * decoration. updateDecorationView must run before the preview calls, because it is what sets
     * selectedDecoration. The car page applies nothing to the preview, while the headwear, tail
     * light and nameplate pages each pass the decoration to a different preview method. An index
     * outside 0 to 3 only records currentTab and leaves every tab plain.
     */
    final void selectTab(int tag) {
        currentTab = tag;
        carTab.setBackground(null);
        headWearTab.setBackground(null);
        tailLightTab.setBackground(null);
        namePlateTab.setBackground(null);

        carTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        headWearTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tailLightTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        namePlateTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        switch (tag) {
            case 0:
                preview.showHeadwear(this.userInfo);
                carTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                carTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                updateDecorationView(carFragment.getSelectedDecoration());
                break;
            case 1:
                preview.showHeadwear(this.userInfo);
                headWearTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                headWearTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                updateDecorationView(headWearFragment.getSelectedDecoration());
                if (selectedDecoration != null) {
                    preview.setOrnamentUrl(selectedDecoration.svgaUrl);
                }
                break;
            case 2:
                preview.showUserInfo(this.userInfo, 2);
                tailLightTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tailLightTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                updateDecorationView(tailLightFragment.getSelectedDecoration());
                if (selectedDecoration != null) {
                    preview.applyDecoration(selectedDecoration);
                }
                break;
            case 3:
                preview.showUserInfo(this.userInfo, 3);
                namePlateTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                namePlateTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                updateDecorationView(namePlateFragment.getSelectedDecoration());
                if (selectedDecoration != null) {
                    preview.showFirstPlate(selectedDecoration);
                }
                break;
        }
    }

    List<Fragment> fragments = new ArrayList<>();

    private void initData() {
        carFragment = CarFragment.newInstance(6);
        headWearFragment = HeadWearFragment.newInstance(6);
        namePlateFragment = NameplateFragment.newInstance(6);
        tailLightFragment = TailLightFragment.newInstanceByType(6);

        // All four fragments share one callback object, so selection and purchase events from any
        // page reach the same handlers.
        carFragment.setListener(fragmentCallback);
        headWearFragment.setListener(fragmentCallback);
        namePlateFragment.setListener(fragmentCallback);
        tailLightFragment.setListener(fragmentCallback);

        // Insertion order sets the page index: car 0, headwear 1, tail light 2, nameplate 3. This
        // must match selectTab, refreshCurrentFragment and the tab clicks in onClick.
        fragments.add(carFragment);
        fragments.add(headWearFragment);
        fragments.add(tailLightFragment);
        fragments.add(namePlateFragment);

        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        // Swipes and tab clicks both end here, so selectTab is the single place that restyles the
        // tabs and updates the selected decoration.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With four pages, an off-screen limit of 4 means no page is destroyed while switching
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        // Starts with no decoration selected. This hides the use, cancel-use and buy views until a
        // fragment reports a selection or the page changes.
        updateDecorationView((Decoration) null);

        // Fetches the current user's info. requestUserInfoSuccess stores it and shows the headwear
        // preview.
        getMvpPresenter().getUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    private void cancelUse() {
        // There is nothing to cancel without a selection; otherwise the request sends only the
        // decoration id.
        if (selectedDecoration == null) {
            return;
        }

        getMvpPresenter().cancelUseDecoration(selectedDecoration.id);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.tv_right);
        carTab = findViewById(R.id.tv_car);
        goldText = findViewById(R.id.tv_gold);
        headWearTab = findViewById(R.id.tv_heard_wear);
        tailLightTab = findViewById(R.id.tv_taillight);
        namePlateTab = findViewById(R.id.tv_name_plate);
        preview = findViewById(R.id.preview);
        viewPager = findViewById(R.id.view_pager);
        useDisableText = findViewById(R.id.use_disable);
        useButton = findViewById(R.id.action_use);
        cancelUseButton = findViewById(R.id.action_cancel_use);
        svgaImageView = findViewById(R.id.svga_image_view);

        // Every clickable view routes to onClick, which dispatches by view id.
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        carTab.setOnClickListener(this);
        headWearTab.setOnClickListener(this);
        tailLightTab.setOnClickListener(this);
        namePlateTab.setOnClickListener(this);
        goldText.setOnClickListener(this);
        useButton.setOnClickListener(this);
        useDisableText.setOnClickListener(this);
        cancelUseButton.setOnClickListener(this);

        // Shows the wallet already cached by the pay core, if there is one. Otherwise the gold
        // label keeps its layout text until a wallet callback arrives.
        WalletInfo info = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (info != null) {
            walletInfo = info;
            goldText.setText(goldFormat.format(info.getGoldNum()));
        }
    }

    /**
     * Offered when a purchase fails with code 403. Confirming opens ChargeActivity, and cancelling
     * does nothing.
     */
    private void showRechargeDialog() {
        new ConfirmDialog(this).showConfirmDialog(getString(R.string.notice_title), getString(R.string.notice_recharge), true, new ConfirmDialog.OnDialogClickCallback() {
            @Override
            public void onConfirm() {
                ChargeActivity.start(MyDecorationsActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, R.string.recharge);
    }

    /**
     * Redraws only the fragment of the page in currentTab. The null checks let it run even before
     * initData has created the fragments.
     */
    private void refreshCurrentFragment() {
        switch (currentTab) {
            case 0:
                if (carFragment != null) {
                    carFragment.notifyDataSetChanged();
                }
                break;
            case 1:
                if (headWearFragment != null) {
                    headWearFragment.notifyDataSetChanged();
                }
                break;
            case 2:
                if (tailLightFragment != null) {
                    tailLightFragment.notifyDataSetChanged();
                }
                break;
            case 3:
                if (namePlateFragment != null) {
                    namePlateFragment.notifyDataSetChanged();
                }
                break;

        }
    }

    private void useSelectedDecoration() {
        if (selectedDecoration == null) {
            return;
        }

        getMvpPresenter().useDecoration(selectedDecoration.id);
    }

    /**
     * Shared by all four fragments. Selection handling is left to DecorationActionListener, which
     * receives this activity, while purchase clicks go straight to the presenter's buyDecoration.
     */
    private DecorationListener fragmentCallback = new DecorationActionListener(this) {
        @Override
        public void onDecorationSelected(Decoration decoration) {
            super.onDecorationSelected(decoration);
        }

        public void onPurchaseClick(Decoration decoration) {
            getMvpPresenter().buyDecoration(decoration);
        }

    };

    /**
     * Stores the decoration as selectedDecoration and sets the action views from it. Null hides
     * all three; otherwise the buy view is shown, plus cancel-use if the decoration is in use or
     * use if it is not. Because GONE views take no clicks, the action handlers in onClick only
     * fire while a decoration is selected.
     */
    void updateDecorationView(Decoration decoration) {
        selectedDecoration = decoration;
        if (decoration == null) {
            useButton.setVisibility(View.GONE);
            useDisableText.setVisibility(View.GONE);
            cancelUseButton.setVisibility(View.GONE);
            return;
        } else {
            useDisableText.setVisibility(View.VISIBLE);
            if (decoration.isInUse()) {
                useButton.setVisibility(View.GONE);
                cancelUseButton.setVisibility(View.VISIBLE);
            } else {
                useButton.setVisibility(View.VISIBLE);
                cancelUseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void buyDecorationFailed(int code, String error) {
        // Code 403 leads to the recharge prompt, and any other failure just toasts the server
        // message.
        if (code == 403) {
            showRechargeDialog();
        } else {
            toast(error);
        }
    }

    @Override
    public void buyDecorationSuccess(Decoration decoration) {
        // The visible fragment is redrawn and a fresh wallet balance is requested, because the
        // gold label changes only from wallet data.
        refreshCurrentFragment();
        // 刷新钱包余额
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (currentTab == 0 && carFragment != null) {
            carFragment.notifyDataSetChanged();
        } else if (currentTab == 1 && headWearFragment != null) {
            headWearFragment.notifyDataSetChanged();
        }

        // For a non-null result, a confirm dialog offers to use the bought decoration at once;
        // confirming sends useDecoration with its id.
        if (decoration != null) {
            new ConfirmDialog(this).showConfirmDialog(getString(R.string.notice_title), "续费成功", true, new ConfirmDialog.OnDialogClickCallback() {
                @Override
                public void onConfirm() {
                    getMvpPresenter().useDecoration(decoration.id);
                }

                @Override
                public void onCancel() {

                }
            }, R.string.use_now);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager, and the restyling follows from the page-change listener.
        // The buy action passes selectedDecoration, which is non-null whenever that view is
        // visible.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                DecorationRecordsActivity.start(this);
                break;
            case R.id.tv_car:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_heard_wear:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_taillight:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_name_plate:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_gold:
                ChargeActivity.start(this);
                break;
            case R.id.use_disable:
                getMvpPresenter().buyDecoration(selectedDecoration);
                break;
            case R.id.action_use:
                useSelectedDecoration();
                break;
            case R.id.action_cancel_use:
                cancelUse();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_decorations);
        initViews();
        initData();

        IMNetEaseManager.get().noticeDecorationToExpireRead();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDecorationsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both wallet callbacks are delivered through the CoreClient mechanism. Each ignores null, and
     * otherwise stores the wallet and rewrites the gold label with goldFormat.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo info) {
        if (info != null) {
            walletInfo = info;
            goldText.setText(goldFormat.format(info.getGoldNum()));
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo info) {
        if (info != null) {
            walletInfo = info;
            goldText.setText(goldFormat.format(info.getGoldNum()));
        }
    }

    @Override
    public void showErrorInfo(int code, String error) {
        // Empty or null messages are suppressed instead of showing a blank toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
        }
    }

    @Override
    public void changeDecorationStateFailed(String error) {
        toast(error);
    }



    @Override
    public void changeDecorationStateSuccess(UserInfo userInfo, int state) {
        // State 0 selects the in-use message, and any other state selects the cancelled message.
        // The returned user info then replaces the local copy and is pushed to the user-info cache
        // and the mic queue manager, and the visible fragment is redrawn.
        toast(state == 0 ? "已使用" : "已取消使用");
        this.userInfo = userInfo;
        UserInfoCacheManager.getInstance().updateUserInfo(userInfo);
        MicUserManager.getInstance().updateQueueUserInfo(userInfo);
        refreshCurrentFragment();
    }


    @Override
    public void requestUserInfoSuccess(UserInfo userInfo) {
        // A null user is ignored, which keeps the previous info and preview.
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.preview.showHeadwear(userInfo);
        }
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        // Event 82 redraws the car and headwear pages together, and only when both fragments
        // exist; other events are left to the base class.
        if (roomEvent != null && roomEvent.getEvent() != 0) {
            switch (roomEvent.getEvent()) {
                case 82:
                    if (carFragment != null && headWearFragment != null) {
                        carFragment.notifyDataSetChanged();
                        headWearFragment.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Stops and clears any running animation, then loads the new file through SvgaCache with an
     * SvgaLoader that receives this activity.
     */
    final void playSvga(String svgaUrl) {
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        SvgaCache.getInstance().loadSvgaCached(svgaUrl, new SvgaLoader(this));
    }
}
