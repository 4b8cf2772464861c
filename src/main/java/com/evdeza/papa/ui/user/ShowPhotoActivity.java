/*
 * Full-screen photo viewer that reads a start position and a photo list from its launching intent
 * and pages through the photos with PhotoAdapter. It also shows a one-based counter of the current
 * page and the total. The steps in onCreate depend on their order: the views must be found before
 * initData fills them, and bindListeners runs last because it uses the adapter that initData
 * creates.
 */
package com.evdeza.papa.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.user.bean.UserPhoto;

import io.realm.RealmList;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private ArrayList<UserPhoto> photoList;

    private ViewPager viewPager;

    PhotoAdapter photoAdapter;

    /**
     * Holds this activity so it can be passed as the adapter's context.
     */
    private ShowPhotoActivity self;

    private int position;

    TextView countView;

    private RealmList<UserPhoto> realmPhotos = new RealmList<>();

    /**
     * 初始化组件
     */
    private void initViews() {
        countView = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void bindListeners() {
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        photoAdapter.setOnPhotoClickListener(new PhotoCloseListener(this));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the intent has no "position" extra, the viewer opens at index 1, the second photo.
        this.position = getIntent().getIntExtra("position", 1);

        System.out.println("position===" + position);

        this.photoList = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");

        if (photoList != null) {
            // 显示数据
            photoAdapter = new PhotoAdapter(self, photoList);
            viewPager.setAdapter(photoAdapter);
            viewPager.setCurrentItem(position);
            // The counter is one-based: opening at position 2 of 5 photos shows "3/5".
            countView.setText((position + 1) + "/" + photoAdapter.getCount());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        self = this;
        this.initViews();
        this.initData();
        this.bindListeners();
    }
}
