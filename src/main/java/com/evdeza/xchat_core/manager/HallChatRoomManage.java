/*
 * Holds hall chat room state in one place: the config fetched from the server, whether the user is
 * in the hall, and a countdown that ends a speaking ban. The room message handler compares
 * incoming session ids with getHallRoomId to route hall custom messages to NoSpeakObservable.
 * startNoSpeakTimer pairs an immediate start notification with a delayed stop notification through
 * that same observable.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.notice.NoSpeakObservable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 聊天大厅：大厅聊天室的配置（房间号、须知）、是否已进入大厅，以及禁言倒计时
 */
public class HallChatRoomManage {

    private static HallChatRoomManage instance;

    private ChatHallConfig hallConfig;
    private boolean enterHallRoom;
    /** 禁言结束时间，秒 */
    private long mForbiddenEndTime;
    private Disposable noSpeakDisposable;

    private HallChatRoomManage() {
    }

    public static HallChatRoomManage getInstance() {
        if (instance == null) {
            synchronized (HallChatRoomManage.class) {
                if (instance == null) {
                    instance = new HallChatRoomManage();
                }
            }
        }
        return instance;
    }

    /**
     * 保存 hall/conf/find 取到的大厅配置
     */
    public void setChatHallConfig(ChatHallConfig config) {
        hallConfig = config;
    }

    /**
     * 大厅聊天室 id，未取到配置时为 0
     */
    public long getHallRoomId() {
        // Before the config arrives, callers get 0 here and empty strings from the two getters
        // below rather than null, so they need no null check.
        return hallConfig == null ? 0 : hallConfig.hallRoomNum;
    }

    public String getHallNoticeTitle() {
        return hallConfig == null ? "" : hallConfig.needAttentionTitle;
    }

    public String getHallNoticeContent() {
        return hallConfig == null ? "" : hallConfig.needAttention;
    }

    public boolean isEnterHallRoom() {
        return enterHallRoom;
    }

    public void setEnterHallRoom(boolean enterHallRoom) {
        this.enterHallRoom = enterHallRoom;
    }

    public void setmForbiddenEndTime(long forbiddenEndTime) {
        this.mForbiddenEndTime = forbiddenEndTime;
    }

    /**
     * 开始禁言：通知大厅界面禁言（提示 tips），seconds 秒后解除；新的禁言替换还在计时的
     */
    public void startNoSpeakTimer(int seconds, String tips) {
        // Disposing the running timer keeps it from lifting a newer ban. For example, a 60-second
        // ban followed 10 seconds later by a 120-second ban ends at 130 seconds, instead of being
        // lifted at 60 seconds by the first timer.
        if (noSpeakDisposable != null) {
            noSpeakDisposable.dispose();
        }
        NoSpeakObservable.getInstance().startNoSpeak(tips);
        // The timer delivers on the main thread, so stopNoSpeak is always called there.
        noSpeakDisposable = Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Clearing the field on expiry means the next start finds nothing left to
                    // dispose.
                    noSpeakDisposable = null;
                    NoSpeakObservable.getInstance().stopNoSpeak();
                });
    }
}
