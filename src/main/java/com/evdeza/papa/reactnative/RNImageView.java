/*
 * A view manager exposed to JavaScript as "RNImageView". Each instance is an ImageContainer, a
 * FrameLayout holding one ImageView. The localSource, source and resizeMode props are all applied
 * to that inner ImageView through getImageView.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.evdeza.papa.utils.image.ImageLoader;

public class RNImageView extends ViewGroupManager<RNImageView.ImageContainer> {

    /**
     * Overwritten by every createViewInstance call, so it holds the context of the most recently
     * created view.
     */
    private ThemedReactContext mReactContext;

    @ReactProp(name = "localSource")
    public void localSource(ImageContainer imageContainer, String path) {

        ImageLoader.loadLocalImage(path, imageContainer.getImageView());

    }

    @ReactProp(name = "resizeMode")
    public void resizeMode(ImageContainer imageContainer, String string) {
        ImageView imageView = imageContainer.getImageView();
        // React resize mode names map to ScaleType values. An unknown value such as "repeat", or
        // null, leaves the current scale type, which is FIT_CENTER for a new container.
        if ("cover".equals(string)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("contain".equals(string)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if ("stretch".equals(string)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("center".equals(string)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @ReactProp(name = "source")
    public void source(ImageContainer imageContainer, String imgUrl) {
        // Load errors are logged rather than thrown back into the bridge, so a bad URL leaves the
        // image unchanged.
        try {
            ImageLoader.loadImage(imgUrl, imageContainer.getImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ImageContainer createViewInstance(ThemedReactContext reactContext) {
        this.mReactContext = reactContext;
        return new ImageContainer(this.mReactContext);
    }


    @Override
    public String getName() {
        return "RNImageView";
    }

    public static class ImageContainer extends FrameLayout {

        private ImageView photoView;

        public ImageContainer(@NonNull Context context) {
            this(context, null);

        }


        public ImageView getImageView() {
            return photoView;
        }

        public ImageContainer(@NonNull Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * All constructors chain here. The ImageView is the container's only child, and
         * FrameLayout's default layout params make it fill the container.
         */
        public ImageContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.photoView = new ImageView(context);
            this.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.addView(this.photoView);
        }



        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }


        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();

        }
    }

}
