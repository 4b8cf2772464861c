// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.model.NimUserInfo (an IM account's
// profile, kept by com.netease.nimlib.UserImpl).
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

/**
 * The SDK profile also gives email, birthday and mobile.
 */
public interface NimUserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();

    GenderEnum getGenderEnum();

    String getSignature();

    String getExtension();
}
