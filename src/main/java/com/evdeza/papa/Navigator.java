/*
 * Static entry points that open app screens. Most build an explicit Intent for the target activity
 * and start it from the given context. A few hand off to the target's own start or launch helper,
 * and three open web pages whose addresses come from the cached WebPage info. Profile screens
 * receive the user id as a long extra under "userId".
 */
package com.evdeza.papa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evdeza.papa.avroom.activity.UserOnlineActivity;
import com.evdeza.papa.reactnative.RNRoomRankViewActivity;
import com.evdeza.papa.ui.login.AddUserInfoActivity;
import com.evdeza.papa.ui.login.ForgetPswActivity;
import com.evdeza.papa.ui.login.RegisterActivity;
import com.evdeza.papa.ui.setting.SettingActivity;
import com.evdeza.papa.ui.user.UserInfoModifyActivity;
import com.evdeza.papa.ui.user.UserModifyPhotosActivity;
import com.evdeza.papa.ui.wallet.WalletActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.initial.bean.WebPage;

public class Navigator {

    public static void openUserInfoModify(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void openAddUserInfo(Context context) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hands off to the screen's own launch helper instead of building an Intent here.
     */
    public static void openRoomRank(Context context) {
        RNRoomRankViewActivity.launch(context);
    }

    public static void openForgetPassword(Context context) {
        Intent intent = new Intent(context, ForgetPswActivity.class);
        context.startActivity(intent);
    }

    public static void openRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void openUserOnline(Context context) {
        Intent intent = new Intent(context, UserOnlineActivity.class);
        context.startActivity(intent);
    }

    /**
     * The user protocol page opens only when the cached page info exists and holds a non-empty
     * URL. Otherwise the call does nothing and shows no message.
     */
    public static void openUserProtocol(Context context) {
        WebPage pageInfo = DemoCache.readPagesInfo();
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getUserProtocol())) {
            CommonWebViewActivity.start(context, pageInfo.getUserProtocol());
        }
    }

    /**
     * Same rule as openUserProtocol, using the guide URL.
     */
    public static void openGuide(Context context) {
        WebPage pageInfo = DemoCache.readPagesInfo();
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getGuide())) {
            CommonWebViewActivity.start(context, pageInfo.getGuide());
        }
    }

    public static void openWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the other helpers, this one takes an Activity and starts from it.
     */
    public static void openUserModifyPhotos(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * Same rule for the contact URL: a missing cache or an empty URL leaves the caller on its
     * current screen.
     */
    public static void openContactPage(Context context) {
        WebPage pageInfo = DemoCache.readPagesInfo();
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getContact())) {
            CommonWebViewActivity.start(context, pageInfo.getContact());
        }
    }

}
