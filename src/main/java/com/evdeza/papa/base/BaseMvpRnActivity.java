/*
 * Base activity that combines the presenter/view pattern with RN screens. It wraps each content
 * view in a FrameLayout that can stack a GlobalNoticeView on top, and routes chat-room events and
 * RxBus string messages to notices and dialogs. onCreate opens the subscriptions and onDestroy
 * disposes them. The stopped flag, cleared in onResume and set in onStop, gates the global notice
 * events. The home menu item, key presses and activity results are offered to fragments before the
 * activity handles them.
 */
package com.evdeza.papa.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.common.permission.EasyPermissions;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.AbstractMvpRnActivity;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.papa.utils.LogUtil;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ActivityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * 需要使用mvp模式的同时有使用rn需求的定制版基类
 */
public abstract class BaseMvpRnActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends AbstractMvpRnActivity<V, P>
        implements ActivityMarker, ConnectiveChangedReceiver.NetworkChangeListener
        , EasyPermissions.PermissionCallbacks {

    /**
     * Created only by the two setContentView overloads and setRnContentView, and only when
     * showGlobalNotice() returns true; otherwise it stays null, so every use checks it first.
     */
    private GlobalNoticeView globalNoticeView;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed;
    /**
     * Built lazily by getDialogManager and shared by the RxBus dialog events, hideDialog and
     * onDestroy.
     */
    private ConfirmDialog dialogManager;
    /**
     * Held apart from compositeDisposable, but onDestroy disposes both.
     */
    private Disposable eventDisposable;
    /**
     * Created in onCreate, then disposed and set to null in onDestroy.
     */
    protected CompositeDisposable compositeDisposable;
    protected TitleBar titleBar;
    protected Activity activity;
    private PermissionActivity.PermissionCallback permissionCallback;

    /**
     * Package-visible so DecorationUseCallback can call useDecoration on it.
     */
    ShoppingModel shoppingModel = new ShoppingModel();
    /**
     * True from onStop until the next onResume; while set, onReceiveChatRoomEvent drops the global
     * notice events.
     */
    private boolean stopped = false;

    /**
     * 订阅dialog事件
     */
    private void subscribeDialogEvents() {
        // Listens for any String posted on the app-wide RxBus. "show" opens the progress dialog,
        // "hide" dismisses it, "noBanlance" opens a recharge prompt whose buttons post "hide"
        // back, and any other string is ignored.
        eventDisposable = RxBus.getDefault().toObservable(String.class).subscribe((Consumer<String>) (event) -> {
            if ("show".equals(event)) {
                getDialogManager().showProgressDialog(this, "加载中...", true);
            } else if ("hide".equals(event)) {
                getDialogManager().dismissDialog();
            } else if ("noBanlance".equals(event)) {
                getDialogManager().showOkCancelDialog("余额不足，请充值", true, new ChargeDialogCallback2(this));
            }
        }, error -> {

        });
    }

    public void hideDialog() {
        getDialogManager().dismissDialog();
    }

    /**
     * The first call builds a non-cancelable dialog; later calls return that same instance.
     */
    public ConfirmDialog getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new ConfirmDialog(this);
            dialogManager.setCancelable(false);
        }
        return dialogManager;

    }

    /**
     * True only when ActivityUtil reports this activity on top and no fragment is added. For
     * example, on top with an empty fragment list it returns true, and on top with one added
     * fragment it returns false.
     */
    public boolean isTopActive() {
        if (isTopActivity()) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() != 0) {
                int size = fragmentList.size();

                for (int i = 0; i < size; ++i) {
                    if (fragmentList.get(i) != null && fragmentList.get(i).isAdded()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;

    }

    public boolean isTopActivity() {
        return ActivityUtil.isTopActivity(this);
    }

    /**
     * Returns the first visible fragment in the FragmentManager's list order, or null if none is
     * visible.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            Iterator iterator = fragmentList.iterator();

            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        if (needSteepStateBar()) {
            setStatusBar();
        }
        this.activity = this;
        CoreManager.register(this);
        compositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) (event) -> {
                    if (event == null) {
                        return;
                    }

                    this.onReceiveChatRoomEvent(event);
                }));
        this.subscribeDialogEvents();
    }

    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Receiving notification of chatroom Event
     */
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        if (ActivityStack.getCurrentActivity().getClass().equals(this.getClass())) {
            if (event.getEvent() == 82) {
                // Runs before the stopped check, so the decoration dialog can appear even while
                // the activity is stopped.
                this.showDecorationReceivedDialog((DecorationReceivedAttachment) event.getCustomAttachment());
            }
        }

        if (stopped) {
            return;
        }

        // Only the two global notice event codes are gated by stopped; other codes are ignored
        // here.
        int eventType = event.getEvent();
        switch (eventType) {
            case 73:
                this.showGlobalOpenBoxNotice();
                break;
            case 75:
                this.showGlobalNotification();
                break;
        }
    }

    private void showDecorationReceivedDialog(DecorationReceivedAttachment customAttachment) {
        if (customAttachment == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        String title = this.getString(R.string.notice_title);
        String message = "获得 " + customAttachment.nick + " 送的 " + customAttachment.propName + "赶紧换上装扮试试看吧~";
        // The callback keeps the attachment so that confirming can equip its propId.
        dialog.showOkDialog(title, message, true, new DecorationUseCallback(this, customAttachment), R.string.use_now);
    }

    private void showGlobalNotification() {
        if (this.globalNoticeView != null) {
            this.globalNoticeView.onNewNotice();
        }

    }

    private void showGlobalOpenBoxNotice() {
        // Subclasses can override canShowGlobalOpenBoxNotice to suppress only this notice;
        // showGlobalNotification does not consult it.
        if (this.globalNoticeView != null && this.canShowGlobalOpenBoxNotice()) {
            this.globalNoticeView.onNewNotice();
        }

    }

    protected boolean canShowGlobalOpenBoxNotice() {
        return true;
    }

    protected void setStatusBar() {
        StatusBarUtil.setStatusBar(this, null);
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    public void onPermissionsAllGranted() {
        if (this.permissionCallback != null) {
            this.permissionCallback.onGranted();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a dialog with a settings button and a cancel button, listing the denied perms.
        EasyPermissions.showPermissionDeniedDialog(this, this.getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions gets this activity as the receiver of its granted and denied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing unless the layout contains R.id.title_bar. Immersive mode is set only on SDK 19
     * or later and when needSteepStateBar() is true. Only setContentView(int) calls this
     * automatically.
     */
    public void initTitleBar() {
        this.titleBar = this.findViewById(R.id.title_bar);
        if (this.titleBar != null) {
            if (Build.VERSION.SDK_INT >= 19 && this.needSteepStateBar()) {
                this.titleBar.setImmersive(true);
            }

            this.titleBar.setTitleColor(this.getResources().getColor(R.color.color_333333));
            this.titleBar.setActionTextColor(this.getResources().getColor(R.color.color_333333));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            Fragment fragment = this.getTopFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                boolean handled = fragment.onOptionsItemSelected(item);
                if (handled) {
                    return true;
                }
            }

            this.onBackPressed();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = this.getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            boolean handled = ((BaseFragment) fragment).onKeyDown(keyCode, event);
            if (handled) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (this.compositeDisposable != null) {
            this.compositeDisposable.dispose();
            this.compositeDisposable = null;
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        hideDialog();
        super.onDestroy();
        CoreManager.unregister(this);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard for whichever view has focus before the activity pauses.
        this.hideIME();
        this.resumed = false;
        super.onPause();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // For feature 8 on a menu whose class is named MenuBuilder, this calls
        // setOptionalIconsVisible(true) by reflection so that overflow items show icons. Any
        // exception is swallowed and super still runs.
        if (featureId == 8 && menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, true);
            } catch (Exception e) {
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void setContentView(View rootView) {
        // The notice view is added after the root view, so it is drawn above it. Unlike the int
        // overload, this sets no watch listener and does not call initTitleBar.
        FrameLayout contentView = new FrameLayout(this);
        contentView.addView(rootView);
        if (this.showGlobalNotice()) {
            this.globalNoticeView = new GlobalNoticeView(this);
            contentView.addView(this.globalNoticeView);
        }

        super.setContentView(contentView);
    }

    protected boolean showGlobalNotice() {
        return true;
    }

    protected GlobalNoticeView.OnWatchClickListener getWatchViewClickListener() {
        return null;
    }


    @Override
    public void setContentView(int resId) {
        // The layout is inflated with a null parent and then wrapped. The watch listener comes
        // from getWatchViewClickListener, which returns null by default.
        View layoutView = LayoutInflater.from(this).inflate(resId, null);
        FrameLayout contentView = new FrameLayout(this);
        contentView.addView(layoutView);
        if (this.showGlobalNotice()) {
            this.globalNoticeView = new GlobalNoticeView(this);
            this.globalNoticeView.setWatchViewClickListener(this.getWatchViewClickListener());
            contentView.addView(this.globalNoticeView);
        }

        super.setContentView(contentView);
        // Runs after super.setContentView, so findViewById can find the title bar.
        this.initTitleBar();
    }

    //处理要显示为RN界面的情况
    public void setRnContentView(View rootView) {
        // Uses addContentView, so the wrapper sits on top of any existing content instead of
        // replacing it. A new notice view replaces the field reference if one already existed.
        FrameLayout contentView = new FrameLayout(this);
        contentView.addView(rootView);
        if (this.showGlobalNotice()) {
            this.globalNoticeView = new GlobalNoticeView(this);
            contentView.addView(this.globalNoticeView);
        }

        super.addContentView(contentView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    protected void onResume() {
        // Clears stopped so that notice events flow again, and resumes the notice view.
        super.onResume();
        this.stopped = false;
        this.resumed = true;
        if (this.globalNoticeView != null) {
            this.globalNoticeView.resume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Sets stopped and pauses the notice view so that it stops reacting while the activity is
        // hidden.
        super.onStop();
        this.stopped = true;
        if (this.globalNoticeView != null) {
            this.globalNoticeView.pause();
        }

    }

    public void showLoading(View view) {
        // Uses 0 for both background colors; the three-argument version does nothing here, so
        // subclasses supply the behaviour.
        this.showLoading(view, 0, 0);
    }

    public void showLoading(View view, int startBackgroundColor, int endBackgroundColor) {
    }

    @Override
    public void mobileDataChange2Wifi() {
    }

    @Override
    public void wifiChange2MobileData() {
    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = this.getSupportFragmentManager();
        if (null != fm.getFragments() && fm.getFragments().size() > 0) {
            for (int i = 0; i < fm.getFragments().size(); ++i) {
                Fragment fragment = fm.getFragments().get(i);
                if (null == fragment) {
                    LogUtil.log("Activity no fragment");
                } else {
                    this.dispatchActivityResult(fragment, requestCode, resultCode, data);
                }
            }
        }

    }

    /**
     * Depth-first: the parent receives the result before its children, and null children are
     * skipped.
     */
    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (null != childFragments) {
            Iterator iterator = childFragments.iterator();

            while (iterator.hasNext()) {
                Fragment child = (Fragment) iterator.next();
                if (null != child) {
                    this.dispatchActivityResult(child, requestCode, resultCode, data);
                }
            }
        }

    }

    /**
     * Does nothing when no view has focus.
     */
    public void hideIME() {
        View view = this.getCurrentFocus();
        if (view != null) {
            this.hideIME(view);
        }

    }

    public void hideIME(View target) {
        // Uses the application context's input method service and hides the keyboard only when
        // that service reports itself active.
        InputMethodManager imm = (InputMethodManager) BasicConfig.INSTANCE.getAppContext().getSystemService("input_method");
        if (null != imm && imm.isActive()) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }

    }

    public void showIME(View target) {
        // A null target falls back to the focused view; if nothing has focus, the method returns
        // without showing the keyboard.
        if (target == null) {
            target = this.getCurrentFocus();
            if (target == null) {
                return;
            }
        }

        InputMethodManager imm = (InputMethodManager) BasicConfig.INSTANCE.getAppContext().getSystemService("input_method");
        imm.showSoftInput(target, 2);
    }
}
