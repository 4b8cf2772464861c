package com.evdeza.papa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.signal.MainApplication;
import com.bytedance.signal.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.CameraAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PersonRoomActivity;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.chatroom.holder.NoticeViewHolder;
import com.evdeza.papa.common.image.ImageLoadHelper;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.common.widget.DragLayout;
import com.evdeza.papa.hall.dialog.HallMsgDialog;
import com.evdeza.papa.home.fragment.HomeIndexFragment;
import com.evdeza.papa.home.fragment.HomePlayWithFragment;
import com.evdeza.papa.home.fragment.MineFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.reactnative.DailyMissionViewActivity;
import com.evdeza.papa.service.RequestService;
import com.evdeza.papa.ui.im.actions.DecorationAction;
import com.evdeza.papa.ui.im.actions.GiftAction;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.im.chat.MsgViewHolderContent;
import com.evdeza.papa.ui.im.chat.MsgViewHolderGift;
import com.evdeza.papa.ui.im.chat.MsgViewHolderLottery;
import com.evdeza.papa.ui.im.chat.MsgViewHolderOnline;
import com.evdeza.papa.ui.im.chat.MsgViewHolderText;
import com.evdeza.papa.ui.im.chat.MsgViewHolderTip;
import com.evdeza.papa.ui.im.recent.RecentListFragment;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.ui.widget.LotteryDialog;
import com.evdeza.papa.ui.widget.MainTabLayout;
import com.evdeza.papa.utils.ActivityReleaseHelper;
import com.evdeza.papa.utils.CharmCountdownTimer;
import com.evdeza.papa.utils.LogoutHelper;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.activity.IActivityCoreClient;
import com.evdeza.xchat_core.activity.bean.LotteryInfo;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.home.presenter.MainPresenter;
import com.evdeza.xchat_core.home.view.IMainView;
import com.evdeza.xchat_core.im.custom.bean.CarAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.im.custom.bean.LotteryAttachment;
import com.evdeza.xchat_core.im.custom.bean.NobleAttachment;
import com.evdeza.xchat_core.im.custom.bean.NoticeAttachment;
import com.evdeza.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.evdeza.xchat_core.im.login.IIMLoginClient;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_core.im.message.IIMMessageCoreClient;
import com.evdeza.xchat_core.linked.ILinkedCoreClient;
import com.evdeza.xchat_core.linked.LinkedInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@PresenterBinding(MainPresenter.class)
public class OriginalMainActivity extends BaseMvpActivity<IMainView, MainPresenter> implements MainTabLayout.OnTabClickListener, IMainView {

    private long launchTime;

    private MainTabLayout tabLayout;
    private DragLayout avatarLayout;
    private CircleImageView avatarImage;
    private LivingIconView userLivingIcon;
    HallMsgDialog hallClient;
    private int mainPosition = 1;
    private boolean pushHandled;

    private DragLayout floatLayout;
    private ImageView floatImage;
    private TextView floatState;
    private CharmCountdownTimer countdownTimer;

