/*
 * Start and stop are plain startService and stopService calls; nothing binds to the service and
 * onStartCommand does no work.
 */
package com.evdeza.papa.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evdeza.xchat_core.im.message.HttpRequestMsgManager;

/**
 * 请求接口服务: runs while the main screen lives, so the process keeps the priority of a running
 * service and the room's requests (mic polling, the public screen's messages) go on in the
 * background. It does no work of its own; stopping it drops the message ids still queued.
 */
public class RequestService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, RequestService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, RequestService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so after the process is killed the service stays stopped until start is
        // called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every stop, so a later start begins with an empty id queue.
        HttpRequestMsgManager.getInstance().clearIds();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
