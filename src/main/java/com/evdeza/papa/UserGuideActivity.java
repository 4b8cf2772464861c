/*
 * Shows the guide pages in a ViewPager. A page-change listener reveals the enter button on the
 * last page, and that button's click listener leaves for the main screen. Both listeners read the
 * package-private fields directly.
 */
package com.evdeza.papa;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.widget.LoadingDialog;

public class UserGuideActivity extends BaseActivity {

    private ViewPager viewPager;
    ImageView enterHomeButton;
    GuideAdapter guideAdapter;
    private LoadingDialog loadingDialog = null;

    private void initViews() {
        viewPager = findViewById(R.id.view_page);
        enterHomeButton = findViewById(R.id.enter_home);

        guideAdapter = new GuideAdapter(this);
        viewPager.setAdapter(new GuideAdapter(this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        enterHomeButton.setOnClickListener(new GuideEnterClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.activity_user_guide);
        initViews();
    }
}
