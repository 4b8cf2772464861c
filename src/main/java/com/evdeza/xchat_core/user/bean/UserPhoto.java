package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

public class UserPhoto implements Serializable {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
