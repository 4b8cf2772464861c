/*
 * Shows a headwear image through one of three child views, chosen by the load_type attribute: a
 * plain ImageView (0), a Fresco drawee (1) or an SVGA player (2, the default). init inflates the
 * layout, reads the type once and hides the other two views. load then sends each URL to the
 * loader for that type. SVGA URLs go through SvgaCache with a HeadwearCallback, which reaches back
 * into svgaImageView to set and start the animation. The animation is stopped before each new SVGA
 * load and when the view leaves its window.
 */
package com.evdeza.views.svga;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.views.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 头饰view
 */
public class HeadwearView extends LinearLayout {

    private Context context;
    private ImageView imageView;
    /**
     * Type codes compared against the load_type attribute value.
     */
    private final int imageType = 0;
    private final int draweeType = 1;
    private final int svgaType = 2;
    private int loadType = svgaType;
    private SimpleDraweeView draweeView;
    /**
     * Package-visible so HeadwearCallback and SvgaDownloadCallback can set its drawable and start
     * it.
     */
    SVGAImageView  svgaImageView;

    public HeadwearView(Context context) {
        this(context, null);
    }

    public HeadwearView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadwearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeadwearView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadwearViewStyle, defStyleAttr, 0);
        // If the attribute is absent, the svgaType default stays. Any value other than 1 or 2,
        // e.g. 5, falls through to the plain ImageView branch below.
        loadType = typedArray.getInteger(R.styleable.HeadwearViewStyle_load_type, loadType);
        LinearLayout.inflate(context, R.layout.layout_head_wear, this);
        setOrientation(LinearLayout.VERTICAL);
        imageView = findViewById(R.id.iv_view);
        svgaImageView = findViewById(R.id.svga_image);
        draweeView = findViewById(R.id.simple_drawee_view);
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (loadType == svgaType) {
            draweeView.setVisibility(GONE);
            imageView.setVisibility(GONE);
            svgaImageView.setVisibility(VISIBLE);
        } else if (loadType == draweeType) {
            draweeView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            svgaImageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            draweeView.setVisibility(GONE);
            svgaImageView.setVisibility(GONE);
        }
    }

    public void load(String url) {
        // A null or empty URL returns without touching the current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (loadType == svgaType) {
            // Stops the running animation so the old one does not keep playing while the new
            // entity loads.
            clearAnimation();
            /*使用缓存*/
            SvgaCache.getInstance().loadSvga(url, new HeadwearCallback(this));
        } else if (loadType == draweeType) {
            ImageLoader.loadDrawee(draweeView, url);
        } else {
            ImageLoader.loadImage(url, imageView);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    @Override
    public void clearAnimation() {
        if (svgaImageView != null){
            svgaImageView.stopAnimation();
        }
    }
}
