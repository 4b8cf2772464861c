/*
 * Receives the game's state as typed websocket message beans, one method per message kind, so the
 * view never parses raw messages itself. uploadTime packs two timer kinds into one call. showToast
 * lets the sender put plain text on screen without a bean.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.PopConfig;
import com.evdeza.xchat_core.websocket.bean.msg.BottomPourResultBean;
import com.evdeza.xchat_core.websocket.bean.msg.CheckBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.GetMagicBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.HotImageBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.SeedInitBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsTimeBean;
import com.evdeza.xchat_core.websocket.bean.msg.WaitBetsTimeBean;

/**
 * 种豆: the game's websocket messages, passed on by MagicBeanConfig.
 */
public interface SeedBeanIView extends MvpView {

    void initPage(SeedInitBean seedInitBean);

    /**
     * One of the two is null: the bets stop time or the wait time.
     */
    void uploadTime(StopBetsTimeBean stopBetsTime, WaitBetsTimeBean waitBetsTime);

    void stopBets(StopBetsBean stopBetsBean);

    void bottomPourResult(BottomPourResultBean bottomPourResultBean);

    /**
     * lotteryResult passes no data at all; it only marks that the draw finished.
     */
    void lotteryResult();

    void getMagicBeanSuccess(GetMagicBetsBean getMagicBetsBean);

    void updateHotImage(HotImageBetsBean hotImageBetsBean);

    void checkBets(CheckBetsBean checkBetsBean);

    void showToast(String message);

    /**
     * requestConfigSuccess is the one data method taking a PopConfig rather than a websocket
     * message bean.
     */
    void requestConfigSuccess(PopConfig popConfig);
}
