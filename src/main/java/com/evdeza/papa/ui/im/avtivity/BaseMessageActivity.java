/*
 * Base for chat screens: it wraps the subclass layout in a frame with a global notice view on top
 * and reads the account, uid and session customization from the intent. It also hosts the message
 * fragment returned by fragment(). onCreate runs, in order, the status bar, the layout, the
 * toolbar, intent parsing, the gold status request and the fragment switch. It then subscribes to
 * chat room events until onDestroy disposes the subscription. Events can open a
 * decoration-received dialog when a screen of this class is on top, or feed the notice view while
 * the screen is not stopped. The gold-bag action is added to or removed from the customization's
 * action list through updateGoldBagAction.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.signal.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.im.actions.GoldBagAction;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.market.model.ShoppingModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends UI {

    protected String account;
    protected String uid;
    protected SessionCustomization customization;
    protected CompositeDisposable disposable;
    /**
     * Set in onStop and cleared in onResume; while it is true, notice events are ignored.
     */
    private boolean stopped = false;
    private boolean resumed;

    ShoppingModel shoppingModel = new ShoppingModel();

    /**
     * Static package-private entry to the private updateGoldBagAction, for code outside the class
     * such as callbacks.
     */
    static void toggleGoldBagAction(BaseMessageActivity activity, boolean enabled) {
        activity.updateGoldBagAction(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate created the subscription.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    MessageFragment messageFragment;

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        stopped = false;
        if (noticeView != null) {
            noticeView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first; if it returns true, it has consumed the key and
        // the activity stays.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment and then to the customization, since either may have
        // started the request.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    protected void setStatusBar() {
        StatusBarUtil.setStatusBar(this, null);
    }
    private GlobalNoticeView noticeView;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's params are not applied; the notice view
        // is added after it, so it draws above the content.
        View conentView = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout rootView = new FrameLayout(this);
        rootView.addView(conentView);
        noticeView = new GlobalNoticeView(this);
        rootView.addView(noticeView);
        // Because onCreate calls this override, every subclass layout gets the notice overlay.
        super.setContentView(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        // The layout is set before initToolBar, and the toolbar before parseIntent, which adds
        // option buttons to it.
        setContentView(getContentViewId());
        initToolBar();
        parseIntent();
        fetchGoldStatus();
        // The returned fragment is kept for back-key and activity-result forwarding.
        messageFragment = (MessageFragment) switchContent(fragment());
        disposable = new CompositeDisposable();
        disposable.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            // Null events are skipped before dispatch.
            if (event == null) {
                return;
            }
            onReceiveChatRoomEvent(event);
        }));
    }

    private void addRightCustomViewOnActionBar(final UI activity, List<SessionCustomization.OptionsButton> optionsButtons) {
        // With no buttons or no toolbar, the action bar is left unchanged.
        if (optionsButtons == null || optionsButtons.size() == 0) {
            return;
        }

        ViewGroup actionBar = getToolBar();
        if (actionBar == null) {
            return;
        }

        // Each option becomes an ImageView with 10dp of horizontal padding per side, and all of
        // them sit in one container pinned right and vertically centered on the toolbar.
        LinearLayout customMenuView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nim_action_bar_custom_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (final SessionCustomization.OptionsButton optionsButton : optionsButtons) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(optionsButton.iconId);
            imageView.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            imageView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);

            // Clicks are routed through OptionsButtonClickListener with this activity and the
            // option.
            imageView.setOnClickListener(new OptionsButtonClickListener(this, optionsButton));

            customMenuView.addView(imageView, params);
        }

        Toolbar.LayoutParams toolbarParam = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        actionBar.addView(customMenuView, toolbarParam);
    }

    private void updateGoldBagAction(boolean enabled) {
        // Only the last action is inspected, and identity is by icon resource: enabling appends a
        // GoldBagAction unless the last one already uses the gold bag icon, and disabling removes
        // the last one only if it does. E.g. [A, B] enabled becomes [A, B, Gold], and a second
        // enable leaves it unchanged.
        ArrayList<BaseAction> actions = customization.actions;
        // A null or empty list is left alone, so enabling never creates the first entry.
        if (actions == null || actions.size() <= 0) {
            return;
        }
        BaseAction baseAction = actions.get(actions.size() - 1);
        if (enabled) {
            if (baseAction.getIconResId() != R.drawable.icon_gold_bag_action) {
                actions.add(new GoldBagAction());
            }
        } else if (baseAction.getIconResId() == R.drawable.icon_gold_bag_action) {
            actions.remove(baseAction);
        }
    }

    private void fetchGoldStatus() {
        // The reply is handled by a GoldStatusCallback that holds this activity.
        ApiManage.sendGoldStatus(new GoldStatusCallback(this));
    }

    private void parseIntent() {
        account = getIntent().getStringExtra("account");
        uid = getIntent().getStringExtra("my-plate-from-uid");

        // 定制化消息数据
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        // Without customization, no toolbar buttons are added.
        if (customization != null) {
            addRightCustomViewOnActionBar(this, customization.buttons);
        }
    }

    protected void onReceiveChatRoomEvent(RoomEvent event) {
        // 当前页面位于栈顶时提示收到的装扮
        if (ActivityStack.getTopActivity().getClass().equals(this.getClass()) &&
                event.getEvent() == 82) {
            // The cast relies on event 82 carrying a DecorationReceivedAttachment; a null
            // attachment is dropped by the dialog method.
            DecorationReceivedAttachment attachment = (DecorationReceivedAttachment) event.getCustomAttachment();
            showDecorationReceivedDialog(attachment);
        }

        // Past this point, events are dropped while stopped; the decoration dialog above is not
        // affected by this check.
        if (stopped) return;
        // Events 75 and 73 both make the notice view show a new notice; any other event is ignored
        // here.
        switch (event.getEvent()) {
            case 75:
                showGlobalNotification();
                break;
            case 73:
                showGlobalOpenBoxNotice();
                break;
        }
    }

    private void showDecorationReceivedDialog(DecorationReceivedAttachment attachment) {
        if (attachment == null) {
            return;
        }
        ConfirmDialog decorationReceivedTipDialog = new ConfirmDialog(this);
        // The message names the sender's nick and the item name; the ok button uses the use_now
        // text, and DecorationReceivedListener gets the attachment.
        decorationReceivedTipDialog.showTitledOkCancelDialog(getString(R.string.notice_title), "获得 " + attachment.nick + " 送的 " +
                attachment.propName + "赶紧换上装扮试试看吧~", true, new DecorationReceivedListener(this, attachment), R.string.use_now);
    }

    private void showGlobalNotification() {
        if (noticeView != null) {
            noticeView.onNewNotice();
        }
    }

    private void showGlobalOpenBoxNotice() {
        if (noticeView != null) {
            noticeView.onNewNotice();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing the notice view pairs with its resume() in onResume.
        stopped = true;
        if (noticeView != null) {
            noticeView.pause();
        }
    }

}
