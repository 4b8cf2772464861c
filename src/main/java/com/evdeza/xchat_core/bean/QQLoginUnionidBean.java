/*
 * Holds the unionid returned for a QQ login in one public field.
 */
package com.evdeza.xchat_core.bean;

public class QQLoginUnionidBean {
    public String unionid;
}
