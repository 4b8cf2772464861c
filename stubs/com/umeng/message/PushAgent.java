// Stand-in for Umeng push's com.umeng.message.PushAgent. No push channel exists here: register
// gives this install a device token (kept in the app's preferences, as the SDK keeps it) and
// reports it on the main thread; it fails before UMConfigure.init.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private Class<? extends Service> pushIntentServiceClass;
    private long appStartTime;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new PushAgent(context);
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = UMConfigure.isInit() ? token() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) callback.onSuccess(token);
            else callback.onFailure("-1", "push not initialised");
        });
    }

    private String token() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public String getRegistrationId() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("device_token", "");
    }

    /** Service that gets the push messages (a UmengMessageService). */
    public <T extends Service> void setPushIntentServiceClass(Class<T> clazz) {
        // Only stored here; the Umeng SDK hands each received push to this service, but none
        // arrives in this stub.
        pushIntentServiceClass = clazz;
    }

    /** Counts the app start for push statistics. */
    public void onAppStart() {
        // Only notes the time; the SDK's onAppStart reports the start to Umeng.
        appStartTime = System.currentTimeMillis();
    }
}
