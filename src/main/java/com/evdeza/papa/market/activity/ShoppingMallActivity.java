/*
 * Shop screen for buying or gifting decorations. onCreate reads the launch extras, and initViews
 * wires the buttons and shows the cached gold balance. initData then places four category
 * fragments on a ViewPager and asks the presenter for the target user. updateTabs pulls
 * selectedDecoration from the visible fragment and refreshes the preview; the buy and send buttons
 * act on that selection through confirm dialogs. Presenter results return through the
 * ShoppingMallView callbacks, while wallet and user changes arrive through the @CoreClient
 * methods. action 2 is gift mode: the buy and my-dress buttons are hidden and send opens the gift
 * dialog.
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
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.callback.DecorationListener;
import com.evdeza.papa.market.callback.PodGiftListener;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.HeadWearFragment;
import com.evdeza.papa.market.fragment.NameplateFragment;
import com.evdeza.papa.market.fragment.TailLightFragment;
import com.evdeza.papa.market.widget.UserNamePlatePreView;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.MicUserManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.market.presenter.ShoppingMallPresent;
import com.evdeza.xchat_core.market.view.ShoppingMallView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@PresenterBinding(ShoppingMallPresent.class)
public class ShoppingMallActivity extends BaseMvpActivity<ShoppingMallView, ShoppingMallPresent> implements ShoppingMallView, View.OnClickListener, PodGiftListener {

    UserNamePlatePreView preview;
    SVGAImageView svgaImageView;
    private ImageView backButton;
    private ImageView myDressButton;
    private TextView carTab;
    private TextView headWearTab;
    private TextView namePlateTab;

    private TextView tailLightTab;
    private ViewPager viewPager;
    /**
     * The pattern "0" prints the balance with no decimal places, so any fractional gold amount is
     * rounded away.
     */
    private DecimalFormat formatter = new DecimalFormat("0");
    private TextView goldText;
    private TextView buyButton;
    private TextView sendButton;
    /**
     * Null means nothing is chosen on the visible tab, and then both buy and gift return without
     * showing a dialog.
     */
    Decoration selectedDecoration = null;
    /**
     * Page index read by refreshCurrentFragment: 0 car, 1 headwear, 2 taillight, 3 nameplate.
     */
    int currentTab = 0;
    /**
     * start does not write this extra, so it stays false when the screen is opened through start.
     */
    boolean inHallRoom = false;
    /**
     * The target user returned by the presenter; it stays null until requestUserInfoSuccess. While
     * it is null, my-dress and the gift dialog do nothing.
     */
    UserInfo userInfo;
    private long currentUserId;
    boolean sendRoomMessage;
    /**
     * Defaults to 1 when the extra is absent; 2 switches the screen into gift mode.
     */
    private int action;
    private int decorationType;
    List<Fragment>fragments = new ArrayList<>();
    private HeadWearFragment headWearFragment;
    private CarFragment carFragment;
    private TextView unreadLabel;
    private TailLightFragment tailLightFragment;
    private WalletInfo walletInfo;
    private NameplateFragment nameplateFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        // A missing id becomes 0, and that value is still sent to getUserInfo in initData.
        currentUserId = getIntent().getLongExtra("currentUserId",0);
        sendRoomMessage = getIntent().getBooleanExtra("sendRoomMessage", false);
        action = getIntent().getIntExtra("action", 1);
        decorationType = getIntent().getIntExtra("decorationType", 1);
        inHallRoom = getIntent().getBooleanExtra("is_in_hall_room_bundle_key", false);

        initViews();
        initData();

    }

    /**
     * Only two event codes matter: 79 shows the unread badge and 80 hides it. Null events and any
     * other code, including 0, leave the badge as it is.
     */
    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        super.onReceiveChatRoomEvent(event);
        if(event!=null) {
            if (event.getEvent() != 0) {
                if (event.getEvent() == 79) {
                    unreadLabel.setVisibility(View.VISIBLE);
                }else if (event.getEvent() == 80) {
                    unreadLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initData() {
        // All four fragments get the same first argument 5 and a flag that is true only in gift
        // mode. The taillight page uses its own newSendInstance factory.
        carFragment = CarFragment.newInstance(5, action == 2);
        headWearFragment = HeadWearFragment.newInstance(5, action == 2);
        nameplateFragment = NameplateFragment.newInstance(5, action == 2);
        tailLightFragment = TailLightFragment.newSendInstance(5, action == 2);

        // listener is assigned by a field initializer, so it is already non-null when onCreate
        // reaches this point.
        carFragment.setListener(listener);
        headWearFragment.setListener(listener);
        nameplateFragment.setListener(listener);
        tailLightFragment.setListener(listener);
        // This order fixes the page positions (car 0, headwear 1, taillight 2, nameplate 3), which
        // the tab clicks, updateTabs and refreshCurrentFragment all rely on.
        fragments.add(carFragment);
        fragments.add(headWearFragment);
        fragments.add(tailLightFragment);
        fragments.add(nameplateFragment);
        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new MallPageListener(this));
        viewPager.setCurrentItem(0);
        // Requested after the pager is set up; the answer arrives asynchronously in
        // requestUserInfoSuccess.
        getMvpPresenter().getUserInfo(currentUserId);

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_btn_back);
        myDressButton = (ImageView) findViewById(R.id.iv_my_dress);
        unreadLabel = (TextView) findViewById(R.id.tv_unread);
        carTab = (TextView) findViewById(R.id.tv_car);
        headWearTab = (TextView) findViewById(R.id.tv_heard_wear);
        tailLightTab = (TextView) findViewById(R.id.tv_taillight);
        namePlateTab = (TextView) findViewById(R.id.tv_name_plate);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        goldText = (TextView) findViewById(R.id.tv_gold);
        sendButton = (TextView) findViewById(R.id.send);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        svgaImageView= (SVGAImageView) findViewById(R.id.svga_image_view);
        preview = (UserNamePlatePreView) findViewById(R.id.preview);
        backButton.setOnClickListener(this);
        myDressButton.setOnClickListener(this);
        goldText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        carTab.setOnClickListener(this);
        headWearTab.setOnClickListener(this);
        tailLightTab.setOnClickListener(this);
        namePlateTab.setOnClickListener(this);
        if (action == 2) {
            myDressButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
        // Shows the cached wallet straight away. If nothing is cached, the label keeps its layout
        // text until a wallet callback arrives.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (null != walletInfo) {
            this.walletInfo = walletInfo;
            goldText.setText(formatter.format(walletInfo.getGoldNum()));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
            case R.id.tv_buy://去购买
                showBuyDialog();
                break;
            case R.id.send://赠送
                // In gift mode the target user is already known, so a confirm dialog opens.
                // Otherwise SearchFriendActivity opens to choose a recipient, but only when
                // something is selected.
                if (action == 2) {
                    showGiftDialog();
                } else {
                    if (selectedDecoration != null) {
                        SearchFriendActivity.start(this, selectedDecoration, inHallRoom);
                    }
                }
                break;
            case R.id.iv_my_dress://我的装扮
                // Opening my decorations waits until the user info has loaded.
                if (userInfo != null)
                    MyDecorationsActivity.start(this);
                break;
            case R.id.tv_gold:
                ChargeActivity.start(this);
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
        }

    }

    /**
     * Captures the current selection in a local before building the dialog. The price line joins
     * goldNum and getDays, e.g. 300 and a days text become "金额：300金币/" followed by that text.
     */
    private void showBuyDialog() {
        Decoration decoration = selectedDecoration;
        if (decoration == null) return;
        new ConfirmDialog(this).showDetailDialog(getString(R.string.notice_title), "您是否确认购买" + decoration.name, "金额：" + decoration.goldNum + "金币/" + decoration.getDays(), "取消", "购买", true, new BuyDecorationListener(this,decoration));
    }


    /**
     * Gifting needs both a selection and the loaded target user, whose nick appears in the
     * message.
     */
    private void showGiftDialog() {
        Decoration decoration = selectedDecoration;
        if (decoration == null) return;
        if (userInfo == null) return;
        new ConfirmDialog(this).showDetailDialog(getString(R.string.notice_title), "是否将 " + decoration.name + "赠送给 " + userInfo.getNick(), "金额：" + decoration.goldNum + "金币/" + decoration.getDays(), "取消", "赠送", true, new SendDecorationListener(this,decoration));
    }

    private void showRechargeDialog() {
        new ConfirmDialog(this).showDialogWithOkText(getString(R.string.notice_title), getString(R.string.notice_recharge), true, new ChargeConfirmListener(this),R.string.recharge);
    }

    /**
     * A null result is ignored, so any previously loaded user is kept.
     */
    @Override
    public void requestUserInfoSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.preview.showHeadwear(userInfo);
        }
    }

    @Override
    public void showErrorInfo(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void sendDecorationSuccess(UserInfo userInfo) {
        // After a gift, a fresh wallet is requested for the logged-in user, not the recipient, so
        // the gold label can catch up.
        toast(getString(R.string.send_success, userInfo.getNick()));
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void sendDecorationFailed(int errorCode, String errorInfo) {
        // Error code 403 opens the recharge prompt instead of a toast; any other code shows the
        // server message.
        if (errorCode != 403) {
            toast(errorInfo);
        } else {
            showRechargeDialog();
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (null != walletInfo) {
            this.walletInfo = walletInfo;
            goldText.setText(formatter.format(walletInfo.getGoldNum()));
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (null != walletInfo) {
            this.walletInfo = walletInfo;
            goldText.setText(formatter.format(walletInfo.getGoldNum()));
        }
    }

    /**
     * All four tabs are first reset to no background and normal weight, then the tab at position
     * is bolded and given the selected background. Tabs 0 and 1 show the headwear preview, while 2
     * and 3 call showUserInfo with their own index. Only tabs 1 to 3 also apply the fragment's
     * selection to the preview. For example, position 2 with taillight X selected calls
     * showUserInfo(userInfo, 2) and then applyDecoration(X). A position outside 0 to 3 highlights
     * nothing and leaves selectedDecoration unchanged.
     */
    final void updateTabs(int position) {
        carTab.setBackground(null);
        headWearTab.setBackground(null);
        tailLightTab.setBackground(null);
        namePlateTab.setBackground(null);


        carTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        headWearTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tailLightTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        namePlateTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        switch (position) {
            case 0:
                preview.showHeadwear(this.userInfo);
                carTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                carTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                selectedDecoration = carFragment.getSelectedDecoration();
                break;
            case 1:
                preview.showHeadwear(this.userInfo);
                headWearTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                headWearTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                selectedDecoration = headWearFragment.getSelectedDecoration();
                if (selectedDecoration != null)
                    preview.setOrnamentUrl(selectedDecoration.svgaUrl);
                break;
            case 2:
                preview.showUserInfo(this.userInfo, 2);
                tailLightTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tailLightTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                selectedDecoration = tailLightFragment.getSelectedDecoration();
                if (selectedDecoration != null)
                    preview.applyDecoration(selectedDecoration);
                break;
            case 3:
                preview.showUserInfo(this.userInfo, 3);
                namePlateTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                namePlateTab.setBackgroundResource(R.drawable.icon_shopping_tab_select_bg);
                selectedDecoration = nameplateFragment.getSelectedDecoration();
                if (selectedDecoration != null) {
                    preview.showFirstPlate(selectedDecoration);
                }
                break;
        }
    }

    /**
     * 动画逻辑
     */
    final void playSvga(String url) {
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        SvgaCache.getInstance().loadSvgaCached(url, new MallSvgaCallback(this));
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (this.userInfo != null && this.userInfo.getUid() == userInfo.getUid()) {
            this.userInfo = userInfo;
            if (this.userInfo.ornamentsId > 0) {
                TextUtils.isEmpty(this.userInfo.ornamentsUrl);
            }
        }
        if (carFragment != null && headWearFragment != null) {
            carFragment.notifyDataSetChanged();
            headWearFragment.notifyDataSetChanged();
        }
    }


    /**
     * Only the user id and action are written, so the other extras read in onCreate fall back to
     * their defaults.
     */
    public static void start(Context context, long currentUserId, int action) {
        Intent intent = new Intent(context, ShoppingMallActivity.class);
        intent.putExtra("currentUserId", currentUserId);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    private DecorationListener listener = new ShoppingMallDecorationListener(this);

    @Override
    public void onPodGiftSelected(PodGift gift) {
        onGiftUpdated();
    }

    final void onGiftUpdated() {
    }

    @Override
    public void buyDecorationSuccess(Decoration decoration) {
        refreshCurrentFragment();
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (decoration != null) {
            new ConfirmDialog(this).showDialog(getString(R.string.notice_title), "购买成功\n赶紧换上装扮试试看吧~", true, new UseDecorationListener(this, decoration));
        }
    }


    @Override
    public void buyDecorationFailed(int errorCode, String errorInfo) {
        if (errorCode != 403) {
            toast(errorInfo);
        } else {
            showRechargeDialog();
        }
    }


    /**
     * Reloads only the list for currentTab; a value outside 0 to 3 reloads nothing.
     */
    private void refreshCurrentFragment() {
        switch (currentTab) {
            case 0:
                if (carFragment != null)
                    carFragment.notifyDataSetChanged();
                break;
            case 1:
                if (headWearFragment != null)
                    headWearFragment.notifyDataSetChanged();
                break;
            case 2:
                if (tailLightFragment != null)
                    tailLightFragment.notifyDataSetChanged();
                break;
            case 3:
                if (nameplateFragment != null)
                    nameplateFragment.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void changeDecorationStateFailed(String errorInfo) {
        toast(errorInfo);
    }

    @Override
    public void changeDecorationStateSuccess(UserInfo userInfo, int type) {
        toast(type == 0? "已使用" : "已取消使用");
        UserInfoCacheManager.getInstance().updateUserInfo(userInfo);
        MicUserManager.getInstance().updateQueueUserInfo(userInfo);
        refreshCurrentFragment();
    }

}
