/*
 * Photo-click listener that closes the photo viewer activity whenever a photo is tapped.
 */
package com.evdeza.papa.ui.user;

class PhotoCloseListener implements PhotoAdapter.OnPhotoClickListener{
    final ShowPhotoActivity activity;
    PhotoCloseListener(ShowPhotoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
