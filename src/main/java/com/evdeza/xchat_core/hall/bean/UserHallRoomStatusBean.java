/*
 * Holds a user's current standing in the hall room. Status 1 means muted and 3 means messages wait
 * for review, and the mute is shown as minutes of text or as seconds left.
 */
package com.evdeza.xchat_core.hall.bean;

public class UserHallRoomStatusBean {

    /**
     * 禁言时间秒数
     */
    public int sensitiveSecond;
    /**
     * 禁言结束时间
     */
    public long forbiddenEndTime;


    /**
     * status :  1禁言状态，3需要人工审核之后发送
     */
    public int status;

    public boolean isForbidden(){

        return status==1;

    }

    /**
     * Rounds down to whole minutes with a floor of one, so 59 seconds and 119 seconds both show 1
     * minute.
     */
    public String sensitiveTpisStr(){
        int time = sensitiveSecond ;
        int min = 1;
        if(time/60>0){
            min = time/60 ;
        }
        return min+"分钟后可再次发言~";

    }

    public boolean isCheckWords() {
        return status==3;
    }

    /**
     * Returns the seconds until forbiddenEndTime, read as epoch seconds, or 5 once that time has
     * passed.
     */
    public int getForbiddenEndTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp = currentTimeMillis / 1000;

        long forbiddenTimeDifference = forbiddenEndTime - timestamp;
        return (int) (forbiddenTimeDifference<=0?5:forbiddenTimeDifference);

    }
}