    //index 0:P麦，1:首页, 2:消息, 3:我的
    private void showFragment(int index) {
        // Fragments are looked up by tag first, so instances the FragmentManager restored after
        // recreation are reused instead of added twice. Each tag used here must match the tag used
        // in add() below.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment playWithFragment = fragmentManager.findFragmentByTag("HomePlayWithFragment");
        Fragment homeFragment = fragmentManager.findFragmentByTag("HomeIndexFragment");
        Fragment recentFragment = fragmentManager.findFragmentByTag("RecentListFragment");
        Fragment mineFragment = fragmentManager.findFragmentByTag(MineFragment.TAG);

        // Hide every existing tab fragment, then add or show only the selected one. An index
        // outside 0..3 leaves all of them hidden, but still updates the tab selection and
        // mainPosition.
        if (playWithFragment != null) {
            transaction.hide(playWithFragment);
        }

        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (recentFragment != null) {
            transaction.hide(recentFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        if (index == 0) {
            if (playWithFragment == null) {
                playWithFragment = new HomePlayWithFragment();
                transaction.add(R.id.main_fragment, playWithFragment, "HomePlayWithFragment");
            }
            transaction.show(playWithFragment);
        } else if (index == 1) {
            if (homeFragment == null) {
                homeFragment = new HomeIndexFragment();
                transaction.add(R.id.main_fragment, homeFragment, "HomeIndexFragment");
            }
            transaction.show(homeFragment);
        } else if (index == 2) {
            if (recentFragment == null) {
                recentFragment = new RecentListFragment();
                transaction.add(R.id.main_fragment, recentFragment, "RecentListFragment");
            }
            transaction.show(recentFragment);
        } else if (index == 3) {
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                transaction.add(R.id.main_fragment, mineFragment, MineFragment.TAG);
            }
            transaction.show(mineFragment);
        }

        // Committing on a destroyed activity throws IllegalStateException. commitAllowingStateLoss
        // lets this run from login callbacks that may arrive after onSaveInstanceState.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }

        // The room entry is re-synced on every tab switch. It shows only while a current room
        // exists.
        avatarLayout.setVisibility(AvRoomDataManager.get().mCurrentRoomInfo == null ? View.GONE : View.VISIBLE);
        tabLayout.updateTabSelection(index);
        mainPosition = index;
    }

    private void startMiddleActivity() {
        startActivity(new Intent(this, MiddleActivity.class));
    }

    private void hideRoomEntry() {
        // The rotation must be cleared, or the hidden view keeps animating.
        avatarImage.clearAnimation();
        avatarLayout.setVisibility(View.GONE);
    }

    /**
     * 处理跳转回到未推荐的主页
     */
    @Override
    public void minimizeRecommend() {
        tabLayout.selectTab(1);
    }

    /**
     * 显示广告弹窗
     */
    @Override
    public void getPopupInfoSuccess(PopupInfo data) {
        if (data == null) {
            return;
        }

        FrameLayout mPopupLayout = findViewById(R.id.layout_popup_window);

        TextView cancel = findViewById(R.id.cancel);
        ImageView image = findViewById(R.id.banner);
        ImageLoadHelper.loadImage(this, data.imageUrl, image);

        // Each call rebinds these listeners, so the most recent PopupInfo decides what a click
        // opens.
        cancel.setOnClickListener(v -> mPopupLayout.setVisibility(View.GONE));
        mPopupLayout.setOnClickListener(v -> mPopupLayout.setVisibility(View.GONE));
        // Type 0 opens a web page, 1 a room and 2 the task centre. An empty url, a roomUid of 0 or
        // less, or an unknown type opens nothing, but the popup still closes.
        image.setOnClickListener(v -> {
            switch (data.type) {
                case 0:
                    //0：跳转H5
                    if (!TextUtils.isEmpty(data.url)) {
                        WebViewActivity.start(this, data.url);
                    }
                    break;
                case 1:
                    //1：房间
                    if (data.roomUid > 0) {
                        AVRoomActivity.start(this, data.roomUid);
                    }
                    break;
                case 2:
                    //2：任务中心
                    DailyMissionViewActivity.launch(currentActivity);
                    break;
                default:
                    break;
            }
            mPopupLayout.setVisibility(View.GONE);
        });

        mPopupLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onTabClick(int index) {
        showFragment(index);
    }

    /**
     * 展示房间入口
     *
     * @param avatarUrl 房主头像地址
     */
    final void showAvatar(String avatarUrl) {
        // Clears any pending animation so the entry shows immediately. The avatar then rotates
        // until hideRoomEntry clears it.
        avatarLayout.clearAnimation();
        avatarLayout.setVisibility(View.VISIBLE);
        userLivingIcon.start();
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        avatarImage.startAnimation(animation);
        ImageLoadHelper.loadAvatar(this, avatarUrl, avatarImage);
    }

    @Override
    public void exitRecommend() {
        hideRoomEntry();
        // 设置需要重新加载推荐数据
        AvRoomDataManager.get().shouldReloadRecommends = true;
        tabLayout.selectTab(1);
    }

    @Override
    public void exitRoom() {
        hideRoomEntry();
    }

    private SessionEventListener sessionListener = new AvatarClickListener(this);

    @Override
    protected boolean isGlobalOpenBoxNoticeEnabled() {
        return !SeedBeanManager.getInstance().isOpenSeedBeanPageing();
    }

    @Override
    protected GlobalNoticeView.OnWatchClickListener getWatchViewClickListener() {
        return new GlobalNoticeView.OnWatchClickListener() {
            @Override
            public void onWatchClick(long uid) {
                AVRoomActivity.start(OriginalMainActivity.this, uid);
            }
        };
    }

    /**
     * With no current room nothing changes. A cached owner shows at once; otherwise
     * UserInfoObserver receives the fetched info asynchronously.
     */
    private void loadRoomAvatar() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mCurrentRoomInfo.getUid());
            if (userInfo != null) {
                showAvatar(userInfo.getAvatar());
            } else {
                CoreManager.getCore(IUserCore.class)
                        .getUserInfo(mCurrentRoomInfo.getUid() + "")
                        .subscribe(new UserInfoObserver(this));
            }
        }
    }

    private void requestStoragePermission() {
        checkPermission(() -> {
                }, R.string.ask_again,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();
        // Only P2P notification messages open a chat. The peer uid comes from the message's remote
        // extension key "uid". Other session types are ignored.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    NimP2PMessageActivity.start(this, message.getSessionId(), String.valueOf(message.getRemoteExtension().get("uid")));
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            onLogout();
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            launchTime = System.currentTimeMillis();
        }
    }

    private void initViews() {
        tabLayout = findViewById(R.id.main_tab_layout);
        avatarLayout = findViewById(R.id.avatar_image_layout);
        avatarImage = findViewById(R.id.avatar_image);
        userLivingIcon = findViewById(R.id.liv_user);

        floatLayout = findViewById(R.id.float_layout);
        floatImage = findViewById(R.id.float_layout_image);
        floatState = findViewById(R.id.float_layout_state);

        userLivingIcon.setColor(Color.WHITE);

        tabLayout.setOnTabClickListener(this);
        tabLayout.setMeNum(DemoCache.getDecorationUnread() ? 1 : 0);
        floatImage.setOnClickListener(v -> {
            StatisticManager.getInstance().sendUmeng("task_page_enter", null);
            DailyMissionViewActivity.launch(currentActivity);
        });
    }

    private void initRoomEntry() {
        avatarLayout.setVisibility(View.GONE);
        avatarImage.setOnClickListener(v -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                AVRoomActivity.start(OriginalMainActivity.this, roomInfo.getUid());
            } else {
                toast("-房间信息为空-");
            }
        });
    }

    private void initSessionUi() {
        // 设置输入框底部显示礼物图标，使用自定义输入面板
        SessionCustomization sessionCustomization = new SessionCustomization();
        // Chat-room sessions get their own action list with the same four actions.
        ArrayList<BaseAction> baseActions = new ArrayList<>();
        baseActions.add(new ImageAction());
        baseActions.add(new CameraAction());
        baseActions.add(new GiftAction());
        baseActions.add(new DecorationAction());

        sessionCustomization.actions = baseActions;
        sessionCustomization.withSticker = true;

        // Registrations go into NimUIKit's global state and apply to every session opened
        // afterwards.
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
        // 自定义消息界面上用户上线通知
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        // 注册礼物消息界面
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        // 房间公告
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        // 宝箱
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        // 贵族进入通知
        NimUIKit.registerMsgItemViewHolder(NobleAttachment.class, MsgViewHolderText.class);
        // 座驾类通知
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        // 装扮类通知
        NimUIKit.registerMsgItemViewHolder(DecorationAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(DecorationReceivedAttachment.class, MsgViewHolderText.class);
        // 注册提示消息
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        // 注册自定义消息点击事件监听
        NimUIKit.setSessionListener(sessionListener);

        //房间会话列表设置
        ChatRoomSessionCustomization chatRoomSessionCustomization = new ChatRoomSessionCustomization();
        NimUIKit.registerChatRoomMsgItemViewHolder(NoticeAttachment.class, NoticeViewHolder.class);

        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new CameraAction());
        actions.add(new GiftAction());
        actions.add(new DecorationAction());
        chatRoomSessionCustomization.actions = actions;

        NimUIKit.setCommonChatRoomSessionCustomization(chatRoomSessionCustomization);
    }

    @Override
    public void onBackPressed() {
        // The task moves to the background instead of finishing, so this activity and its
        // fragments survive Back.
        moveTaskToBack(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mainPosition = savedInstanceState.getInt("key_main_position");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_main_position", mainPosition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the same key as onRestoreInstanceState so mainPosition is known before any view or
        // callback uses it.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mainPosition = savedInstanceState.getInt("key_main_position");
        }
        // Registered before anything that can post events. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //开启请求接口服务
        RequestService.start(this);
        setContentView(R.layout.activity_main);
        // Login starts before the views are bound, so its results arrive through the IAuthClient
        // and IIMLoginClient callbacks below.
        CoreManager.getCore(IAuthCore.class).autoLogin();
        initTitleBar(getString(io.agora.rtc.R.string.app_name));
        // 初始化View
        initViews();
        // initRoomEntry hides the room entry, so it must run before loadRoomAvatar, which may show
        // it again.
        initRoomEntry();
        requestStoragePermission();
        // Must run before the IM login callback, because it sets the launchTime that the push
        // window measures from.
        handleIntentExtras();
        loadRoomAvatar();
        initSessionUi();
        getMvpPresenter().saveChannelData();
    }

    @Override
    protected void onDestroy() {
        ActivityReleaseHelper.release(this);
        super.onDestroy();
        // NimUIKit holds these listeners statically. Clearing them keeps it from holding this
        // destroyed activity.
        sessionListener = null;
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        //关闭请求接口服务
        RequestService.stop(this);
        EventBus.getDefault().unregister(this);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        if (accountInfo != null) {
            Bugly.setUserId(this, accountInfo.getUid() + "");
        }
        startMiddleActivity();
        getMvpPresenter().getPopupInfo();
    }

    /**
     * 重复登录异常
     *
     * @param imKickedOut 被踢下线时的状态码
     */
    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode imKickedOut) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
        // Leaves the room before logoutAndClear, while the session still exists.
        getMvpPresenter().quitUserRoom();
        LogoutHelper.logoutAndClear();
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onImLoginFaith(String msg) {
        toast(msg);
        LoginActivity.start(this);
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo imLoginInfo) {
        if (imLoginInfo != null) {
            NimUIKit.setAccount(imLoginInfo.getAccount());
        }
        DataCacheManager.buildDataCacheAsync();
        NimUIKit.getImageLoaderKit().buildImageCache();
        getMvpPresenter().getChatHallConfig(false);
        getMvpPresenter().getCheckCharacter();
        getMvpPresenter().requestYouthModelConfig();
        getMvpPresenter().getNewComerStatus();
        getMvpPresenter().addUmengPushToken(MainApplication.getInstance().pushToken);
        int unreadMsg = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        // Unread count is refreshed after IM login because it cannot be queried before.
        tabLayout.setMsgNum(unreadMsg);
        // 启动后2秒内处理推送跳转
        if (!pushHandled && System.currentTimeMillis() - launchTime <= 2000) {
            if (getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
                // Set before navigating so a later IM login on this same instance does not open
                // the push target again.
                pushHandled = true;
                int type = getIntent().getIntExtra("type", 0);
                String url = getIntent().getStringExtra("url");
                // 3 opens the URL in CommonWebViewActivity and 2 treats the URL as a room uid. Any
                // other type is marked handled but does nothing.
                if (type == 3) {
                    CommonWebViewActivity.start(currentActivity, url);
                } else if (type == 2) {//房间号
                    AVRoomActivity.start(this, Long.valueOf(url));
                }
            }
            // Read only inside the same time window, so skipType and skipUri are acted on only
            // when "url" and "type" were also present at launch.
            if (getIntent().hasExtra("skipType") && getIntent().hasExtra("skipUri")) {
                int type = getIntent().getIntExtra("skipType", 0);
                String url = getIntent().getStringExtra("skipUri");
                if (type == 3) {
                    WebViewActivity.start(currentActivity, url);
                } else if (type == 2) {//房间号
                    // A skipUri that is not a number is logged and ignored, so the login flow
                    // continues.
                    try {
                        AVRoomActivity.start(this, Long.parseLong(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // MineFragment may have been created with the uid from before login, so it gets the
        // current uid here.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        if (fragment instanceof MineFragment) {
            ((MineFragment) fragment).setUserId(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        }
        // Every IM login switches to tab 0, whatever tab was saved in mainPosition.
        showFragment(0);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        getMvpPresenter().exitRoom();
        LoginActivity.start(this);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onNeedLogin() {
        LoginActivity.start(this);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onRequestTicketFail(String error) {
        toast(error);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onNeedCompleteInfo() {
        getDialogManager().dismissDialog();
        Navigator.openAddUserInfo(this);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdateFail(String msg) {
        onLogout();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        CoreManager.getCore(IAuthCore.class).setThirdUserInfo(null);
        int unreadMsg = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        tabLayout.setMsgNum(unreadMsg);
        // The user's recommend flag is stored as the main index, and the first-entry flag is
        // cleared after any user info update.
        SharedPreferenceUtils.setMainIndex(userInfo.getIsRecommend());
        DemoCache.saveFirstInto(false);
    }

    @CoreClient(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdate(LinkedInfo linkedInfo) {
        //进入房间
        if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
            AVRoomActivity.start(this, Long.valueOf(linkedInfo.getRoomUid()));
        }
    }

    @CoreClient(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdateNotLogin() {
        onLogout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The live icon animates only while the room entry is visible and the activity is in the
        // foreground.
        if (avatarLayout.getVisibility() == View.VISIBLE) {
            userLivingIcon.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (avatarLayout.getVisibility() == View.VISIBLE) {
            userLivingIcon.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, before onBackPressed, with the same move-to-background result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        super.onReceiveChatRoomEvent(event);
        // Event 0 and null events are ignored. 1 means room info changed, 2 means kicked out, 20
        // means the room ended, and 79 and 80 show and hide the "mine" red dot.
        if (event == null || event.getEvent() == 0) {
            return;
        }

        int eventType = event.getEvent();

        if (eventType == 1) {//房间信息
            onRoomChanged(AvRoomDataManager.get().mCurrentRoomInfo);
        } else if (eventType == 2) {//被踢出房间
            ChatRoomKickOutEvent kickOutEvent = event.getReason();
            if (kickOutEvent == null) return;
            ChatRoomKickOutEvent.ChatRoomKickOutReason reason = kickOutEvent.getReason();
            // Only these four kick reasons remove the room entry. Any other reason leaves it
            // showing.
            if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED ||
                    reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER ||
                    reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN ||
                    reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                exitRoom();
            }
        } else if (eventType == 20) {
            // 结束房间
            exitRoom();
        } else if (eventType == 79) {
            // 显示“我的”红点
            tabLayout.setMeNum(1);
        } else if (eventType == 80) {
            // 隐藏“我的”红点
            tabLayout.setMeNum(0);
        }
    }

    @CoreClient(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        int unreadMsg = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        tabLayout.setMsgNum(unreadMsg);
    }

    /**
     * 按房间类型进入房间
     *
     * @param appEventBusBean value 为房间 uid，value2 为可选的用户 uid
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void intoRoomByPk(AppEventBusBean appEventBusBean) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_enter_room_by_room_type".equals(appEventBusBean.getKey())) {
            // value must hold a boxed Long (an Integer fails the cast). personUid stays -1 when
            // value2 is absent.
            long roomUid = (long) appEventBusBean.value;
            long personUid = -1;
            if (appEventBusBean.value2 != null) {
                personUid = (long) appEventBusBean.value2;
            }
            if (getMvpPresenter() != null) {
                // The waiting dialog is closed by requestRoomInfoSuccess or requestRoomInfoFaile.
                showWaitingDialog();
                getMvpPresenter().requestRoomInfoToIn(roomUid, personUid);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateYouthModel(AppEventBusBean message) {
        if ("tag_refresh_youth_model_bus_key".equals(message.getKey())) {
            boolean isYouth = (boolean) message.value;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHallConfig(AppEventBusBean message) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_refresh_hall_room_config_bus_key".equals(message.getKey())) {
            if (getMvpPresenter() != null)
                getMvpPresenter().getChatHallConfig(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNewComerStatus(AppEventBusBean message) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_refresh_new_comer_bus_key".equals(message.getKey())) {
            getMvpPresenter().getNewComerStatus();
        }
    }

    private void startCountdown(long duration, TextView textView) {
        // Any running timer is cancelled first so two timers never write to the same TextView.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new CharmCountdownTimer(duration);
        countdownTimer.setOnCountdownListener((text, finished) -> {
            if (textView != null) {
                textView.setText(text);
            }
            // When the countdown ends the status is requested again. The countdown keeps
            // restarting while the server returns a positive duration.
            if (finished) {
                getMvpPresenter().getNewComerStatus();
            }
        });
        countdownTimer.start();
    }

    @Override
    public void requestNewComerSuccess(NewComerBean newComerBean) {
        // Cancelled before reading the response, so an old countdown stops even when the new one
        // has no duration or is null.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (newComerBean != null) {
            floatLayout.setVisibility(newComerBean.display ? View.VISIBLE : View.GONE);
            ImageLoader.load(newComerBean.url, floatImage);
            floatState.setText(newComerBean.showStr());
            long duration = newComerBean.duration;
            // A duration of 0 or less shows the text without a countdown.
            if (duration > 0) {
                startCountdown(duration, floatState);
            }
        } else {
            floatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestYouthModelConfigSuccess(YouthModelBean response) {
        if (response != null) {
            YouthModelManager.getInstance().saveCacheYouthConfig(response);
        }
    }

    @Override
    public void requestRoomInfoFaile(int code, String msg) {
        dismissDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void requestRoomInfoSuccess(RoomInfo roomInfo, long personUid) {
        dismissDialog();
        if (roomInfo != null) {
            // Checked before isPersonRoom, so a room flagged as both PK and person opens
            // PKRoomActivity.
            if (roomInfo.isPkRoom() || roomInfo.infinitePkSwitch) {
                PKRoomActivity.start(currentActivity, roomInfo.getUid(), roomInfo.getBackPic(), roomInfo, personUid);
            } else if (roomInfo.isPersonRoom()) {
                PersonRoomActivity.start(currentActivity, roomInfo.getUid(), roomInfo.getBackPic(), roomInfo, personUid);
            } else {
                AVRoomActivity.start(currentActivity, roomInfo.getUid(), roomInfo.getBackPic(), roomInfo, personUid);
            }
            // The polling time is updated only when room info arrived. A null result just closes
            // the dialog.
            MicApiInfoManager.getInstance().setPollingTime(roomInfo.heartbeatTime);
        }
    }

    @CoreClient(coreClientClass = IActivityCoreClient.class)
    public void onReceiveLotteryActivity(LotteryInfo info) {
        LotteryDialog.show(this, info);
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, OriginalMainActivity.class);
        // A running instance is brought to the front and receives this intent through onNewIntent
        // instead of being recreated. Activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public void onRoomChanged(RoomInfo newRoomInfo) {
        loadRoomAvatar();
    }
}
