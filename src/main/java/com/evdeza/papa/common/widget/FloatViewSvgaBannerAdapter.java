/*
 * Supplies the pages of a banner pager from a list of urls: getCount gives the page count and
 * getView builds a fresh view for one position. A url ending in ".svga" becomes an SVGAImageView,
 * filled later when the shared SvgaCache parser finishes; any other url, null included, becomes an
 * ImageView loaded through ImageLoader. The adapter keeps no views, so each call builds a new one.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdeza.papa.image.ImageLoader;
import com.evdeza.views.svga.SvgaCache;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The pages of a room's floating banner: a ".svga" url plays as an animation, any other url shows
 * as a picture. Clicks are left to the banner's item click listener.
 */
public class FloatViewSvgaBannerAdapter extends StaticPagerAdapter {
    private final Context context;
    /**
     * Read by position on every getView and sized by getCount, so changes to the list show once
     * the pager asks again.
     */
    private final List<String> urls;
    /**
     * Shown while a picture loads; -1 for none.
     */
    private final int placeholder;

    public FloatViewSvgaBannerAdapter(Context context, List<String> urls, int placeholder) {
        this.context = context;
        this.urls = urls;
        this.placeholder = placeholder;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        String url = urls.get(position);
        // The suffix check is case-sensitive, so "a.SVGA" takes the picture path, and a null url
        // also falls through to the ImageView branch.
        if (url != null && url.endsWith(".svga")) {
            SVGAImageView svgaView = new SVGAImageView(context);
            // In SVGAPlayer, 0 loops means the animation repeats without end.
            svgaView.setLoops(0);
            try {
                // Parsing runs asynchronously: the empty view is returned at once, and the
                // drawable is set and started only in onComplete. After onError or a malformed
                // url, the page stays blank.
                SvgaCache.getInstance().getParser().parse(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        svgaView.setImageDrawable(new SVGADrawable(videoItem));
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return svgaView;
        }
        // FIT_CENTER scales the whole picture to fit inside the page, keeping its aspect ratio.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (placeholder != -1) {
            ImageLoader.loadWithPlaceholder(context, url, imageView, placeholder);
        } else {
            ImageLoader.loadOriginal(context, url, imageView);
        }
        return imageView;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
