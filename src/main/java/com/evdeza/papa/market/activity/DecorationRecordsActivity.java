/*
 * Shows two record pages in a ViewPager under two text tabs, each page a DecorationsBillFragment
 * created with argument 0 or 1. Tapping a tab only moves the pager; the page-change listener then
 * calls selectTab, so the tab styling follows the pager whether the page changed by a tap or a
 * swipe. onCreate must inflate the layout and run initViews before initData, because initData
 * attaches the adapter to the viewPager that initViews finds.
 */
package com.evdeza.papa.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.market.fragment.DecorationsBillFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * -收入记录
 * -支出记录
 */
public class DecorationRecordsActivity extends BaseActivity implements View.OnClickListener {
    private TextView receivedText;
    private ImageView receivedTriangle;
    private TextView sendText;
    private ImageView sendTriangle;
    private ViewPager viewPager;
    /**
     * Only onPageSelected does anything here, and it is the single path that restyles the tabs.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initViews() {
        initTitleBar(getString(R.string.shopping_record));
        mTitleBar = findViewById(R.id.title_bar);
        receivedText = findViewById(R.id.tv_received);
        receivedTriangle = findViewById(R.id.iv_triangle_received);
        sendText = findViewById(R.id.tv_send);
        sendTriangle = findViewById(R.id.iv_triangle_send);
        viewPager = findViewById(R.id.view_pager);

        receivedText.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    /**
     * Resets both tabs to the unselected look (semi-transparent white, 16sp, normal weight,
     * triangle hidden), then highlights the tab matching the page index with opaque light text,
     * 18sp bold and its triangle. Any index other than 0 or 1 leaves both tabs unselected.
     */
    final void selectTab(int tag) {
        receivedTriangle.setVisibility(View.INVISIBLE);
        sendTriangle.setVisibility(View.INVISIBLE);
        receivedText.setTextColor(Color.parseColor("#80FFFFFF"));
        receivedText.setTextSize(16);
        receivedText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        sendText.setTextColor(Color.parseColor("#80FFFFFF"));
        sendText.setTextSize(16);
        sendText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (tag) {
            case 0:
                receivedText.setTextColor(Color.parseColor("#FFF3F3F3"));
                receivedText.setTextSize(18);
                receivedText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                receivedTriangle.setVisibility(View.VISIBLE);
                break;
            case 1:
                sendText.setTextColor(Color.parseColor("#FFF3F3F3"));
                sendText.setTextSize(18);
                sendText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                sendTriangle.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initData() {
        List<Fragment> fragments = new ArrayList<>();

        // Page order defines the tab mapping. Index 0 pairs with the received tab and index 1 with
        // the send tab, both in selectTab and in onClick.
        fragments.add(DecorationsBillFragment.newInstance(0));
        fragments.add(DecorationsBillFragment.newInstance(1));


        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setCurrentItem(0);
    }


    @Override
    public void onClick(View v) {
        // Each tab maps to a fixed page index. The visual change happens afterwards through
        // pageChangeListener, not here.
        switch (v.getId()) {
            case R.id.tv_received:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_send:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_records);
        initViews();
        initData();
    }

    /**
     * Static entry point that opens this screen from any context; it passes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DecorationRecordsActivity.class);
        context.startActivity(intent);
    }
}
