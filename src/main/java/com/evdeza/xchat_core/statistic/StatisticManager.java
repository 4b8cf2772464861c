/*
 * A singleton that forwards an analytics event and its parameters to Umeng's MobclickAgent. It
 * uses the application context from BasicConfig, so callers need no Context of their own.
 */
package com.evdeza.xchat_core.statistic;

import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计：事件发给友盟
 */
public class StatisticManager {

    private static final StatisticManager instance = new StatisticManager();

    public static StatisticManager getInstance() {
        return instance;
    }

    public void sendUmeng(String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(BasicConfig.INSTANCE.getAppContext(), eventId, params);
    }
}
