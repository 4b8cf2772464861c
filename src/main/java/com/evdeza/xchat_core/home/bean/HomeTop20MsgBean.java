/*
 * One message line: the text, the sender's nickname and the sender's uid.
 */
package com.evdeza.xchat_core.home.bean;

public class HomeTop20MsgBean {
    public String msg;
    public String nickname;
    public long uid;
}
