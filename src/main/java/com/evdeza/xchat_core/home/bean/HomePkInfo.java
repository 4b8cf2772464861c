/*
 * PK schedule holding start, end and now values, with a states code that is mapped to a label and
 * to visibility flags.
 */
package com.evdeza.xchat_core.home.bean;

import java.io.Serializable;

public class HomePkInfo implements Serializable {

    public long end;
    public String endTime;
    public long start;
    public String startTime;
    public int states;
    public long now;


    /**
     * States 2, 1 and 3 give the started, upcoming and ended labels; 0 and any other value give an
     * empty string.
     */
    public String showPkStatusStr(){

        if (states==2){
            return "已开始";
        }else if (states==1){
            return "即将开始";
        }else if (states==3){
            return "已结束";
        }else if (states==0){
            return "";
        }else {
            return "";
        }
    }

    public boolean invisibleStatusStr(){

        return states==0;
    }
    /**
     * True for every state except 1, the state labelled 即将开始.
     */
    public boolean invisibleVS(){

        return states!=1;
    }

}
