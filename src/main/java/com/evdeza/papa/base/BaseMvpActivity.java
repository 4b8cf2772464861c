/*
 * Base activity for MVP screens. It wraps whatever is passed to either setContentView in a
 * FrameLayout, with an optional global notice banner on top, shows loading, no-data and
 * network-error fragments in a status_layout container, and passes activity results, key presses
 * and the home menu item on to fragments. onCreate sets up the status bar, registers with
 * CoreManager and subscribes to chat room events; onReceiveChatRoomEvent turns those events into
 * decoration dialogs or banner notices, and onDestroy disposes the subscription and unregisters.
 * Each onResume subscribes to RxBus string commands until the next pause. The stopped flag, set in
 * onStop and cleared in onResume, suppresses banner notices while the activity is hidden.
 */
package com.evdeza.papa.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.common.AbsStatusFragment;
import com.evdeza.papa.common.LoadingFragment;
import com.evdeza.papa.common.NetworkErrorFragment;
import com.evdeza.papa.common.NoDataFragment;
import com.evdeza.papa.common.permission.EasyPermissions;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.common.widget.StatusLayout;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.AbstractMvpActivity;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.papa.utils.LogUtil;
import com.evdeza.papa.utils.PreferenceHelper;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ActivityUtil;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Method;
import java.util.List;

