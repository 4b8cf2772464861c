/*
 * Serves as the common base for the app's activities: every layout passed to setContentView is
 * wrapped in a FrameLayout that can also host a floating global notice view, and loading, empty,
 * reload and network-error fragments are swapped into an R.id.status_layout container under one
 * shared tag. onCreate subscribes to chat-room events and onResume to string commands on the
 * RxBus. onStop sets mIsStop, which suppresses global notices until onResume clears it. Key,
 * home-button and activity-result events go to the visible BaseFragment first, and permission
 * requests run through EasyPermissions back into a stored callback.
 */
package com.evdeza.papa.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.signal.R;
import com.imuxuan.floatingview.FloatingView;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.common.AbsStatusFragment;
import com.evdeza.papa.common.LoadingFragment;
import com.evdeza.papa.common.NetworkErrorFragment;
import com.evdeza.papa.common.NoDataFragment;
import com.evdeza.papa.common.ReloadFragment;
import com.evdeza.papa.common.permission.EasyPermissions;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.common.widget.StatusLayout;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.papa.ui.widget.DefaultToolBar;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.papa.utils.PreferenceHelper;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ActivityUtil;
import com.evdeza.xchat_framework.util.util.NetworkUtil2;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.message.PushAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Implements the network-change and permission callbacks itself, so subclasses override only the
 * hooks they need.
 */
