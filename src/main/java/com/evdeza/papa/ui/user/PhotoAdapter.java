/*
 * Pages through a list of user photos, making one ImageView per page when the pager asks for it
 * and loading the original image into it. The object handed back to the pager for each page is the
 * view itself, which is why isViewFromObject compares by identity and destroyItem removes that
 * same view. Each page view gets a PhotoClickForwarder built around this adapter.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class PhotoAdapter extends PagerAdapter {

    private final Context context;

    private final ArrayList<UserPhoto> photos;

    /**
     * Stays null until setOnPhotoClickListener is called.
     */
    OnPhotoClickListener clickListener;

    public PhotoAdapter(Context context, ArrayList<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);

        UserPhoto userPhoto = photos.get(position);

        ImageLoader.loadOriginal(context, userPhoto.getPhotoUrl(), imageView);

        // The pager expects instantiateItem to add the page view to the container itself before
        // returning it.
        container.addView(imageView);
        imageView.setOnClickListener(new PhotoClickForwarder(this));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the ImageView as the page object.
        container.removeView((View) object);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPhotoClickListener {
        void onClick();
    }
}
