/*
 * View click listener that relays a photo tap to the click listener held by the given photo
 * adapter, reading it at click time.
 */
package com.evdeza.papa.ui.user;

import android.view.View;

class PhotoClickForwarder implements View.OnClickListener{
    final PhotoAdapter photoAdapter;
    PhotoClickForwarder(PhotoAdapter photoAdapter){
        this.photoAdapter = photoAdapter;
    }
    @Override
    public void onClick(View v) {
        //照片点击效果
        photoAdapter.clickListener.onClick();
    }
}
