/*
 * Runs a betting screen on a three-column grid of hats. The user picks a selection mode (one hat,
 * adjacent hats or a column), taps hats, picks a bean count and confirms, and the presenter places
 * the bet. Round state arrives from a websocket and from presenter callbacks. These callbacks
 * switch the countdown text, the confirm button and the mask between the betting phase and the
 * drawing phase. They also update the bean counters. Bet status, the chosen count, the last mode
 * and the grid data are kept in the SeedBeanManager singleton, so reopening the page mid-round
 * restores them. onCreate binds and sizes the views before initData builds the adapter with the
 * item width that adjustLayout computed.
 */
package com.evdeza.papa.avroom.seedbean;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.StatusCode;
import com.evdeza.papa.avroom.KeyboardHeightWatcher;
import com.evdeza.papa.avroom.seedbean.adapter.MagicBeanNumAdapter;
import com.evdeza.papa.avroom.seedbean.adapter.SeedBeanAdapter;
import com.evdeza.papa.avroom.seedbean.presenter.MagicBeanConfig;
import com.evdeza.papa.avroom.widget.BoxPrizeView;
import com.evdeza.papa.avroom.widget.MagicBeanDialog;
import com.evdeza.papa.avroom.widget.SeedBeanCountDownView;
import com.evdeza.papa.avroom.widget.WebSocketNoNetView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.GridNeighbors;
import com.evdeza.papa.utils.KeyboardUtils;
import com.evdeza.papa.utils.NumberFormatUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.SvgaPlayer;
import com.evdeza.websocket.WebSocketClient;
import com.evdeza.websocket.send.RequestSender;
import com.evdeza.websocket.listener.ListenerManager;
import com.evdeza.websocket.listener.SocketListener;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.config.AppEventBusKey;
import com.evdeza.xchat_core.im.login.IIMLoginClient;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.room.bean.Hat;
import com.evdeza.xchat_core.room.bean.HatItem;
import com.evdeza.xchat_core.room.bean.MagicBeanNumBean;
import com.evdeza.xchat_core.room.bean.PopConfig;
import com.evdeza.xchat_core.room.view.SeedBeanIView;
import com.evdeza.xchat_core.websocket.bean.BaseMsgBean;
import com.evdeza.xchat_core.websocket.bean.msg.BottomPourResultBean;
import com.evdeza.xchat_core.websocket.bean.msg.CheckBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.GetMagicBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.HotImageBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.LotteryBean;
import com.evdeza.xchat_core.websocket.bean.msg.SeedInitBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsTimeBean;
import com.evdeza.xchat_core.websocket.bean.msg.WaitBetsTimeBean;
import com.evdeza.xchat_core.websocket.bean.msg.WinnerBean;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.opensource.svgaplayer.SVGAImageView;
import com.zyyoona7.lib.EasyPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own presenter view (SeedBeanIView), click handler, grid item handler and socket
 * listener, so every callback lands on this one instance and shares its fields.
 */
@PresenterBinding(MagicBeanConfig.class)
public class SeedBeanActivity extends BaseMvpActivity<SeedBeanIView, MagicBeanConfig> implements SeedBeanIView, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, SocketListener {
    /**
     * Attached in bindViews with selectListener and detached in onDestroy; a new instance is
     * created per page.
     */
    private KeyboardHeightWatcher hatController;
    private TextView backView;
    private View maskView;
    private int screenWidth;

    private ImageView neonLamp;
    private TextView singleChooseText;
    private TextView doubleChooseText;
    private TextView tripleChooseText;
    private TextView fortuneText;
    /**
     * Sized in adjustLayout to exactly the grid's width, height and right margin, so it overlays
     * the hat grid.
     */
    WebSocketNoNetView noNetView;
    private FrameLayout contentFrame;
    private FrameLayout topFrame;
    private FrameLayout centerFrame;
    private FrameLayout turntableLayout;
    private FrameLayout outFrame;
    /**
     * Manual-entry dialog for the bean count; its confirm listener writes the number to
     * beanNumText, selectedBeansNum and the manager in one step.
     */
    MagicBeanDialog beanNumPopup;
    private TextView confirmButton;
    private RecyclerView hatRecycler;
    /**
     * Created in initData; clearSelection, setChooseType and the result callbacks all read it, so
     * they must not run before initData.
     */
    private volatile SeedBeanAdapter seedAdapter;
    /**
     * Popup that lists the preset bean counts from magicNumList2, opened from the bean icon.
     */
    EasyPopup dialog2;
    private RecyclerView magicNumList;
    private MagicBeanNumAdapter magicNumAdapter;
    /**
     * 1:单个；2：相邻；3：列
     **/
    private int selectType;
    /**
     * Backing list given to the adapter in initData; initPage clears and refills this same list
     * before calling setNewData with it.
     */
    private List<HatItem> hatItems = new ArrayList<>();
    /**
     * Used only in adjacent mode (type 2) to remember tapped hats in tap order; clearSelection
     * empties it.
     */
    private List<HatItem> selectedHats = new ArrayList<>();
    private ImageView beanNumIcon;
    TextView beanNumText;

    /**
     * Shared by the scaleX and scaleY holders of the tap bounce in onItemClick; built once in
     * initData.
     */
    private Keyframe[] keyframes;
    private TextView countDownText;
    private SeedBeanCountDownView countDownView;
    private TextView plantText;
    private TextView harvestText;
    private TextView magicBeanText;
    private BoxPrizeView boxPrizeView;
    /**
     * Passed to KeyboardHeightWatcher.attach in bindViews; it holds this activity from field
     * initialisation onward.
     */
    private KeyboardHeightWatcher.KeyboardHeightListener selectListener = new SeedBeanDialogCallback(SeedBeanActivity.this);