/**
 * <p> MVPActivity基类
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpActivity<V, P>
		implements ActivityMarker, ConnectiveChangedReceiver.NetworkChangeListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Single shared dialog, created lazily by getDialogManager and reused by the waiting, progress
	 * and recharge prompts.
	 */
	private ConfirmDialog dialog;
	/**
	 * True only between onResume and onPause.
	 */
	private boolean resumed;

	////////////////////////////////////以下标题栏/////////////////////////////////////////
	protected TitleBar titleBar;

	/**
	 * Holds the chat room event subscription made in onCreate; onDestroy disposes it and sets it
	 * to null.
	 */
	protected CompositeDisposable chatRoomSubscription;

	protected Activity currentActivity;

	/**
	 * Walks the fragment tree depth-first, parent before children. For example, if fragment A has
	 * child B and B has child C, the order of calls is A, B, C.
	 */
	private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		fragment.onActivityResult(requestCode, resultCode, data);
		List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
		if (childFragments != null) {
			for (Fragment childFragment : childFragments) {
				if (childFragment != null) {
					dispatchActivityResult(childFragment, requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * Only the most recent callback is kept, so a second checkPermission call before the first
	 * request resolves replaces the earlier callback.
	 */
	private PermissionActivity.PermissionCallback permissionCallback;

	protected boolean isValid() {
		if (isFinishing() || isDestroyed()) {
			return false;
		}
		return true;
	}

	/**
	 * If every permission is already held, the callback runs at once. Otherwise a request is made
	 * with code 123 and errStr as the rationale, and the callback runs later from
	 * onPermissionsAllGranted; denials go to onPermissionsDenied instead.
	 */
	public void checkPermission(PermissionActivity.PermissionCallback permissionCallback, int errStr, String... perms) {
		this.permissionCallback = permissionCallback;
		if (EasyPermissions.hasPermissions(this, perms)) {
			if (this.permissionCallback != null) {
				this.permissionCallback.onGranted();
			}
		} else {
			EasyPermissions.requestPermissions(this, getString(errStr),
					123, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the system result so EasyPermissions can call back into the PermissionCallbacks
		// methods of this class.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsAllGranted() {
		if (permissionCallback != null) {
			permissionCallback.onGranted();
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Shows a dialog listing the denied permissions, with setting and cancel buttons.
		EasyPermissions.showDeniedPermissionsDialog(this, getString(R.string.perm_tip),
				R.string.setting,
				R.string.cancel,
				null, perms);
	}

	protected void setStatusBar() {
		StatusBarUtil.setTranslucent(this, null);
	}

	/**
	 * Hook checked in onCreate and initTitleBar; returning false skips the translucent status bar
	 * and the immersive title bar.
	 */
	protected boolean needSteepStateBar() {
		return true;
	}

	/**
	 * Hook read by both setContentView overloads; returning false means no notice banner is added.
	 */
	protected boolean showGlobalNotice() {
		return true;
	}

	//////状态栏初始化结束//////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 把结果分发给所有fragment及其子fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Every top-level fragment and all of its descendants receive the same result; null
		// entries are logged and skipped.
		if (!(fragmentManager.getFragments() == null || fragmentManager.getFragments().size() <= 0)) {
			for (int index = 0; index < fragmentManager.getFragments().size(); index++) {
				Fragment fragment = fragmentManager.getFragments().get(index);
				if (fragment == null) {
					LogUtil.print((Object) "Activity no fragment");
				} else {
					dispatchActivityResult(fragment, requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the subscription below, because the add call needs it.
		chatRoomSubscription = new CompositeDisposable();

		if (needSteepStateBar()) {
			setStatusBar();
		}
		this.currentActivity = this;

		CoreManager.register(this);

		// Null events are dropped before onReceiveChatRoomEvent, so overrides never see a null
		// event.
		chatRoomSubscription.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe((Consumer<RoomEvent>) roomEvent -> {
			if (roomEvent == null) {
				return;
			}

			onReceiveChatRoomEvent(roomEvent);
		}));
	}

	@Override
	protected void onDestroy() {
		// Disposed before super.onDestroy so no chat room event reaches an activity that is being
		// torn down.
		if (chatRoomSubscription != null) {
			chatRoomSubscription.dispose();
			chatRoomSubscription = null;
		}
		// Goes through getDialogManager, so a dialog is created first if none existed.
		dismissDialog();
		super.onDestroy();
		CoreManager.unregister(this);
	}

	public boolean checkActivityValid() {
		return ActivityUtil.isActivityValid(this);
	}

	/**
	 * The dialog is made non-cancelable, so back presses don't dismiss the progress dialogs shown
	 * through it.
	 */
	public ConfirmDialog getDialogManager() {
		if (dialog == null) {
			dialog = new ConfirmDialog(this);
			dialog.setCancelable(false);
		}
		return dialog;
	}

	public void dismissDialog() {
		getDialogManager().dismissDialog();
	}

	public void showWaitingDialog() {
		getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
	}

	/**
	 * Sets up a non-immersive bar with a white back arrow whose click goes to onLeftClickListener,
	 * which finishes the activity unless overridden.
	 */
	public void initTitleBar(String title) {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setTitle(title);
			titleBar.setImmersive(false);
			titleBar.setLeftImageResource(R.drawable.icon_arrow_android_white);
			titleBar.setTitleColor(getResources().getColor(R.color.white_light));
			titleBar.setActionTextColor(getResources().getColor(R.color.white_light));
			titleBar.setLeftClickListener(v -> onLeftClickListener());
		}
	}

	/**
	 * Called from setContentView(int) after the layout is attached; it does nothing if the layout
	 * has no title_bar view.
	 */
	public void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (needSteepStateBar()) {
					titleBar.setImmersive(true);
				}
			}
			titleBar.setTitleColor(getResources().getColor(R.color.white_light));
			titleBar.setActionTextColor(getResources().getColor(R.color.white_light));
		}
	}

	protected void onLeftClickListener() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		resumed = true;
		// bindUntilEvent(PAUSE) ends this subscription at the next pause, so each resume has one
		// live subscriber. Without it, every resume would add another, and one "show" message
		// would open the dialog several times. The empty error handler swallows stream errors,
		// though an error still ends the subscription.
		RxBus.get().toObservable(String.class).compose(this.bindUntilEvent(
				ActivityEvent.PAUSE)).subscribe((Consumer<String>) s -> {
			if ("show".equals(s)) {
				getDialogManager().showProgressDialog(this, "加载中...", true);
			} else if ("hide".equals(s)) {
				getDialogManager().dismissDialog();
			} else if ("noBanlance".equals(s)) {
				getDialogManager().showOkCancelDialog("余额不足，请充值", true, new ChargeDialogCallback(this));
			}
		}, t -> {
		});
		if (globalNotificationView != null) {
			globalNotificationView.resume();
		}
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before the activity loses focus, so it does not stay open over the
		// next screen.
		hideIME();
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The floating view is attached and shown only when this preference is true; it defaults
		// to false.
		if (PreferenceHelper.getInstance().getBoolean("app_http_logger_name", false)) {
			com.imuxuan.floatingview.FloatingView.get()
					.attach(this);
			com.imuxuan.floatingview.FloatingView.get()
					.icon(R.mipmap.papa_logo);
			com.imuxuan.floatingview.FloatingView.get()
					.listener(new FloatingLoggerClickListener(this));
			com.imuxuan.floatingview.FloatingView.get()
					.add();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detached on every stop, whether or not onStart attached it.
		com.imuxuan.floatingview.FloatingView.get()
				.detach(this);
		stopped = true;
		if (globalNotificationView != null) {
			globalNotificationView.pause();
		}
	}

	public boolean isTopActivity() {
		return ActivityUtil.isTopActivity(this);
	}

	/**
	 * True only when this is the top activity and no fragment is currently added, meaning the
	 * activity's own content is in front.
	 */
	public boolean isTopActive() {
		if (!isTopActivity()) {
			return false;
		} else {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments != null && fragments.size() != 0) {
				for (int i = 0, size = fragments.size(); i < size; i++) {
					if (fragments.get(i) != null && fragments.get(i).isAdded()) {
						return false;
					}
				}
			}
			return true;
		}
	}

	@Override
	public void connectiveWifi() {
		isTopActive();
	}

	@Override
	public void wifiChange2MobileData() {

	}

	@Override
	public void connectiveMobileData() {
		isTopActive();
	}

	@Override
	public void mobileDataChange2Wifi() {

	}

	@Override
	public void change2NoConnection() {
		isTopActive();
	}

	/**
	 * Returns the first visible fragment in FragmentManager list order, or null if none is
	 * visible.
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

	public void hideIME() {
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			hideIME(currentFocus);
		}
	}

	public void hideIME(View v) {
		// Uses the application context's InputMethodManager; the token of the given view picks the
		// window whose keyboard is hidden.
		InputMethodManager inputMethodManager = (InputMethodManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void showIME(View view) {
		// With a null view the focused view is used instead, and nothing happens if no view has
		// focus.
		if (view == null) {
			view = getCurrentFocus();
			if (view == null) {
				return;
			}
		}
		InputMethodManager imm = (InputMethodManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public void toast(int resId) {
		// Both toast forms default to Toast.LENGTH_SHORT and show through the application context.
		toast(resId, Toast.LENGTH_SHORT);
	}

	public void toast(int resId, int duration) {
		ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), resId, duration);
	}

	public void toast(String resId) {
		toast(resId, Toast.LENGTH_SHORT);
	}

	public void toast(String resId, int duration) {
		ToastUtil.showText(BasicConfig.INSTANCE.getAppContext(), resId, duration);
	}

	public void showLoading() {
		// Passes zero for both resources and leaves their handling to LoadingFragment.
		showLoading(0, 0);
	}

	public void showNoData() {
		showNoData(0, "");
	}

	public void showPageLoading() {
		if (!checkActivityValid()) {
			return;
		}
		// Relies on the parent of loading_more being a StatusLayout; the cast below fails for any
		// other parent.
		View loadingMore = findViewById(R.id.loading_more);
		if (loadingMore == null) return;
		StatusLayout statusLayout = (StatusLayout) loadingMore.getParent();

		statusLayout.showLoadingMore();
	}

	@SuppressLint("ResourceType")
	public void showLoading(int iconRes, int loadingTextRes) {
		if (!checkActivityValid()) {
			return;
		}

		View mContainerView = findViewById(R.id.status_layout);
		// A container without a positive id (View.NO_ID is -1) can't host a fragment transaction,
		// so nothing is shown.
		if (mContainerView == null || mContainerView.getId() <= 0) {
			return;
		}
		LoadingFragment statusFragment = LoadingFragment.newInstance(iconRes, loadingTextRes);
		// The STATUS_TAG tag is what lets hideStatus find the fragment later, and replace swaps
		// out any earlier status fragment. commitAllowingStateLoss avoids the exception a plain
		// commit throws after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(mContainerView.getId(),
				statusFragment, "STATUS_TAG").commitAllowingStateLoss();
	}

	@SuppressLint("ResourceType")
	public void showNoData(int iconRes, CharSequence tips) {
		if (!checkActivityValid()) {
			return;
		}
		View mContainerView = findViewById(R.id.status_layout);

		if (mContainerView == null || mContainerView.getId() <= 0) {
			return;
		}

		AbsStatusFragment statusFragment = NoDataFragment.newInstance(iconRes, tips);
		// Tapping reload calls onReloadDate through getLoadListener.
		statusFragment.setOnReloadListener(getLoadListener());
		getSupportFragmentManager().beginTransaction().replace(mContainerView.getId(),
				statusFragment, "STATUS_TAG").commitAllowingStateLoss();
	}

	/**
	 * 加载失败,页面加载重试
	 */
	@SuppressLint("ResourceType")
	public void showNetworkErr() {
		if (!checkActivityValid()) {
			return;
		}
		View view = findViewById(R.id.status_layout);

		if (view == null || view.getId() <= 0) {
			return;
		}

		AbsStatusFragment statusFragment = new NetworkErrorFragment();
		statusFragment.setOnReloadListener(getLoadListener());
		getSupportFragmentManager().beginTransaction().replace(view.getId(),
				statusFragment, "STATUS_TAG").commitAllowingStateLoss();
	}

	public void showNoData(CharSequence tips) {
		showNoData(0, tips);
	}

	public void showLoading(View v) {
		showLoading(v, 0, 0);
	}

	public void showLoading(View v, int iconRes, int loadingTextRes) {

	}


	public View.OnClickListener getLoadListener() {
		return v -> onReloadDate();
	}

	/**
	 * No-op by default; subclasses override it to retry loading after a no-data or network-error
	 * screen.
	 */
	public void onReloadDate() {

	}

	public void hideStatus() {
		// Removes whichever status fragment is showing, and does nothing if none is showing.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}


	/**
	 * Set in onStop and cleared in onResume; while true, onReceiveChatRoomEvent skips banner
	 * notices.
	 */
	private boolean stopped = false;

	private GlobalNoticeView globalNotificationView;

	/**
	 * 重写setContentView，添加全服通知的View
	 *
	 * @param layoutResId
	 */
	@Override
	public void setContentView(int layoutResId) {
		// Inflated with no parent, then placed in a new FrameLayout.
		View view = LayoutInflater.from(this).inflate(layoutResId, null);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(view);
		// The banner is added after the content, so it draws on top of it.
		if (showGlobalNotice()) {
			globalNotificationView = new GlobalNoticeView(this);
			globalNotificationView.setHiddenSendGiftGlobalNotice(isHiddenSendGiftGlobalNotice());
			globalNotificationView.setWatchViewClickListener(getWatchViewClickListener());
			frameLayout.addView(globalNotificationView);
		}
		super.setContentView(frameLayout);
		// Runs after super.setContentView, so findViewById can find title_bar.
		initTitleBar();
	}

	protected GlobalNoticeView.OnWatchClickListener getWatchViewClickListener() {
		return null;
	}

	protected boolean isHiddenSendGiftGlobalNotice() {
		return false;
	}

	protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
		// Compares classes, not instances, so any instance of this class matches when the top
		// activity is of the same class. For event 82 the attachment is cast to
		// DecorationReceivedAttachment.
		if (ActivityStack.getTopActivity().getClass().equals(this.getClass())) {
			if (roomEvent.getEvent() == 82) {
				DecorationReceivedAttachment attachment = (DecorationReceivedAttachment) roomEvent.getCustomAttachment();
				showDecorationReceivedDialog(attachment);
			}
		}
		// The decoration dialog above is checked before this flag, so it can still appear while
		// the activity is stopped; only the banner events 73 and 75 are skipped.
		if (stopped) {
			return;
		}
		switch (roomEvent.getEvent()) {
			case 73:
				showGlobalOpenBoxNotice();
				break;
			case 75:
				showGlobalNotification();
				break;
			default:
				break;
		}
	}

	private void showDecorationReceivedDialog(DecorationReceivedAttachment attachment) {
		if (attachment == null) {
			return;
		}
		// A separate dialog, so it doesn't replace a progress dialog held by getDialogManager.
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.showOkCancelDialog(getString(R.string.notice_title), "获得 " + attachment.nick + " 送的 " + attachment.propName + "赶紧换上装扮试试看吧~", true, new UseDecorationClickListener(this, attachment),
				R.string.use_now);
	}

	private void showGlobalNotification() {
		if (globalNotificationView != null) {
			globalNotificationView.onNewNotice();
		}
	}

	private void showGlobalOpenBoxNotice() {
		// Subclasses can turn off event 73 notices through isGlobalOpenBoxNoticeEnabled while
		// still getting event 75 notices.
		if (globalNotificationView != null && isGlobalOpenBoxNoticeEnabled()) {
			globalNotificationView.onNewNotice();
		}
	}

	protected boolean isGlobalOpenBoxNoticeEnabled() {
		return true;
	}

	/**
	 * A new ShoppingModel is created with each activity instance and has package access.
	 */
	ShoppingModel shoppingModel = new ShoppingModel();

	/**
	 * 重写setContentView
	 *
	 * @param view
	 */
	@Override
	public void setContentView(View view) {
		// This form adds the banner without the gift-notice and watch-click settings of the
		// layout-resource form, and it does not call initTitleBar.
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(view);
		if (showGlobalNotice()) {
			globalNotificationView = new GlobalNoticeView(this);
			frameLayout.addView(globalNotificationView);
		}
		super.setContentView(frameLayout);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// Only menus whose class is named MenuBuilder are handled. Reflection calls its
			// setOptionalIconsVisible(true) so icons show in the overflow menu, and any failure is
			// ignored.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					method.setAccessible(true);
					method.invoke(menu, true);
				} catch (Exception ignored) {
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here. The top BaseFragment gets the first chance to
		// consume it; otherwise onBackPressed runs and the item counts as handled.
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		Fragment topFragment = getTopFragment();
		if (topFragment != null) {
			if (topFragment instanceof BaseFragment && ((BaseFragment) topFragment).onOptionsItemSelected(item)) {
				return true;
			}
		}
		onBackPressed();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The top BaseFragment can consume the key first; otherwise default activity handling
		// applies.
		Fragment topFragment = getTopFragment();
		if (topFragment != null) {
			if (topFragment instanceof BaseFragment && ((BaseFragment) topFragment).onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
