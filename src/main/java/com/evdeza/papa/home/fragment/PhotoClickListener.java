/*
 * Opens ShowPhotoActivity when a photo in the user photo adapter is clicked. It passes the clicked
 * position and the user's whole private photo list.
 */
package com.evdeza.papa.home.fragment;

import android.content.Intent;

import com.evdeza.papa.ui.user.ShowPhotoActivity;
import com.evdeza.papa.ui.user.UserPhotoAdapter;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.user.bean.UserPhoto;

class PhotoClickListener implements UserPhotoAdapter.OnPhotoClickListener {
    final MineFragment fragment;
    final UserInfo info;

    PhotoClickListener(MineFragment fragment, UserInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onPhotoClick(int position, UserPhoto photo, boolean container) {
        // The photo and container arguments are not used; only the position is forwarded.
        Intent intent = new Intent(this.fragment.getActivity(), ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", this.info.getPrivatePhoto());
        this.fragment.startActivity(intent);
    }
}
