/*
 * Declares a core client callback for receiving a lottery activity; the constant holds that
 * callback method's name as a string.
 */
package com.evdeza.xchat_core.activity;

import com.evdeza.xchat_core.activity.bean.LotteryInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IActivityCoreClient extends ICoreClient  {

    String METHOD_ON_RECEIVE_LOTTERY_ACTIVITY = "onReceiveLotteryActivity";

    /**
     * 接收抽奖活动
     */
    void onReceiveLotteryActivity(LotteryInfo lotteryInfo);
}
