/*
 * Shows a small popup near a tapped hall message with four actions on one target user: open their
 * profile, open the shop for them, send a gift, or follow or unfollow. The constructor inflates
 * the views and asks IPraiseCore whether the current user already follows the target. Answers come
 * back through the @CoreClient methods while this dialog is registered, from onCreate until it is
 * detached from the window. Each callback changes the UI or shows a toast only while the popup is
 * showing. Gifting hands off to a ChatGiftDialog whose HallGiftListener calls back into
 * showChargeDialog, and chargePending keeps those recharge prompts from stacking.
 */
package com.evdeza.papa.hall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.ui.im.actions.OkCancelDialogFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.praise.IPraiseClient;
import com.evdeza.xchat_core.praise.IPraiseCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

/**
 * 大厅消息点击弹窗
 */
public class HallMsgDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-visible so HallGiftListener can start the charge page with it.
     */
    Context context;
    private View rootView;
    private LinearLayout indexLayout, dressLayout, giftLayout, followLayout;
    private int positionX, positionY;
    private long targetUid;
    private String targetName;
    private ImageView followIcon;
    private TextView followText;
    /**
     * Mirrors the last follow state reported by a callback and picks which request the follow
     * button sends.
     */
    private boolean followed = false;
    private ChatGiftDialog giftDialog;

    public HallMsgDialog(@NonNull Context context, int x, int y, long targetUid, String targetName) {
        super(context, R.style.bottom_dialog_keyboard_invisible);
        this.context = context;
        this.positionX = x;
        // The popup is placed 20dp below the tapped point.
        this.positionY = y + DensityUtils.dip2px(20.0f);
        this.targetUid = targetUid;
        this.targetName = targetName;
        initViews();
    }

    private void showGiftDialog() {
        // Each new gift session clears the flag, so a fresh recharge prompt may be shown again.
        chargePending = false;
        if (giftDialog == null) {
            giftDialog = new ChatGiftDialog(context, targetName, targetUid);
            giftDialog.setListener(new HallGiftListener(this));
            // Dropping the reference on dismiss makes the next gift tap build a new dialog.
            giftDialog.setOnDismissListener(dialogInterface -> {
                giftDialog = null;
            });
        }
        if (!giftDialog.isShowing())
            giftDialog.show();
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        if (isShowing()) {
            ToastUtils.show("取消关注成功");
            updateFollowState(false);
        }
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String error) {
        if (isShowing()) {
            ToastUtils.show(error);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == indexLayout.getId()) {
            UserInfoByNewActivity.start(context, targetUid);
            dismiss();
        } else if (v.getId() == dressLayout.getId()) {
            ShoppingMallActivity.start(context, targetUid, 2);
            dismiss();
        } else if (v.getId() == giftLayout.getId()) {
            showGiftDialog();
            // The gift dialog is its own window, so closing this popup right after leaves the gift
            // dialog on screen.
            dismiss();
        } else if (v.getId() == followLayout.getId()) {
            // The follow state only changes when onPraise or onCanceledPraise arrives, so tapping
            // again before a reply sends the same request again.
            if (followed) {
                CoreManager.getCore(IPraiseCore.class).cancelPraise(targetUid);
            } else {
                CoreManager.getCore(IPraiseCore.class).praise(targetUid);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is what routes the IPraiseClient callbacks below to this instance.
        CoreManager.addClient(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops callbacks reaching a popup that is no longer on screen.
        CoreManager.removeClient(this);
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onIsLiked(boolean praised, long uid) {
        if (isShowing()) {
            updateFollowState(praised);
        }
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onIsLikedFail(String error) {
        if (isShowing()) {
            ToastUtils.show(error);
        }
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        if (isShowing()) {
            ToastUtils.show("关注成功，相互关注可成为好友哦！");
            updateFollowState(true);
        }
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String error) {
        if (isShowing()) {
            ToastUtils.show(error);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        setContentView(rootView, layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Near the bottom edge the popup is moved up. For example, if 180dp is 540px on a
        // 1920px-high screen, any y above 1380 is shifted up by 140dp. The field itself is
        // changed, so the shift is kept for later show calls.
        if (ScreenUtil.screenHeight - positionY < DensityUtils.dip2px(180.0f)) {
            positionY -= DensityUtils.dip2px(140.0f);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = positionY;
        Logger.d( "positinY=" + positionY + "   positionX=" + positionX );
        // The horizontal position is pinned to the left edge, and positionX is only logged.
        params.x = 0;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_hall_msg_click_show);
        super.show();
    }

    private void initViews() {
        // The view is inflated without a parent, and its size is set in show through WRAP_CONTENT
        // layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hall_msg_head_click, null);
        indexLayout = rootView.findViewById(R.id.ll_index);
        dressLayout = rootView.findViewById(R.id.ll_dress);
        giftLayout = rootView.findViewById(R.id.ll_gift);
        followLayout = rootView.findViewById(R.id.ll_follow);
        followIcon = rootView.findViewById(R.id.iv_follow);
        followText = rootView.findViewById(R.id.tv_follow);

        indexLayout.setOnClickListener(this);
        dressLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        // The answer comes back as onIsLiked, or onIsLikedFail, and sets the follow icon and text.
        CoreManager.getCore(IPraiseCore.class).isPraised(CoreManager.getCore(IAuthCore.class).getCurrentUid(), targetUid);

    }

    private boolean chargePending;

    /**
     * Package-private so HallGiftListener can call it when a send fails for lack of balance.
     */
    final void showChargeDialog() {
        if (chargePending) {
            return;
        }
        chargePending = true;
        // The context must be an Activity, because its fragment manager hosts the prompt.
        OkCancelDialogFragment.newInstance("余额不足，是否充值", (view, dialog) -> {
            if (view.getId() == R.id.btn_cancel) {
                dialog.dismiss();
            } else if (view.getId() == R.id.btn_ok) {
                ChargeActivity.start(context);
                dialog.dismiss();
            }
            // Either button clears the flag, so a later failed send can prompt again.
            chargePending = false;
        }).show(((Activity) context).getFragmentManager(), "charge");
    }

    /**
     * Keeps the follow flag and the icon and label in step, so the next follow tap sends the
     * opposite request.
     */
    private void updateFollowState(boolean follow) {
        followed = follow;
        if (follow) {
            followIcon.setImageResource(R.drawable.btn_dialog_hall_msg_click_follow);
            followText.setText("已关注");
        } else {
            followIcon.setImageResource(R.drawable.btn_dialog_hall_msg_click_unfollow);
            followText.setText("未关注");
        }
    }

}
