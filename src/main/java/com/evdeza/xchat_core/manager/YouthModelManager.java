/*
 * Keeps the youth mode settings and open flag in memory and decides when its prompt may show: the
 * current hour must fall in a given range, and more than 24 hours must have passed since the time
 * stored in preferences. That stored time changes only through updateTipsTime, so until it is
 * written the time check always passes.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.papa.utils.PreferenceHelper;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

public class YouthModelManager {
    private static YouthModelManager manager;
    private final String PS_YOUTH_MODEL_STATUS = "sp_youth_model_status";
    private final String PS_YOUTH_MODEL_TIPS_TIME = "sp_youth_model_tips_time";
    private boolean mYouthModelState = false;
    private YouthModelBean mBean;

    private YouthModelManager() {
    }

    public static YouthModelManager getInstance() {
        if (manager == null) {
            synchronized (YouthModelManager.class) {
                if (manager == null) {
                    manager = new YouthModelManager();
                }
            }
        }
        return manager;
    }

    /**
     * Dereferences bean, so null is not accepted.
     */
    public void saveCacheYouthConfig(YouthModelBean bean) {
        mBean = bean;
        setYouthModelOpenState(bean.isOpen);
    }

    public boolean isCanShowDialog(int startTime, int endTime) {
        return currentTimeRange(startTime, endTime) && inTipsTime();
    }

    /**
     * 校验当前时间是否在指定区间内
     */
    public boolean currentTimeRange(int startTime, int endTime) {
        Calendar instance = Calendar.getInstance();
        int hours = instance.get(Calendar.HOUR_OF_DAY);
        Logger.e("hours==" + hours);
        if (startTime < endTime) {
            if (hours < startTime || hours > endTime) {
                return false;
            }
        } else {
            if (hours < startTime && hours > endTime) {
                return false;
            }
        }
        return true;
    }


    public boolean inTipsTime() {
        // Defaults to 0 when nothing was saved, which makes the first check pass.
        long updateTime = PreferenceHelper.getInstance().getLong(PS_YOUTH_MODEL_TIPS_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // Subtracts 86,400,000 ms (one day); a tip saved an hour ago gives a negative result and
        // false.
        long residue = currentTime - updateTime - 1000 * 60 * 60 * 24;
        return residue > 0;
    }

    public void updateTipsTime(long updateTime) {
        PreferenceHelper.getInstance().putLong(PS_YOUTH_MODEL_TIPS_TIME, updateTime);
    }

    public void setYouthModelOpenState(boolean isOpen) {
        mYouthModelState = isOpen;
    }

    public boolean isReadyOpenYouthModel() {
        return mYouthModelState;
    }

    /**
     * @return 获取青少年模式的协议地址
     */
    public String getAgreementUrl() {
        // Empty string until a config has been saved.
        return mBean != null ? mBean.agreementUrl : "";
    }

}
