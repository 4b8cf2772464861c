/*
 * Serializable holder of eight String values, each with a plain getter and setter and no
 * validation; any value never set stays null.
 */
package com.evdeza.xchat_core.initial.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class WebPage  implements Serializable{
    /**
     * guide :
     * rebate :
     * withdrawStar :
     * rankings :
     * roomRank :
     * contact :
     * userProtocol :
     */

    private String guide;
    private String rebate;
    /**
     * Its accessors are getWithdraw and setWithdraw, which are not named after the field.
     */
    private String withdrawStar;
    private String rankings;
    private String roomRank;
    private String contact;
    private String userProtocol;
    /**
     * Not listed in the field comment above, but read and written like the other fields.
     */
    private String pkRoomRanking;

    public String getContact() {
        return contact;
    }

    public String getGuide() {
        return guide;
    }

    public String getPkRoomRanking() {
        return pkRoomRanking;
    }

    public String getRankings() {
        return rankings;
    }

    public String getRebate() {
        return rebate;
    }

    public String getRoomRank() {
        return roomRank;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getWithdraw() {
        return withdrawStar;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setPkRoomRanking(String pkRoomRanking) {
        this.pkRoomRanking = pkRoomRanking;
    }

    public void setRankings(String rankings) {
        this.rankings = rankings;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setRoomRank(String roomRank) {
        this.roomRank = roomRank;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public void setWithdraw(String withdrawStar) {
        this.withdrawStar = withdrawStar;
    }
}
