/*
 * Takes the result of a user profile lookup and sets the given gender icon from it. Male and
 * female each show their own drawable, and any other gender hides the icon.
 */
package com.evdeza.papa.avroom.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

class GenderIconCallback extends RequestCallbackWrapper<NimUserInfo> {

    final OnlineUserAdapter adapter;
    final ImageView genderIcon;

    GenderIconCallback(OnlineUserAdapter onlineUserAdapter, ImageView imageView) {
        this.adapter = onlineUserAdapter;
        this.genderIcon = imageView;
    }

    @Override
    public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
        // A null result changes nothing, so the icon keeps whatever visibility and image it had
        // before the request.
        if (nimUserInfo != null) {
            if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.icon_man);
            } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.icon_female);
            } else {
                genderIcon.setVisibility(View.GONE);
            }
        }
    }
}
