/*
 * One certification tag, shown by its image and kept in UserInfo.certTags.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 认证标签
 */
public class UserTagsBean implements Serializable {
    public String img;
}
