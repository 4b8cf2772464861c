/*
 * Turns each push delivered by the Umeng message service into a system notification whose tap
 * opens MainActivity as a new task. The body extra is parsed as JSON into a UMessage; its title
 * and text fill the notification and its extra map supplies the launch extras.
 */
package com.evdeza.papa.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.signal.MainActivity;
import com.bytedance.signal.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟推送: each push shows a notification; tapping it starts the launcher with the push's
 * "skipType" (2 a room, skipUri its uid; 3 a web page, skipUri its address) and "skipUri".
 */
public class UmengNotificationService extends UmengMessageService {

    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessage(Context context, Intent intent) {
        UMessage msg;
        try {
            // A missing or malformed body drops the push without any notification.
            msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent launch = new Intent(context, MainActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (msg.extra != null && !TextUtils.isEmpty(msg.extra.get("skipType"))) {
            try {
                // A skipType that is not a whole number leaves the launch intent without both
                // extras, since skipUri is put only after the parse succeeds.
                launch.putExtra("skipType", Integer.parseInt(msg.extra.get("skipType")));
                launch.putExtra("skipUri", msg.extra.get("skipUri"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The current time cut to an int serves as both request code and notification id, so each
        // push gets its own PendingIntent with its own extras instead of FLAG_UPDATE_CURRENT
        // rewriting an earlier one, and a new notification does not replace the last.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.papa_logo)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