    /**
     * Holds the activity only through a WeakReference, so a delayed hide or show message queued by
     * stopBets does not keep a destroyed activity reachable; if the activity is gone the message
     * is ignored.
     */
    private static class SeedBeanHandler extends Handler {

        private WeakReference<SeedBeanActivity> activityRef;

        SeedBeanHandler(SeedBeanActivity activity) {
            activityRef = new WeakReference<SeedBeanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                SeedBeanActivity activity = activityRef.get();
                if (activity != null) {
                    // The literals 100 and 101 equal MSG_HIDE_HAT and MSG_DISPLAY_HAT. msg.obj
                    // must be a boxed Long duration in milliseconds, as stopBets puts there; any
                    // other type would fail the cast.
                    if (msg.what == 100) {
                        activity.hideHatList((long) msg.obj);
                    } else if (msg.what == 101) {
                        activity.showHatList((long) msg.obj);
                    }
                }
            }
        }
    }

    private static final int MSG_HIDE_HAT = 100;
    private static final int MSG_DISPLAY_HAT = 101;
    /**
     * Options shown by magicNumAdapter; requestConfigSuccess replaces its contents and notifies
     * the adapter.
     */
    private List<MagicBeanNumBean> magicNumList2 = new ArrayList<>();

    /**
     * Most recent tap bounce; the next tap strips its listeners before a new animator replaces it.
     */
    private ObjectAnimator selectAnimator = null;
    private LinearLayout hatCountDownLayout;
    SVGAImageView lotterySvga;
    private SeedBeanHandler handler;
    /**
     * Ratio of screen width to a 375dp design width. For example, 1080px at 3px per dp gives 1080
     * / 1125 = 0.96; every scaled size in adjustLayout multiplies by it.
     */
    private float scale = 1;

    /**
     * Does nothing for a null activity; otherwise opens this page with the centre fade transition
     * that finish also uses.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, SeedBeanActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    /**
     * User-driven mode change; it is refused while the manager reports a bet already placed this
     * round, so the mode cannot change after betting.
     */
    private void chooseType(int index) {
        if (SeedBeanManager.getInstance().isBets()) {
            return;
        }
        setChooseType(index);
    }

    /**
     * Re-choosing the current mode returns early and keeps the selection. A real switch clears
     * every selected and disabled flag first, so no marks from the old mode survive.
     */
    private void setChooseType(int index) {
        if (selectType == index) {
            return;
        }
        clearSelection();
        selectType = index;
        singleChooseText.setSelected(index == 1);
        doubleChooseText.setSelected(index == 2);
        tripleChooseText.setSelected(index == 3);
        // Type 3 and type 2 each get their own grid background; any other value, including 1,
        // falls back to the single-cap drawable.
        turntableLayout.setBackgroundResource(index == 3 ? R.drawable.bg_choose_3_cap : index == 2 ? R.drawable.bg_choose_2_cap : R.drawable.bg_choose_1_cap);
        // A full refresh is needed because every cell's look depends on the mode, not just the
        // cells clearSelection notified.
        seedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListenerManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_seedbean);
        SeedBeanManager.getInstance().setIsOpenSeedBeanPage(true);
        bindViews();
        initData();
    }

    /**
     * Default count; initData overwrites it with the manager's saved count, and the confirm
     * listeners of both count pickers update it.
     */
    int selectedBeansNum = 1;
    /**
     * Starts at 70dp but adjustLayout, run from bindViews, replaces it with a third of the grid
     * width before initData builds the adapter.
     */
    private int itemWidth = DensityUtils.dp2px(70);

    private void initData() {
        // Opens the socket for this page; onDestroy closes it again unless a bet is pending.
        WebSocketClient.getInstance().connect();
        getMvpPresenter().loadPopConfig();
        seedAdapter = new SeedBeanAdapter(hatItems, itemWidth);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        hatRecycler.setLayoutManager(layoutManager);
        hatRecycler.setAdapter(seedAdapter);
        seedAdapter.setOnItemClickListener(this);
        // Five scale keyframes used for the tap bounce; both axes animate through the same values
        // so the hat scales uniformly.
        keyframes = new Keyframe[5];
        keyframes[0] = Keyframe.ofFloat(0f, 1f);
        keyframes[1] = Keyframe.ofFloat(0.4f, 0.7f);
        keyframes[2] = Keyframe.ofFloat(1f, 1.2f);
        keyframes[3] = Keyframe.ofFloat(0.75f, 0.9f);
        keyframes[4] = Keyframe.ofFloat(1f, 1f);

        // Counters come from the manager rather than defaults, so a page reopened mid-round shows
        // the bet already placed.
        plantText.setText("x" + SeedBeanManager.getInstance().getBeans());
        harvestText.setText("x" + SeedBeanManager.getInstance().getPod());
        magicBeanText.setText(NumberFormatUtils.format(SeedBeanManager.getInstance().getHaveBeansNum()));
        lotterySvga.setCallback(new SeedBeanSvgaCallback(SeedBeanActivity.this));
        handler = new SeedBeanHandler(this);

        beanNumPopup = new MagicBeanDialog(this);
        // Opens the soft keyboard as soon as the manual-entry dialog shows, so the user can type
        // at once.
        beanNumPopup.setOnShowListener(dialog ->
                KeyboardUtils.showKeyboard(SeedBeanActivity.this));
        beanNumPopup.setOnNumberConfirmListener((num -> {
            beanNumText.setText(String.valueOf(num));
            selectedBeansNum = num;
            SeedBeanManager.getInstance().setSelectBeansNum(selectedBeansNum);
        }));

        // With a bet already placed this round, the confirm button starts hidden.
        if (SeedBeanManager.getInstance().isBets()) {
            confirmButton.setVisibility(View.GONE);
        }
        selectedBeansNum = SeedBeanManager.getInstance().getSelectBeansNum();
        beanNumText.setText(selectedBeansNum + "");
    }

    /**
     * Sizes the page from a 375dp-wide design scaled to the screen. Example at 1080px and 3px per
     * dp: hatRecyclerHeightWidth = (1080 - 108) * 0.76 = 738 and scale = 0.96.
     * centerFrameHeightSmall = 759 * 0.96 = 728, so topHeight = 10. The outer frame is then 10 +
     * 1555 = 1565px tall. The method also plays the slide-in and fade-in entry animations.
     */
    private void adjustLayout() {
        outFrame = (FrameLayout) findViewById(R.id.ll_out);
        contentFrame = (FrameLayout) findViewById(R.id.ll_content);
        topFrame = (FrameLayout) findViewById(R.id.ll_top);
        centerFrame = (FrameLayout) findViewById(R.id.ll_center_content);
        screenWidth = ScreenUtils.getScreenWidth();
        scale = screenWidth * 1.0f / (float) DensityUtils.dp2px(375);

        int hatRecyclerHeightWidth = (int) ((screenWidth - DensityUtils.dp2px(36)) * 0.76);
        int centerFrameHeightSmall = (int) (DensityUtils.dp2px(253) * scale);
        // Extra height by which the square hat area exceeds the scaled 253dp design height; it is
        // added to the outer and content frames so they grow with the square.
        int topHeight = hatRecyclerHeightWidth - centerFrameHeightSmall;

        int centerTopMargin = (int) (DensityUtils.dp2px(80) * scale);
        int centerFrameHeightBg = topHeight + (int) (DensityUtils.dp2px(540) * scale);
        int centerFrameHeightContent = topHeight + (int) (DensityUtils.dp2px(435) * scale);
        int topHeightDpHeight = (int) (DensityUtils.dp2px(140) * scale);

        outFrame.getLayoutParams().height = centerFrameHeightBg;
        contentFrame.getLayoutParams().height = centerFrameHeightContent;
        topFrame.getLayoutParams().height = topHeightDpHeight;
        FrameLayout.LayoutParams centerFrameParams = (FrameLayout.LayoutParams) centerFrame.getLayoutParams();
        centerFrameParams.height = hatRecyclerHeightWidth;
        centerFrameParams.topMargin = centerTopMargin;
        centerFrame.setLayoutParams(centerFrameParams);
        hatCountDownLayout = findViewById(R.id.ll_hat_countdown);
        FrameLayout.LayoutParams hatCountDownLayoutParams = (FrameLayout.LayoutParams) hatCountDownLayout.getLayoutParams();
        hatCountDownLayoutParams.bottomMargin = (int) (DensityUtils.dp2px(6) * scale);
        hatCountDownLayout.setLayoutParams(hatCountDownLayoutParams);
        LinearLayout.LayoutParams cdParam = (LinearLayout.LayoutParams) countDownView.getLayoutParams();
        cdParam.height = (int) (DensityUtils.dp2px(40) * scale);
        countDownView.setLayoutParams(cdParam);
        ImageView relativeLayout = findViewById(R.id.iv_question);
        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        imageLayoutParams.topMargin = (int) (DensityUtils.dp2px(12) * scale);
        relativeLayout.setLayoutParams(imageLayoutParams);
        FrameLayout frameLayout = findViewById(R.id.ll_second);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutParams.topMargin = (int) (DensityUtils.dp2px(42) * scale);


        //设置霓虹灯和hatRecycler
        neonLamp.getLayoutParams().height = hatRecyclerHeightWidth;
        neonLamp.getLayoutParams().width = hatRecyclerHeightWidth;
        // The grid takes 80% of the lamp square and each of the three columns gets a third. In the
        // example, 738 * 0.8 = 590 and itemWidth = 196.
        int hatRecycleWidthHeight = (int) (hatRecyclerHeightWidth * 0.8);
        itemWidth = hatRecycleWidthHeight / 3;
        FrameLayout.LayoutParams hatRecyclerParams = (FrameLayout.LayoutParams) hatRecycler.getLayoutParams();
        int rightMargin = (int) (DensityUtils.dp2px(24) * scale);
        hatRecyclerParams.height = hatRecycleWidthHeight;
        hatRecyclerParams.width = hatRecycleWidthHeight;
        hatRecyclerParams.rightMargin = rightMargin;
        hatRecycler.setLayoutParams(hatRecyclerParams);
        FrameLayout.LayoutParams noNetViewParams = (FrameLayout.LayoutParams) noNetView.getLayoutParams();
        noNetViewParams.height = hatRecycleWidthHeight;
        noNetViewParams.width = hatRecycleWidthHeight;
        noNetViewParams.rightMargin = rightMargin;
        noNetView.setLayoutParams(noNetViewParams);
        // The lottery animation box is the grid size divided by 0.525, about 1.9 times larger, so
        // it spills around the grid. In the example, 590 / 0.525 = 1123.
        int countDownWidthHeight = (int) (hatRecycleWidthHeight / 0.525);
        //设置开奖动画位置，与帽子列表中心对齐
        lotterySvga.getLayoutParams().width = countDownWidthHeight;
        lotterySvga.getLayoutParams().height = countDownWidthHeight;
        // The grid's horizontal centre sits 18dp plus rightMargin plus half the grid from the
        // right edge; subtracting half the animation box centres it there. In the example, 1080 -
        // 54 - 69 - 295 - 561 = 101, applied as leftMargin.
        int lotterySvgaRight = (screenWidth - DensityUtils.dp2px(18) - rightMargin - hatRecycleWidthHeight / 2 - countDownWidthHeight / 2);
        // Vertical centre of the center frame (its top margin plus half its height) minus half the
        // animation box, so the animation's centre matches the grid's.
        int lotterySvgaTop = (hatRecyclerHeightWidth / 2 + centerTopMargin - countDownWidthHeight / 2);
        ViewGroup.LayoutParams layoutParams = lotterySvga.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.leftMargin = lotterySvgaRight;
            lp.topMargin = lotterySvgaTop;
            lotterySvga.setLayoutParams(lp);
        }
        FrameLayout beanBottomLayout = findViewById(R.id.ll_beans_bottom);
        FrameLayout.LayoutParams beanBottomLayoutParams = (FrameLayout.LayoutParams) beanBottomLayout.getLayoutParams();
        beanBottomLayoutParams.height = (int) (DensityUtils.dp2px(90) * scale);
        beanBottomLayout.setLayoutParams(beanBottomLayoutParams);
        LinearLayout resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        FrameLayout.LayoutParams resultLayoutParams = (FrameLayout.LayoutParams) resultLayout.getLayoutParams();
        resultLayoutParams.width = (int) (DensityUtils.dp2px(138) * scale);
        resultLayoutParams.height = (int) (DensityUtils.dp2px(81) * scale);
        resultLayout.setLayoutParams(resultLayoutParams);
        FrameLayout.LayoutParams confirmButtonParams = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        confirmButtonParams.width = (int) (DensityUtils.dp2px(138) * scale);
        confirmButtonParams.height = (int) (DensityUtils.dp2px(81) * scale);
        confirmButton.setLayoutParams(confirmButtonParams);
        FrameLayout.LayoutParams maskViewParams = (FrameLayout.LayoutParams) maskView.getLayoutParams();
        maskViewParams.width = (int) (DensityUtils.dp2px(138) * scale);
        maskViewParams.height = (int) (DensityUtils.dp2px(81) * scale);
        maskView.setLayoutParams(maskViewParams);
        FrameLayout layoutInputBeans = (FrameLayout) findViewById(R.id.ll_input_beans);
        FrameLayout.LayoutParams layoutInputBeansParams = (FrameLayout.LayoutParams) layoutInputBeans.getLayoutParams();
        layoutInputBeansParams.width = (int) (DensityUtils.dp2px(160) * scale);
        layoutInputBeansParams.height = (int) (DensityUtils.dp2px(50) * scale);
        layoutInputBeans.setLayoutParams(layoutInputBeansParams);
        FrameLayout.LayoutParams layoutNumParams = (FrameLayout.LayoutParams) beanNumText.getLayoutParams();
        layoutNumParams.width = (int) (DensityUtils.dp2px(110) * scale);
        beanNumText.setLayoutParams(layoutNumParams);
        FrameLayout.LayoutParams layoutIconParams = (FrameLayout.LayoutParams) beanNumIcon.getLayoutParams();
        layoutIconParams.width = (int) (DensityUtils.dp2px(50) * scale);
        beanNumIcon.setLayoutParams(layoutIconParams);

        // The page slides up from one screen height below over 400ms while the back view fades in;
        // finish plays the mirror of both.
        ObjectAnimator animator = ObjectAnimator.ofFloat(outFrame, "translationY", new float[]{ScreenUtils.getScreenHeight(), 0.0f}).setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        ObjectAnimator backAlphaAnimator = ObjectAnimator.ofFloat(backView, "alpha", new float[]{0.0f, 1.0f}).setDuration(400);
        backAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        backAlphaAnimator.start();
    }

    /**
     * Builds the preset-count popup and its adapter over magicNumList2 once; later config updates
     * only refill the list and notify.
     */
    private void initMagicNumDialog() {
        dialog2 = new EasyPopup(this);
        dialog2.setContentView(R.layout.dialog_magic_bean_number);
        dialog2.setFocusAndOutsideEnable(true);
        dialog2.createPopup();
        magicNumList = (RecyclerView) dialog2.getView(R.id.recycler_magic_num);
        magicNumAdapter = new MagicBeanNumAdapter(magicNumList2);
        magicNumList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        magicNumList.setAdapter(magicNumAdapter);
        magicNumAdapter.setOnItemClickListener(new BeanNumClickListener(this));
    }

    /**
     * Views must be found before adjustLayout resizes them. initMagicNumDialog must run here,
     * before initData, because initData's config request fills magicNumAdapter.
     */
    private void bindViews() {
        beanNumIcon = findViewById(R.id.iv_select_bean_number);
        beanNumText = findViewById(R.id.tv_bean_number);
        singleChooseText = findViewById(R.id.tv_choose_single);
        doubleChooseText = findViewById(R.id.tv_choose_double);
        tripleChooseText = findViewById(R.id.tv_choose_triple);
        fortuneText = findViewById(R.id.tv_fortune);
        turntableLayout = findViewById(R.id.layout_turntable);
        hatRecycler = findViewById(R.id.ll_mine_hat_recycler_view);
        neonLamp = findViewById(R.id.iv_neon_lamp);
        countDownText = findViewById(R.id.tv_count_down);
        confirmButton = findViewById(R.id.confirm_seed_bean);
        plantText = findViewById(R.id.tv_plant);
        harvestText = findViewById(R.id.tv_harvest);
        magicBeanText = findViewById(R.id.number_magic_bean);
        noNetView = findViewById(R.id.ll_no_net);
        lotterySvga = findViewById(R.id.svga_lottery);
        lotterySvga.setLoops(1);
        lotterySvga.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maskView = findViewById(R.id.view_mask);
        countDownView = findViewById(R.id.countdownview);
        boxPrizeView = findViewById(R.id.box_prize_view);
        backView = findViewById(R.id.tv_back);

        adjustLayout();

        beanNumIcon.setOnClickListener(this);
        singleChooseText.setOnClickListener(this);
        doubleChooseText.setOnClickListener(this);
        tripleChooseText.setOnClickListener(this);
        fortuneText.setOnClickListener(this);
        beanNumText.setOnClickListener(this);
        findViewById(R.id.outside).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_my_beans).setOnClickListener(this);
        findViewById(R.id.iv_question).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        initMagicNumDialog();
        // Matches selectType = 1 below, so the single-mode tab looks selected before any tap.
        singleChooseText.setSelected(true);
        selectType = 1;
        hatController = KeyboardHeightWatcher.attach(this, selectListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_bean_number:
                // Anchors the preset popup to the bean icon and lifts it by 10dp.
                dialog2.showAtAnchorView(beanNumIcon, 1, 4, 0, -ScreenUtil.dip2px(10));
                break;
            case R.id.tv_bean_number:
                if (beanNumPopup != null) {
                    beanNumPopup.show();
                }
                break;
            case R.id.tv_fortune:
                FortuneActivity.start(this);
                break;
            case R.id.tv_choose_single:
                chooseType(1);
                // The tapped mode is stored in the manager so restoreRecord can reapply it after
                // the next initPage.
                SeedBeanManager.getInstance().recordType = 1;
                break;
            case R.id.tv_choose_double:
                chooseType(2);
                SeedBeanManager.getInstance().recordType = 2;
                break;
            case R.id.tv_choose_triple:
                chooseType(3);
                SeedBeanManager.getInstance().recordType = 3;
                break;
            case R.id.iv_close:
            case R.id.outside:
                finish();
                break;
            case R.id.confirm_seed_bean:
                // A visible mask marks the drawing phase, so confirm taps are ignored then.
                if (maskView.getVisibility() == View.VISIBLE) {
                    break;
                }
                // Refuses a count below 1 or above the purse balance held in the manager, showing
                // a toast instead of calling the presenter.
                if (selectedBeansNum < 1) {
                    toast("请输入豆子数量！");
                    break;
                }
                if (SeedBeanManager.getInstance().getHaveBeansNum() < selectedBeansNum) {
                    toast("豆子不足！");
                    break;
                }
                if (getMvpPresenter() != null) {
                    // Passes the adapter itself with the mode and count, so the presenter reads
                    // the current selection flags from the grid data; the outcome returns through
                    // bottomPourResult.
                    getMvpPresenter().bottomPour(seedAdapter, selectType, selectedBeansNum);
                }
                break;
            case R.id.iv_question:
                WebViewActivity.start(this, MagicBeanConfig.seedRuleHtml, 0);
                break;
            case R.id.tv_my_beans:
                MyBeansActivity.start(this);
                break;
        }
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode type) {
        SeedBeanManager.getInstance().clearBets();
        finish();
    }

    /**
     * Resets both the selected and the disabled flag on every hat and notifies only the rows that
     * changed, then forgets the adjacent-mode tap list.
     */
    public void clearSelection() {
        for (int i = 0; i < seedAdapter.getData().size(); i++) {
            HatItem hatItem = seedAdapter.getData().get(i);
            if (hatItem.hat.isSelected || hatItem.disable) {
                hatItem.hat.isSelected = false;
                hatItem.disable = false;
                seedAdapter.notifyItemChanged(i);
            }
        }
        selectedHats.clear();
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        SeedBeanManager.getInstance().setIsOpenSeedBeanPage(false);
        if (!SeedBeanManager.getInstance().isBets()) {
            WebSocketClient.getInstance().release();
            WebSocketClient.getInstance().disconnect();
        }
        hatController.detach();
        super.onDestroy();
    }

    @Override
    public void finish() {
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        ObjectAnimator backAlphaAnimator = ObjectAnimator.ofFloat(backView, "alpha", new float[]{1.0f, 0.0f}).setDuration(400);
        backAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        backAlphaAnimator.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(outFrame, "translationY", new float[]{0.0f, ScreenUtils.getScreenHeight()}).setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimationEndListener(SeedBeanActivity.this));
        animator.start();
    }

    /**
     * 退出动画结束后真正关闭页面
     */
    void superFinish() {
        super.finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (SeedBeanManager.getInstance().isBets()) {
            return;
        }
        // Only detaches listeners; a bounce still running on another view plays to its end.
        if (selectAnimator != null) {
            selectAnimator.removeAllListeners();
        }
        switch (selectType) {
            // Toggles the tapped hat and deselects every other one, so at most one hat is
            // selected. Tapping the selected hat again leaves none.
            case 1:
                List<HatItem> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    Hat hat = data.get(i).hat;
                    if (position == i) {
                        hat.isSelected = !hat.isSelected;
                        seedAdapter.notifyItemChanged(i);
                    } else {
                        if (hat.isSelected) {
                            hat.isSelected = false;
                            seedAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Toggles the tapped hat and tracks it in selectedHats. All disabled flags are then
            // cleared and rebuilt from scratch: every index returned by getNonNeighbors for each
            // selected hat is disabled. If hats 1 and 2 are selected and hat 1 is tapped, only hat
            // 2's set stays disabled.
            case 2:
                HatItem item = (HatItem) adapter.getItem(position);
                // Disabled hats ignore taps, so the selection can only grow within the allowed
                // set.
                if (item.disable) {
                    return;
                }
                item.hat.isSelected = !item.hat.isSelected;
                seedAdapter.notifyItemChanged(position);
                if (item.hat.isSelected) {
                    selectedHats.add(item);
                } else {
                    selectedHats.remove(item);
                }
                if (selectedHats != null && selectedHats.size() > 0) {
                    List<HatItem> data2 = adapter.getData();
                    for (int i = 0; i < data2.size(); i++) {
                        if (data2.get(i).disable) {
                            data2.get(i).disable = false;
                            seedAdapter.notifyItemChanged(i);
                        }
                    }
                    for (HatItem hat : selectedHats) {
                        // hat.index comes from hatSort in initPage and is passed minus one, the
                        // same offset updateHotImage applies to server positions.
                        int index = hat.index;
                        //禁选
                        int[] chooseIndexs = GridNeighbors.getInstance().getNonNeighbors(index - 1);
                        for (int j = 0; j < chooseIndexs.length; j++) {
                            data2.get(chooseIndexs[j]).disable = true;
                            seedAdapter.notifyItemChanged(chooseIndexs[j]);
                        }
                    }
                } else {
                    // With nothing selected, clearSelection also lifts every disable flag.
                    clearSelection();
                }
                break;
            case 3:
                // Selects all indices getColumn returns for the tapped position after clearing the
                // old selection; tapping the same column again reselects it rather than toggling
                // it off.
                int[] chooseIndexs = GridNeighbors.getInstance().getColumn(position);
                clearSelection();
                for (int j = 0; j < chooseIndexs.length; j++) {
                    int index = chooseIndexs[j];
                    ((HatItem) adapter.getItem(index)).hat.isSelected = true;
                    seedAdapter.notifyItemChanged(index);
                }
                break;
        }
        // Saved in the manager so restoreRecord can put this grid state back when the page is
        // reopened.
        SeedBeanManager.getInstance().recordSelecData = adapter.getData();
        selectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe("scaleX", keyframes),
                PropertyValuesHolder.ofKeyframe("scaleY", keyframes))
                .setDuration(255);
        selectAnimator.start();
    }

    /**
     * Pads one-character values to two, e.g. "7" becomes "07"; longer strings pass through. A null
     * string would throw here.
     */
    private void setCountDown(String str) {
        if (str.length() < 2) {
            str = "0" + str;
        }
        countDownView.setTime(str);
    }

    @Override
    public void stopBets(StopBetsBean stopBetsBean) {
        if (isFinishing()) {
            return;
        }
        try {
            countDownText.setText(getResources().getString(R.string.seedbean_wait_sprouting_time));
            if (SeedBeanManager.getInstance().isBets()) {
                if (confirmButton.getVisibility() == View.VISIBLE) {
                    confirmButton.setVisibility(View.GONE);
                }
            } else {
                if (confirmButton.getVisibility() == View.GONE) {
                    confirmButton.setVisibility(View.VISIBLE);
                }
                maskView.setVisibility(View.VISIBLE);
            }
            setCountDown("00");
            if (stopBetsBean != null && stopBetsBean.svgaInfo != null) {
                //展示幸运帽动画
                lotterySvga.setVisibility(View.VISIBLE);
                SvgaPlayer.play(lotterySvga, stopBetsBean.svgaInfo);
                if (handler != null) {
                    Message hideMsg = new Message();
                    // Durations and start times arrive in seconds and are converted to
                    // milliseconds, e.g. hiddenBeginTime 1.5 delays the fade-out by 1500ms.
                    hideMsg.obj = (long) stopBetsBean.svgaInfo.hiddenDuration * 1000;
                    hideMsg.what = MSG_HIDE_HAT;
                    handler.sendMessageDelayed(hideMsg, (long) (stopBetsBean.svgaInfo.hiddenBeginTime * 1000f));
                    Message displayMsg = new Message();
                    displayMsg.obj = (long) stopBetsBean.svgaInfo.displayDuration * 1000;
                    displayMsg.what = MSG_DISPLAY_HAT;
                    handler.sendMessageDelayed(displayMsg, (long) (stopBetsBean.svgaInfo.displayBeginTime * 1000f));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fades the grid to invisible over the given milliseconds; showHatList is the reverse, and
     * both are driven by the handler.
     */
    public void hideHatList(long duration) {
        ObjectAnimator hideHatAnimator = ObjectAnimator.ofFloat(hatRecycler, "alpha", new float[]{1.0f, 0.0f}).setDuration(duration);
        hideHatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideHatAnimator.start();
    }

    public void showHatList(long duration) {
        ObjectAnimator hideHatAnimator = ObjectAnimator.ofFloat(hatRecycler, "alpha", new float[]{0.0f, 1.0f}).setDuration(duration);
        hideHatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideHatAnimator.start();
    }

    @Override
    public void uploadTime(StopBetsTimeBean stopBetsTime, WaitBetsTimeBean stopBetsTimeBean) {
        if (isFinishing()) {
            return;
        }
        if (stopBetsTime != null) {
            countDownText.setText(getResources().getString(R.string.seedbean_sprouting_time));
            if (maskView.getVisibility() == View.VISIBLE) {
                maskView.setVisibility(View.GONE);
            }
            if (SeedBeanManager.getInstance().isBets()) {
                if (confirmButton.getVisibility() == View.VISIBLE) {
                    confirmButton.setVisibility(View.GONE);
                }
            } else {
                if (confirmButton.getVisibility() == View.GONE) {
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
            setCountDown(stopBetsTime.stopBetsTime);
        } else if (stopBetsTimeBean != null) {
            // If the drawing-phase text is already shown, repeated wait ticks return early instead
            // of re-applying the same state.
            if (getResources().getString(R.string.seedbean_wait_sprouting_time).equals(countDownText.getText().toString())) {
                return;
            }
            countDownText.setText(getResources().getString(R.string.seedbean_wait_sprouting_time));
            if (SeedBeanManager.getInstance().isBets()) {
                if (confirmButton.getVisibility() == View.VISIBLE) {
                    confirmButton.setVisibility(View.GONE);
                }
            } else {
                if (confirmButton.getVisibility() == View.GONE) {
                    confirmButton.setVisibility(View.VISIBLE);
                }
                maskView.setVisibility(View.VISIBLE);
            }
            setCountDown("00");
        }
    }

    @Override
    public void initPage(SeedInitBean seedInitBean) {
        if (seedInitBean == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        RequestSender.getInstance().sendCheck();
        RequestSender.getInstance().sendPurse();
        singleChooseText.setText(String.format(getResources().getString(R.string.seedbean_single_odds), seedInitBean.singleOdds));
        doubleChooseText.setText(String.format(getResources().getString(R.string.seedbean_double_odds), seedInitBean.adjacentOdds));
        tripleChooseText.setText(String.format(getResources().getString(R.string.seedbean_triple_odds), seedInitBean.columnOdds));
        //我的帽子
        if (seedInitBean.hatInfoList != null) {
            hatItems.clear();
            for (SeedInitBean.HatInfo hatInfo : seedInitBean.hatInfoList) {
                // Each hat keeps its hatSort as its index, the one-based value the adjacent mode
                // and hot positions subtract one from.
                hatItems.add(new HatItem(new Hat(hatInfo.hatUrl, hatInfo.svgaInfo), hatInfo.hatSort));
            }
            seedAdapter.setNewData(hatItems);
        }
        //当前状态
        switch (seedInitBean.status) {
            case 1:  //投注阶段
                countDownText.setText(getResources().getString(R.string.seedbean_sprouting_time));
                confirmButton.setVisibility(View.VISIBLE);
                setCountDown(seedInitBean.stopBetsTime);
                break;
            case 2: //开奖阶段
                countDownText.setText(getResources().getString(R.string.seedbean_wait_sprouting_time));
                maskView.setVisibility(View.VISIBLE);
                setCountDown(seedInitBean.lotteryTime);
                break;
        }
        // Runs last so the recorded grid data replaces the freshly built hat list.
        restoreRecord();
    }

    private void restoreRecord() {
        // recordType 0 means nothing was recorded. setChooseType may clear the fresh list's flags,
        // and then the recorded list, if non-empty, becomes the adapter data.
        if (SeedBeanManager.getInstance().recordType > 0) {
            setChooseType(SeedBeanManager.getInstance().recordType);
            if (SeedBeanManager.getInstance().recordSelecData != null && SeedBeanManager.getInstance().recordSelecData.size() > 0) {
                seedAdapter.setNewData(SeedBeanManager.getInstance().recordSelecData);
                seedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessage(BaseMsgBean baseMsgBean) {
        // Socket messages arrive off the UI thread, so each one is wrapped in MsgDispatchTask and
        // posted to it.
        runOnUiThread(new MsgDispatchTask(SeedBeanActivity.this, baseMsgBean));
    }

    @Override
    public void onLogin() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new ShowViewTask(SeedBeanActivity.this));
    }

    @Override
    public void onPing() {
        // Sends an init request on every ping, even while the page is finishing; only the view
        // update is skipped then.
        RequestSender.getInstance().sendInit();
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new HideViewTask(SeedBeanActivity.this));
    }

    @Override
    public void lotteryResult() {
        if (isFinishing()) {
            return;
        }
        confirmButton.setVisibility(View.VISIBLE);
        plantText.setText("x0");
        harvestText.setText("x0");
        clearSelection();
    }

    /**
     * A round's lottery opens its result screen: the winning hat is the one whose picture the lottery names,
     * a bet on it wins, and the round's top winner is its hat king. The screen clears the bets for the next round.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLottery(AppEventBusBean event) {
        LotteryBean lottery = SeedBeanManager.getInstance().currentLotteryBean;
        if (!AppEventBusKey.TAG_SEEDBEAN_LOTTERY.equals(event.getKey()) || isFinishing() || lottery == null) {
            return;
        }
        // If several hats match the king picture, the last match in grid order decides. Without a
        // placed bet, won stays false and the lost screen opens.
        boolean won = false;
        for (HatItem hatItem : seedAdapter.getData()) {
            if (lottery.kingInfo != null && TextUtils.equals(hatItem.hat.imageUrl, lottery.kingInfo.kingUrl)) {
                won = SeedBeanManager.getInstance().isBets() && SeedBeanManager.getInstance().getLottery(hatItem.index);
            }
        }
        Class<?> screen = BeanResultLostActivity.class;
        if (won) {
            // The king screen needs the user's pod to reach the first winner's prizeNum. For
            // example, pod 500 against prizeNum 300 opens the king screen; an empty winner list
            // opens the win screen.
            WinnerBean king = lottery.winnerList == null || lottery.winnerList.isEmpty() ? null : lottery.winnerList.get(0);
            screen = king != null && SeedBeanManager.getInstance().getPod() >= king.prizeNum ? BeanResultKingActivity.class : BeanResultWinActivity.class;
        }
        startActivity(new Intent(this, screen));
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            toast(message);
        }
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        // Only room event 73 is handled; it advances the prize banner if the view exists.
        if (roomEvent.getEvent() == 73) {
            if (boxPrizeView != null) {
                boxPrizeView.showNextPrize();
            }
        }
    }

    @Override
    public void requestConfigSuccess(PopConfig popConfig) {
        if (isFinishing()) {
            return;
        }
        if (popConfig == null) {
            return;
        }
        if (popConfig.maxBetNum > 0) {
            MagicBeanConfig.maxCount = popConfig.maxBetNum;
        }
        if (popConfig.betNumOptions != null && popConfig.betNumOptions.length > 0) {
            magicNumList2.clear();
            for (int i = 0; i < popConfig.betNumOptions.length; i++) {
                // Every option but the last shows its number. For options 10, 100 and 1000, the
                // last one is labelled with the max-in-seed string for 1000.
                if (i < popConfig.betNumOptions.length - 1) {
                    magicNumList2.add(new MagicBeanNumBean(popConfig.betNumOptions[i], String.valueOf(popConfig.betNumOptions[i])));
                } else {
                    // 最后一项显示为最大数量
                    magicNumList2.add(new MagicBeanNumBean(popConfig.betNumOptions[i],
                            getResources().getString(R.string.seedbean_max_in_seed, popConfig.betNumOptions[i])));
                }
            }
            magicNumAdapter.notifyDataSetChanged();
        }
        MagicBeanConfig.seedRuleHtml = popConfig.htmlSeedRule;
    }

    @Override
    public void getMagicBeanSuccess(GetMagicBetsBean getMagicBetsBean) {
        if (isFinishing()) {
            return;
        }
        if (getMagicBetsBean == null) {
            return;
        }
        SeedBeanManager.getInstance().setHaveBeansNum(getMagicBetsBean.magicBeanNumFromPurse);
        magicBeanText.setText(NumberFormatUtils.format(getMagicBetsBean.magicBeanNumFromPurse));
    }

    @Override
    public void bottomPourResult(BottomPourResultBean bottomPourResultBean) {
        if (isFinishing()) {
            return;
        }
        if (bottomPourResultBean == null) {
            return;
        }
        if (bottomPourResultBean.isSuccess()) {
            SeedBeanManager.getInstance().setBets(true);
            SeedBeanManager.getInstance().setPod(bottomPourResultBean.addUp);
            SeedBeanManager.getInstance().setBeans(bottomPourResultBean.magicBeanNum);
            SeedBeanManager.getInstance().setHaveBeansNum(bottomPourResultBean.magicBeanNumFromPurse);
            magicBeanText.setText(NumberFormatUtils.format(bottomPourResultBean.magicBeanNumFromPurse));
            plantText.setText("x" + SeedBeanManager.getInstance().getBeans());
            harvestText.setText("x" + SeedBeanManager.getInstance().getPod());
        } else {
            toast(bottomPourResultBean.msg);
        }
    }

    @Override
    public void checkBets(CheckBetsBean isBetsBean) {
        if (isFinishing()) {
            return;
        }
        if (isBetsBean == null) {
            return;
        }
        if (!isBetsBean.hasBets()) {
            SeedBeanManager.getInstance().clearBets();
        }
    }

    @Override
    public void updateHotImage(HotImageBetsBean hotImageBetsBean) {
        if (isFinishing()) {
            return;
        }
        if (hotImageBetsBean == null) {
            return;
        }
        if (hotImageBetsBean.hotDistribution == null) {
            return;
        }
        List<HatItem> cartItemList = seedAdapter.getData();
        int cartItemCount = cartItemList.size();
        if (cartItemCount > 0) {
            // 所有帽子都变成普通帽子
            HatItem item;
            for (int i = 0; i < cartItemCount; i++) {
                item = cartItemList.get(i);
                if (item == null) {
                    continue;
                }
                if (!item.isNormal()) {
                    item.setHotImageType(3);
                    seedAdapter.notifyItemChanged(i);
                }
            }
            int maxSize = 4, size;
            if (hotImageBetsBean.hotDistribution.length >= maxSize) {
                size = maxSize;
            } else {
                size = hotImageBetsBean.hotDistribution.length;
            }
            for (int j = 0; j < size; j++) {
                int index;
                if (j == 0) {
                    // Positions are one-based, so subtracting one gives the list index; indices
                    // outside the list change no item.
                    index = hotImageBetsBean.hotDistribution[j] - 1;
                    if (index >= 0 && index < cartItemList.size()) {
                        item = cartItemList.get(index);
                        item.setHotImageType(1);
                    }
                } else {
                    index = hotImageBetsBean.hotDistribution[j] - 1;
                    if (index >= 0 && index < cartItemList.size()) {
                        item = cartItemList.get(index);
                        item.setHotImageType(2);
                    }
                }
                if (index >= 0) {
                    seedAdapter.notifyItemChanged(index);
                }
            }
        }
    }

}
