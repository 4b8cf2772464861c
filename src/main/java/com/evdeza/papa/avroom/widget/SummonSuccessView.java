/*
 * Shows a dark panel over the box screen with a three-column grid of prizes. show replaces the
 * adapter's data and records effectClosed. The close button hides the panel and calls the listener
 * only when effectClosed is false. The listener has to be set before close is tapped for it to be
 * told.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.treasurebox.SummonSuccessAdapter;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The prizes of a box opening over the box screen. Taking them hides the panel; with effects on,
 * the listener then closes the box.
 */
public class SummonSuccessView extends LinearLayout {

    public interface Listener {
        void onSuccessShown();
    }

    /**
     * Starts with an empty list, so the grid stays empty until show is called.
     */
    private final SummonSuccessAdapter adapter = new SummonSuccessAdapter(new ArrayList<>());
    private Listener listener;
    private boolean effectClosed;

    public SummonSuccessView(Context context) {
        this(context, null);
    }

    public SummonSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        // Clickable so that taps on the panel do not reach the views underneath it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_summon_success_view, this, true);
        RecyclerView recyclerView = findViewById(R.id.rv_summon_prizes);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_summon_close).setOnClickListener(v -> {
            setVisibility(GONE);
            // With effects turned off, the listener is not called at all.
            if (!effectClosed && listener != null) {
                listener.onSuccessShown();
            }
        });
    }

    public void setSummonSuccessClick(Listener listener) {
        this.listener = listener;
    }

    /**
     * effectClosed: the user turned the box effects off, so no close animation follows.
     */
    public void show(OpenBoxResult result, boolean effectClosed, int boxLevel) {
        this.effectClosed = effectClosed;
        // A null result or prize list shows an empty grid. Otherwise a copy goes to the adapter,
        // so later changes to the result's own list do not reach it.
        List<PrizeInfo> prizes = result == null ? null : result.getPrizeItemList();
        adapter.setNewData(prizes == null ? new ArrayList<>() : new ArrayList<>(prizes));
    }
}
