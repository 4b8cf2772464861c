/*
 * Runs a timer that opens one box per tick through the room Api until a result reports no keys
 * left, a request fails or stop is called. The static fields are shared with the screens:
 * isRunning follows start and stop, while boxType, openFlag and openOption are read again at every
 * tick, so a change applies from the next opening.
 */
package com.evdeza.papa.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.papa.utils.AppUtils;
import com.evdeza.xchat_core.room.Api;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 自动砸蛋: opens one box of boxType every few seconds until the keys run out, an opening fails or
 * the service is stopped. Each result goes out on the RxBus for the box screen.
 */
public class OpenBoxService extends Service {

    /**
     * Set by start and cleared by stop, so the screens read the state at once.
     */
    public static boolean isRunning;
    /**
     * 1 the gold box (egg), 2 the diamond box.
     */
    public static int boxType = 1;
    /**
     * Tell the room about the prizes: openFlag for the gold box, openOption for the diamond box.
     */
    public static boolean openFlag = true;
    public static boolean openOption = true;

    /**
     * The first tick fires at once, so openings go out at 0, 3, 6 seconds and so on while keys
     * remain.
     */
    private static final long INTERVAL_SECONDS = 3;

    private Disposable tickDisposable;
    private Disposable openDisposable;

    /**
     * A second start while the service runs creates no second timer, since onCreate runs once per
     * service instance.
     */
    public static void start(Context context) {
        isRunning = true;
        context.startService(new Intent(context, OpenBoxService.class));
    }

    public static void stop(Context context) {
        isRunning = false;
        context.stopService(new Intent(context, OpenBoxService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Api api = ServiceFactory.create(Api.class);
        // Ticks are moved to the main thread, so the skip check and openDisposable are only
        // touched there.
        tickDisposable = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // The previous opening is still on its way.
                    if (openDisposable != null && !openDisposable.isDisposed()) {
                        return;
                    }
                    // Any boxType other than 1 uses openOption.
                    boolean sendMessage = boxType == 1 ? openFlag : openOption;
                    openDisposable = api.openBox(1, sendMessage, AppUtils.getUid(), AppUtils.getRoomId(), boxType)
                            .compose(RxHelper.singleMainResult())
                            .subscribe(result -> {
                                RxBus.get().post(result);
                                // The last key ends the loop; stopService leads to onDestroy,
                                // which disposes the timer.
                                if (result.getRemainKeyNum() == 0) {
                                    stop(this);
                                }
                            }, throwable -> {
                                // A failure is shown through ErrorConsumer and ends the loop, so
                                // it is not retried on the next tick.
                                new ErrorConsumer(true).accept(throwable);
                                stop(this);
                            });
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: a killed process does not bring auto-opening back by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        tickDisposable.dispose();
        if (openDisposable != null) {
            openDisposable.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
