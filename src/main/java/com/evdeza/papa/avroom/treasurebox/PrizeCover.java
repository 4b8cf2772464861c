/*
 * Overlays prize icons on top of other content. showPrizes only queues PrizeInfo entries. A 200 ms
 * interval on the main thread takes one entry per tick and loads its image at 50 dp into a
 * PrizeImageTarget. draw() paints each PrizeItem for 2000 ms after its start time, then removes
 * it. While running, draw() invalidates itself to keep redrawing every frame; stop() ends that
 * loop and start() resumes it. The interval is disposed when the view is detached.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrizeCover extends View {

    /**
     * Entries older than 2000 ms are removed during draw.
     */
    ArrayList<PrizeItem> items;
    int width;
    int height;

    private boolean running = true;
    private Disposable prizeDisposable;
    private ArrayList<PrizeInfo> pendingPrizes;
    private Context context;
    /**
     * Pixel size requested from Glide for each prize image.
     */
    private int imageSize = ScreenUtil.dip2px(50);

    public PrizeCover(Context context) {
        this(context, null);
    }

    public PrizeCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // When stopped, nothing is drawn and no invalidate is issued, so the frame loop ends until
        // start().
        if (!running) {
            return;
        }
        Iterator<PrizeItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            PrizeItem effect = iterator.next();
            if (System.currentTimeMillis() - effect.getStartTime() > 2000) {
                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                iterator.remove();
            } else {
                effect.draw(canvas);
            }
        }
        // Requesting a redraw from inside draw keeps the animation running every frame.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (prizeDisposable != null) {
            prizeDisposable.dispose();
        }
    }

    private void init(Context context) {
        this.context = context;
        items = new ArrayList<>();
        pendingPrizes = new ArrayList<>();
        // The queue starts at construction, so prizes added before layout still get drained.
        startQueue();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    public void showPrizes(List<PrizeInfo> prizes) {
        if (ListUtils.isEmpty(prizes)) {
            return;
        }
        // Null or empty lists are ignored. Items are only queued here; the interval takes them out
        // one at a time.
        pendingPrizes.addAll(prizes);
    }

    private void startQueue() {
        // The first tick fires at once, then one prize every 200 ms, so ten prizes take about two
        // seconds. observeOn moves the filter and subscriber onto the main thread.
        prizeDisposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> {
                    return pendingPrizes.size() > 0;
                })
                .subscribe(aLong -> {
                    // The head is dequeued even when its URL is empty, so a bad entry cannot block
                    // the queue. Load failures and the wait for the image both show icon_gold.
                    String iconUrl = pendingPrizes.get(0).getPrizeImgUrl();
                    if (pendingPrizes.size() > 0) {
                        pendingPrizes.remove(0);
                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        GlideApp.with(context).asBitmap()
                                .override(imageSize)
                                .load(iconUrl)
                                .error(R.drawable.icon_gold)
                                .placeholder(R.drawable.icon_gold)
                                .into(new PrizeImageTarget(this));
                    }
                }, throwable -> {
                    // An error subscribes anew, and the new disposable replaces the old one in
                    // prizeDisposable.
                    startQueue();
                });
    }

    public void start() {
        running = true;
        // invalidate restarts the frame loop that stop() ended.
        invalidate();
    }

    public void stop() {
        running = false;
    }

}
