/*
 * Every object goes through save and read: one shared Gson turns it into JSON under a fixed key
 * and back into the requested class. Writes use apply, so they return before the data reaches
 * disk. Two flags are stored as plain booleans next to the JSON values.
 */
package com.evdeza.xchat_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.TicketInfo;
import com.evdeza.xchat_core.gift.GiftListInfo;
import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.initial.bean.WebPage;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 本地缓存：登录账号、ticket、IM登录信息、礼物列表、客服信息和网页地址，以JSON存在SharedPreferences里
 */
public class DemoCache {

    private static final String PREFS = "demo_cache";
    private static final Gson gson = new Gson();

    private static StatusBarNotificationConfig notificationConfig;

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(BasicConfig.INSTANCE.getAppContext());
    }

    private static void save(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so the matching read then returns null.
        prefs().edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private static <T> T read(SharedPreferences prefs, String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // A missing key returns null without calling Gson.
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        save("account_info", accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return read(prefs(), "account_info", AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        save("ticket_info", ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return read(prefs(), "ticket_info", TicketInfo.class);
    }

    /**
     * Kept after each IM login so the IM SDK can log in again on the next start; null clears it.
     */
    public static void saveLoginInfo(LoginInfo loginInfo) {
        // Stored as a two-element array, account first and token second; loginInfo builds a
        // LoginInfo from it again.
        save("login_info", loginInfo == null ? null : new String[]{loginInfo.getAccount(), loginInfo.getToken()});
    }

    /**
     * The last IM login, or null when there is none. Runs before BasicConfig has a context.
     */
    public static LoginInfo loginInfo(Context context) {
        // Uses the given context instead of prefs(); both open the same "demo_cache" file.
        String[] info = read(prefs(context), "login_info", String[].class);
        return info == null ? null : new LoginInfo(info[0], info[1]);
    }

    public static void saveGiftList(GiftListInfo giftListInfo) {
        save("gift_list", giftListInfo);
    }

    public static GiftListInfo readGiftList() {
        return read(prefs(), "gift_list", GiftListInfo.class);
    }

    public static void savePagesInfo(WebPage webPage) {
        save("pages_info", webPage);
    }

    public static WebPage readPagesInfo() {
        return read(prefs(), "pages_info", WebPage.class);
    }

    public static void saveContactInfo(Contact contact) {
        save("contact_info", contact);
    }

    public static Contact readContactInfo() {
        return read(prefs(), "contact_info", Contact.class);
    }

    public static void setDecorationUnread(boolean unread) {
        prefs().edit().putBoolean("decoration_unread", unread).apply();
    }

    public static boolean getDecorationUnread() {
        // False until setDecorationUnread has stored a value.
        return prefs().getBoolean("decoration_unread", false);
    }

    public static void saveFirstInto(boolean firstInto) {
        prefs().edit().putBoolean("first_into", firstInto).apply();
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
