/*
 * Lets the user pick a friend to receive a decoration. onCreate reads the decoration and the
 * hall-room flag from the extras that start writes, then builds three SearchFriendFragment pages
 * that share them. Tab labels and the ViewPager stay linked: a label click sets the current page,
 * and a SearchFriendPageListener is registered for page changes. updateTabs restyles the labels
 * for a given position, and hideIME calls focusSearchInput on each fragment that has been created.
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
import com.evdeza.papa.market.adapter.MarketItemMarker;
import com.evdeza.papa.market.fragment.SearchFriendFragment;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, MarketItemMarker {
    private ImageView triangleAll, triangleFriend, triangleFollow;
    private TextView tvAll, tvFriend, tvFollow;

    private ViewPager viewPager;

    private Decoration decoration;
    private boolean isInHallRoom = false;
    private SearchFriendFragment allFragment, followFragment, fansFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        //购买页面传过来的数据
        decoration = (Decoration) getIntent().getSerializableExtra("selectedDecoration");
        // The extra keys must match those written by start. If the extras are missing, decoration
        // is null and the flag is false; both are still passed to every fragment.
        isInHallRoom = getIntent().getBooleanExtra("is_in_hall_room_bundle_key", false);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.iv_btn_back).setOnClickListener(this);
        tvFollow = findViewById(R.id.ll_follow);
        triangleFollow = findViewById(R.id.iv_triangle_follow);
        tvFriend = findViewById(R.id.ll_fans);
        triangleFriend = findViewById(R.id.iv_triangle_fans);
        tvAll = findViewById(R.id.ll_all);
        triangleAll = findViewById(R.id.iv_triangle_all);
        viewPager = findViewById(R.id.view_pager);
        tvFollow.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvAll.setOnClickListener(this);
    }

    private void initData() {
        // Page positions follow the order of the add calls (fans, follow, all). The first argument
        // passed to newInstance for those pages is 1, 0 and 2 respectively, so page index and that
        // argument differ for the first two.
        List<Fragment> fragments = new ArrayList<Fragment>(3);
        fansFragment = SearchFriendFragment.newInstance(1, decoration, isInHallRoom);
        followFragment = SearchFriendFragment.newInstance(0, decoration, isInHallRoom);
        allFragment = SearchFriendFragment.newInstance(2, decoration, isInHallRoom);

        fragments.add(fansFragment);
        fragments.add(followFragment);
        fragments.add(allFragment);

        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
    }

    /**
     * The null checks cover a call that arrives before initData has created the fragments.
     */
    @Override
    public void hideIME() {
        if (fansFragment != null) {
            fansFragment.focusSearchInput();
        }
        if (followFragment != null) {
            followFragment.focusSearchInput();
        }
        if (allFragment != null) {
            allFragment.focusSearchInput();
        }
    }

    /**
     * Every label is first reset to 16sp, normal weight, half-transparent white, with its triangle
     * hidden. Then only the label at position gets 18sp, bold, near-opaque colour and a visible
     * triangle. For example, position 1 highlights tvFriend, while a position outside 0 to 2
     * leaves all three dimmed.
     */
    final void updateTabs(int position){
        triangleFollow.setVisibility(View.INVISIBLE);
        triangleFriend.setVisibility(View.INVISIBLE);
        triangleAll.setVisibility(View.INVISIBLE);

        tvFollow.setTextColor(Color.parseColor("#80FFFFFF"));
        tvFollow.setTextSize(16);
        tvFollow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tvFriend.setTextColor(Color.parseColor("#80FFFFFF"));
        tvFriend.setTextSize(16);
        tvFriend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tvAll.setTextColor(Color.parseColor("#80FFFFFF"));
        tvAll.setTextSize(16);
        tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (position){
            case 0:
                tvFollow.setTextColor(Color.parseColor("#FFF3F3F3"));
                tvFollow.setTextSize(18);
                tvFollow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                triangleFollow.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvFriend.setTextColor(Color.parseColor("#FFF3F3F3"));
                tvFriend.setTextSize(18);
                tvFriend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                triangleFriend.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvAll.setTextColor(Color.parseColor("#FFF3F3F3"));
                tvAll.setTextSize(18);
                tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                triangleAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A field initializer runs before onCreate, so this listener already exists when initData
     * registers it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new SearchFriendPageListener(this);

    @Override
    public void onClick(View v) {
        // Label ids map to pages as follows: ll_follow to 0, ll_fans to 1 and ll_all to 2. These
        // match the positions that updateTabs highlights for each label.
        switch (v.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
            case R.id.ll_follow:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_fans:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_all:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * onCreate reads the decoration back with getSerializableExtra, so it must travel as a
     * Serializable extra under the same key.
     */
    public static void start(Context context, Decoration decoration, boolean isInHallRoom) {
        Intent intent = new Intent(context, SearchFriendActivity.class);
        intent.putExtra("selectedDecoration", decoration);
        intent.putExtra("is_in_hall_room_bundle_key", isInHallRoom);
        context.startActivity(intent);
    }

}
