/*
 * Holds one PK appointment's status and its start and end times. It offers a boolean test per
 * status, two setters that move the status locally between 0 and 1, and countdowns and display
 * strings derived from the times.
 */
package com.evdeza.xchat_core.room.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * pk 预约状态: 0 未预约, 1 未开始, 2 进行中, 3 已结束
 */
public class FindPkSwitchBean {
    private int status;
    private long startTime; // 毫秒
    private long endTime;

    public boolean isNoAppointment() {
        return status == 0;
    }

    public boolean appointmentNoStar() {
        return status == 1;
    }

    public boolean appointmentStaring() {
        return status == 2;
    }

    public boolean appointmentEnd() {
        return status == 3;
    }

    public void setAppointmentSuccess() {
        status = 1;
    }

    public void setAppointmentCancel() {
        status = 0;
    }

    /**
     * 离结束的秒数
     */
    public long getTime() {
        // Clamped at zero once the end has passed. Integer division drops the fraction, so 1999 ms
        // left gives 1.
        return Math.max(0, (endTime - System.currentTimeMillis()) / 1000);
    }

    /**
     * 离开始的秒数
     */
    public long willStartTime() {
        return Math.max(0, (startTime - System.currentTimeMillis()) / 1000);
    }

    public String showStartTime() {
        // A new formatter is made on each call, using the device locale and the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(startTime));
    }

    public String showEndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(endTime));
    }

    public String contunieTime() {
        // Whole minutes, truncated: a span of 5,400,000 ms gives 90分钟, and 119,999 ms gives 1分钟.
        return (endTime - startTime) / 60000 + "分钟";
    }
}
