/*
 * Newcomer task entry with a duration, name, link and display flag. showStr turns status 1, 2 or 3
 * into its label and any other value into an empty string.
 */
package com.evdeza.xchat_core.home.bean;

public class NewComerBean {

    public long duration;
    public String name;
    /**
     * 1 未完成，2 待领取，3 已完成
     */
    private int status;
    public String url;
    public boolean display;

    public String showStr(){

        switch (status){
            case 1:
                return "未完成";
            case 2:
                return "待领取";
            case 3:
                return "已完成";
                default:return "";
        }
    }
}
