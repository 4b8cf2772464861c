/*
 * Holds the result of checking a hall chat message. The is… methods test the status codes, and the
 * mute length is turned into display text or into the seconds that remain.
 */
package com.evdeza.xchat_core.hall.bean;

public class CharacterBean {
    public int sendStatus;
    /**
     * 后端给的替换词
     */
    public String replace;

    public boolean isNormalWords() {
        return 0==status;
    }
    public boolean isNoSendNoForbidden() {
        return 2==status&&sendStatus==2;
    }
    public boolean isReplacewords() {
        return 4==status;
    }

    /**
     * 禁言时间秒数
     */
    public int sensitiveSecond;
    /**
     * 禁言结束时间
     */
    public long forbiddenEndTime;


    /**
     * status :  0 正常放行，1禁言状态，2敏感词不发送不禁言，3需要人工审核之后发送，4敏感词汇替换
     */
    public int status;

    /**
     * Gives whole minutes with a floor of one: 150 seconds gives "2分钟" and 45 seconds gives "1分钟".
     */
    public String characterNoSpeakTime(){

        int time = sensitiveSecond ;
        int min = 1;
        if(time/60>0){
            min = time/60 ;
        }
        return min+"分钟";
    }

    /**
     * Treats forbiddenEndTime as epoch seconds and returns the seconds left, so an end of 1030 at
     * a current time of 1000 gives 30. An end time that is now or already past gives 10.
     */
    public int getForbiddenTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp = currentTimeMillis / 1000;

        long forbiddenTimeDifference = forbiddenEndTime - timestamp;
        return (int) (forbiddenTimeDifference<=0?10:forbiddenTimeDifference);
    }
}