public abstract class BaseActivity extends UI implements ActivityMarker, ConnectiveChangedReceiver.NetworkChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code that checkPermission passes to EasyPermissions.requestPermissions.
     */
    protected static final int RC_PERM = 123;
    /**
     * Shared by every status fragment the show methods add, so each replace swaps out the previous
     * one and hideStatus can find whichever is current.
     */
    private static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Created in onCreate and disposed and nulled in onDestroy; it holds the chat-room event
     * subscription.
     */
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Set to this in onCreate, so it is null before that point.
     */
    public Activity mContext;
    protected TitleBar mTitleBar;
    protected DefaultToolBar mToolBar;
    ShoppingModel model = new ShoppingModel();
    /**
     * Created lazily by getDialogManager, shared by the RxBus show and hide commands, and
     * dismissed in onDestroy.
     */
    private ConfirmDialog mDialogManager;
    /**
     * Created only by the first setContentView call, and only when showGlobalNotice returns true.
     * It is paused in onStop, resumed in onResume, and told about new global notices.
     */
    private GlobalNoticeView mGlobalNoticeView;

    /**
     * 通过反射清除 Activity 的屏幕方向设置
     */
    @SuppressWarnings("JavadocReference")
    private boolean fixOrientation() {
        try {
            // Reads the private mActivityInfo field of Activity, so the method depends on that
            // hidden field existing; any failure is caught and reported by returning false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // onCreate calls this only on API level 26 with a translucent or floating theme, and
            // before super.onCreate, so the orientation held in the activity info is already
            // unspecified at that point.
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取最后一个基础fragment
     */
    private Fragment getLastFragment() {
        // Walks the list from the end so the most recently added BaseFragment wins; returns null
        // when the list is empty or holds no BaseFragment.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 通过反射判断当前窗口主题是否为透明或浮动
     */
    @SuppressWarnings("JavadocReference")
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Looks up the hidden Window styleable array and ActivityInfo.isTranslucentOrFloating
            // by reflection; if either is missing, the exception is caught and the result stays
            // false, so neither orientation workaround runs.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // The method is static, so null is passed as the receiver.
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty string when the encryption fails.
     */
    public String DESAndBase64(String content) {
        String src = "";

        try {
            src = DesUtil.encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return src;
    }

    /**
     * 没网
     */
    @Override
    public void change2NoConnection() {
        isTopActive();
    }

    @Override
    public void connectiveMobileData() {

        isTopActive();
    }

    @Override
    public void connectiveWifi() {

        isTopActive();
    }

    protected boolean checkActivityValid() {
        return ActivityUtil.isActivityValid(this);
    }

    //权限处理
    private PermissionActivity.PermissionCallback mListener;
    /**
     * Stores the callback before checking. If every permission is already held it runs at once;
     * otherwise onPermissionsAllGranted runs it after the system dialog. A second call before the
     * result arrives replaces the first callback.
     */
    public void checkPermission(PermissionActivity.PermissionCallback callback, int rationalRes, String... permissions) {
        mListener = callback;

        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (mListener != null) {
                mListener.onGranted();
            }
        } else {
            // rationalRes is a string resource id, resolved here into the rationale text shown
            // with the request.
            EasyPermissions.requestPermissions(this, getString(rationalRes), RC_PERM, permissions);
        }
    }

    @Override
    public void mobileDataChange2Wifi() {
    }

    @Override
    public void wifiChange2MobileData() {
    }

    /**
     * Defaults to true: onCreate then applies setStatusBar, and initTitleBar makes the title bar
     * immersive. A subclass returns false to skip both.
     */
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * The dialog is not cancelable, so a loading dialog opened by the RxBus "show" command stays
     * up until a "hide" arrives or the activity is destroyed.
     */
    public ConfirmDialog getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new ConfirmDialog(this);
            mDialogManager.setCancelable(false);
        }
        return mDialogManager;
    }

    public void onReloadDate() {

    }

    /**
     * Returns a new listener on each call; the no-data, reload and network-error fragments receive
     * it as their click action.
     */
    public View.OnClickListener getLoadListener() {
        return new LoadClickListener(this);
    }


    /**
     * Returns the first visible fragment in list order, or null. onActivityResult, onKeyDown and
     * onOptionsItemSelected forward to it only when it is a BaseFragment.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {

                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * Returns the name of the newest back stack entry, which is null when that transaction was
     * added without a name; it also returns null when the back stack is empty.
     */
    public String getTopFragmentName() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            return backStackEntry.getName();
        }
        return null;
    }

    public void hideIME() {
        // The focused view supplies the window token; with nothing focused, the keyboard is left
        // as is.
        View v = getCurrentFocus();
        if (v != null) {
            hideIME(v);
        }
    }

    public void hideIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideStatus() {
        // Finds the current status fragment by the shared tag. commitAllowingStateLoss lets the
        // removal run even after state has been saved, though the change may then be lost on
        // restore.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }


    /**
     * setContentView(int) calls this once the layout is attached; a layout without R.id.title_bar
     * is left alone.
     */
    public void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            // Immersive mode needs API 19 or newer, and a subclass that keeps needSteepStateBar
            // true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            }
            mTitleBar.setTitleColor(getResources().getColor(R.color.white_light));
            mTitleBar.setActionTextColor(getResources().getColor(R.color.white_light));
        }
    }

    public void initToolBar(int title) {
        initToolBar(getString(title));
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil2.isNetworkConnected(this);
    }

    /**
     * True only when this activity is on top and no fragment is added. For example, a single
     * status fragment added by showLoading is enough to make it false.
     */
    public boolean isTopActive() {
        if (isTopActivity()) {

            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null || fragments.size() == 0)
                return true;

            int len = fragments.size();

            for (int i = 0; i < len; i++) {
                Fragment fragment = fragments.get(i);

                if (fragment != null && fragment.isAdded()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public boolean isTopActivity() {
        return ActivityUtil.isActivityTop(this);
    }

    protected boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The visible BaseFragment sees the result first, and super is still called afterwards, so
        // both handle it.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the back handling, so it does not stay open over the next
        // screen.
        hideIME();

        // Any exception from the default back handling is caught and printed instead of crashing
        // the app.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API level 26 with a translucent or floating theme, the orientation is cleared by
        // reflection before super.onCreate; the overridden setRequestedOrientation skips the
        // portrait request below in the same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);

        // Reports the app start to the push agent each time an activity is created.
        PushAgent.getInstance(this).onAppStart();

        // Created before the chat-room subscription that is added to it below.
        mCompositeDisposable = new CompositeDisposable();

        if (needSteepStateBar()) {
            setStatusBar();
        }
        mContext = this;
        // Locks each activity to portrait, except in the API level 26 translucent case handled by
        // the setRequestedOrientation override.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Paired with the unregister call in onDestroy.
        CoreManager.register(this);
        mCompositeDisposable.add(IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(event -> {
                    // Null events are dropped before they reach onReceiveChatRoomEvent.
                    if (event == null) {
                        return;
                    }
                    onReceiveChatRoomEvent(event);
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing ends the chat-room subscription; nulling the field makes this step a no-op if
        // onDestroy runs again.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        if (mDialogManager != null) {
            // The shared dialog is dismissed before super.onDestroy, so it does not outlive its
            // window.
            mDialogManager.dismiss();
        }
        super.onDestroy();
        AbsNimLog.i(getClass().getName(), "onDestroy");
        CoreManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The visible BaseFragment gets the key first; if it returns true, super.onKeyDown never
        // sees that key.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            boolean isHandle = ((BaseFragment) fragment).onKeyDown(keyCode, event);
            if (isHandle) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default action for the left button that initTitleBar(String) wires up; subclasses override
     * it when the button should do something other than close the screen.
     */
    protected void onLeftClickListener() {
        finish();
    }

    /**
     * 通过反射让溢出菜单显示图标
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Acts only on the action-bar menu whose class is named MenuBuilder, matched by simple
        // name. A missing method or an access failure is swallowed, and the menu still opens
        // without icons.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button goes to the visible BaseFragment first; if the fragment does not
        // consume it, it acts as back. Either way it is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = getTopFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                if (fragment.onOptionsItemSelected(item)) {
                    return true;
                }
            }

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsAllGranted() {
        // Runs the callback stored by checkPermission once EasyPermissions reports that every
        // requested permission was granted.
        if (mListener != null) {
            mListener.onGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial shows a dialog with settings and cancel buttons; the callback stored by
        // checkPermission is not run.
        EasyPermissions.showPermissionDeniedDialog(this, getString(R.string.perm_tip)
                , R.string.setting, R.string.cancel, null, perms);
    }

    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        // The decoration dialog appears only in the activity whose class matches the top of
        // ActivityStack, so several live activities don't all show it. Because this check comes
        // before the mIsStop check, it runs even while stopped.
        if (ActivityStack.getTopActivity().getClass().equals(this.getClass())) {
            // Event code 82 carries a DecorationReceivedAttachment as its custom attachment;
            // showDecorationReceivedDialog ignores a null one.
            if (roomEvent.getEvent() == 82) {
                DecorationReceivedAttachment attachment = (DecorationReceivedAttachment) roomEvent.getCustomAttachment();
                showDecorationReceivedDialog(attachment);
            }
        }

        // While stopped, global notices for codes 73 and 75 are dropped rather than queued.
        if (mIsStop) {
            return;
        }

        switch (roomEvent.getEvent()) {
            case 73: {
                showGlobalOpenBoxNotice();
                break;
            }
            case 75: {
                showGlobalNotification();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this activity as the callback receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Set in onStop and cleared in onResume, so it is still true during onStart until the next
     * onResume.
     */
    private boolean mIsStop = false;

    @Override
    protected void onResume() {
        super.onResume();
        mIsStop = false;

        // A new subscription is made on each resume and bound to the PAUSE event, so only the
        // foreground activity reacts to "show", "hide" and "noBanlance", and subscriptions do not
        // pile up. An error ends the stream silently until the next resume.
        RxBus.getDefault().toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(s -> {
                    if ("show".equals(s)) {
                        getDialogManager().show(this, "加载中...", true);
                    } else if ("hide".equals(s)) {
                        getDialogManager().hide();
                    } else if ("noBanlance".equals(s)) {
                        getDialogManager().show("余额不足，请充值", true, new BalanceDialogListener(BaseActivity.this));
                        //余额不足
                    }
                }, t2 -> {

                });
        // Resumes the notice view that onStop paused.
        if (mGlobalNoticeView != null) {
            mGlobalNoticeView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating view is attached only when the "app_http_logger_name" preference is true,
        // while onStop detaches it in every case.
        if (PreferenceHelper.getInstance().getBoolean("app_http_logger_name", false)) {
            FloatingView.get().attach(this);
            FloatingView.get().icon(R.mipmap.papa_logo);
            FloatingView.get().listener(new FloatingViewListener(this));
            FloatingView.get().add();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
        mIsStop = true;
        if (mGlobalNoticeView != null) {
            mGlobalNoticeView.pause();
        }
    }

    /**
     * Has the same effect as showGlobalOpenBoxNotice: both only call onNewNotice on the notice
     * view, when it exists.
     */
    private void showGlobalNotification() {
        GlobalNoticeView view = mGlobalNoticeView;
        if (view != null) {
            view.onNewNotice();
        }
    }

    private void showDecorationReceivedDialog(DecorationReceivedAttachment receivedAttachment) {
        if (receivedAttachment == null)
            return;

        // Builds a new dialog each time, separate from the shared one, so the RxBus "hide" command
        // cannot close it. The use-now action goes to DecorationUseListener with the attachment.
        new ConfirmDialog(this)
                .show(
                        getString(R.string.notice_title)
                        , "获得 " + receivedAttachment.nick + " 送的 " + receivedAttachment.propName + "赶紧换上装扮试试看吧~"
                        , true, new DecorationUseListener(this, receivedAttachment), R.string.use_now);
    }

    private void showGlobalOpenBoxNotice() {

        GlobalNoticeView mGlobalNoticeView = this.mGlobalNoticeView;
        if (mGlobalNoticeView != null) {
            mGlobalNoticeView.onNewNotice();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root's XML layout params are not applied inside
        // the FrameLayout created next.
        View container = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(container);
        // The notice view is added after the content, so it sits on top of it; the null check
        // limits its creation to the first call.
        if (showGlobalNotice()) {
            if (mGlobalNoticeView == null) {
                mGlobalNoticeView = new GlobalNoticeView(this);
                layout.addView(mGlobalNoticeView);
            }
        }
        super.setContentView(layout);
        // Runs after super.setContentView, so findViewById can reach R.id.title_bar.
        initTitleBar();
    }

    @Override
    public void setContentView(View view) {
        FrameLayout layout = new FrameLayout(this);
        layout.addView(view);
        if (showGlobalNotice()) {
            if (mGlobalNoticeView == null) {
                mGlobalNoticeView = new GlobalNoticeView(this);
                layout.addView(mGlobalNoticeView);
            }
        }
        super.setContentView(layout);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Mirrors the onCreate check: on API level 26 with a translucent or floating theme, every
        // orientation request, including the portrait one from onCreate, is logged and dropped.
        // The theme is looked up by reflection on each call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            com.orhanobut.logger.Logger.i("avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    protected void setStatusBar() {
        StatusBarUtil.setStatusBar(this, null);
    }

    /**
     * 加载中
     */
    public void showLoading() {
        showLoading(0, 0);
    }

    public void showLoading(View container) {
        showLoading(container, 0, 0);
    }

    public void showLoading(View container, int loadingTipResId, int refreshBtnResId) {

    }

    @SuppressLint("ResourceType")
    public void showLoading(int loadingTipResId, int refreshBtnResId) {
        if (!checkActivityValid()) return;

        // Needs a view with id status_layout in the current layout. The loading fragment replaces
        // whatever that container holds under STATUS_TAG, so a later showNoData or hideStatus acts
        // on it.
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            LoadingFragment fragment = LoadingFragment.newInstance(loadingTipResId, refreshBtnResId);
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * 没有数据
     */
    public void showNoData() {
        showNoData(0, "");
    }

    public void showNoData(CharSequence message) {
        showNoData(0, message);
    }

    public void showNoData(View container, int tipResId, CharSequence msg) {

    }

    @SuppressLint("ResourceType")
    public void showNoData(int tipResId, CharSequence msg) {
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            // showNoData() reaches here with tipResId 0 and an empty message; the fragment gets
            // getLoadListener as its click action.
            AbsStatusFragment fragment = NoDataFragment.newInstance(tipResId, msg);
            fragment.setLoadListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * 没有登录
     */
    public void showNoLogin() {

    }

    /**
     * Null by default, so a page error has no click handler unless a subclass overrides this.
     */
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    /**
     * 加载分页出错
     */
    public void showPageError(int loadMoreRes) {
        if (!checkActivityValid()) return;

        // R.id.loading_more must sit directly inside a StatusLayout; any other parent makes the
        // cast below throw.
        View v = findViewById(R.id.loading_more);

        if (v == null) {
            return;
        }

        ((StatusLayout) v.getParent()).showError(loadMoreRes, getLoadMoreListener());
    }

    public void showPageError(View container, int loadMoreRes) {

    }

    /**
     * 分页加载中
     */
    public void showPageLoading() {
        if (!checkActivityValid()) return;

        // Same precondition as showPageError: the loading_more view's parent must be a
        // StatusLayout.
        View v = findViewById(R.id.loading_more);

        if (v == null) {
            return;
        }

        ((StatusLayout) v.getParent()).showLoading();
    }

    public View.OnClickListener getNoMobileLiveDataListener() {

        return null;
    }

    /**
     * 网络出错
     */
    @SuppressLint("ResourceType")
    public void showNetworkErr() {
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            // Unlike the other status fragments, this one takes no resource ids.
            AbsStatusFragment fragment = new NetworkErrorFragment();
            fragment.setLoadListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * 刷新
     */
    public void showReload() {
        showReload(0, 0);
    }

    public void showReload(View container, int tipResId, int refreshResId) {

    }

    @SuppressLint("ResourceType")
    public void showReload(int tipResId, int refreshResId) {
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            AbsStatusFragment fragment = ReloadFragment.newInstance(tipResId, refreshResId);
            fragment.setLoadListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        }
    }

    protected int setBgColor() {
        return R.drawable.shape_transition;
    }

    protected boolean setDefaultBackgroundColor() {
        return true;
    }

    /**
     * A subclass returns false to leave the notice view out; setContentView reads this, so the
     * value must be settled before that first call.
     */
    protected boolean showGlobalNotice() {
        return true;
    }

    public void toast(int msgResId) {
        toast(msgResId, 0);
    }

    public void toast(int msgResId, int duration) {
        // Shows the toast through the application context rather than this activity.
        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), msgResId, duration);
    }

    public void toast(String msg) {
        toast(msg, 0);
    }

    public void toast(String msg, int duration) {
        ToastUtil.showText(BasicConfig.INSTANCE.getAppContext(), msg, duration);
    }

    public void initToolBar(CharSequence title) {
        // Layouts without R.id.toolbar are left alone; the navigation arrow's click goes to
        // BackClickListener.
        mToolBar = findViewById(R.id.toolbar);
        if (mToolBar != null) {
            mToolBar.setCenterTitle(title);

            mToolBar.setNavigationIcon(R.drawable.arrow_left);

            mToolBar.setNavigationOnClickListener(new BackClickListener(BaseActivity.this));

        }
    }

    /**
     * Unlike initTitleBar(), this turns immersive mode off and wires the left arrow to
     * onLeftClickListener, which finishes the activity by default. setContentView(int) has already
     * run the no-argument version by the time this is called.
     */
    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white_light));
            mTitleBar.setActionTextColor(getResources().getColor(R.color.white_light));
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_android_white);
            mTitleBar.setLeftClickListener(v -> onLeftClickListener());
        }
    }
}
