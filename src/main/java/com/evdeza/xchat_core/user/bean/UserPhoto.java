/*
 * One album photo, with its id and image address; serializable because UserInfo keeps a list of
 * them.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;

    public long getPid() {
        return pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
