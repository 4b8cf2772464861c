/*
 * Hosts a two-page chat panel: a ViewPager holds the message list on page 0 and the hall chat room
 * on page 1, and two text tabs switch pages and restyle themselves. Tapping the outside area or
 * the hide icon closes the panel, and start and finish play custom open and close animations.
 * While the activity is alive it stays attached to AudioObservable, and startRecord and stopRecord
 * switch the local RTC audio off and back on.
 */
package com.evdeza.papa.hall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.netease.nim.uikit.audionotice.AudioObservable;
import com.netease.nim.uikit.audionotice.AudioObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.xchat_core.hall.presenter.HallAndMsgPresenter;
import com.evdeza.xchat_core.hall.view.HallAndMsgView;
import com.evdeza.xchat_core.manager.RtcEngineManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公聊大厅
 */
@PresenterBinding(HallAndMsgPresenter.class)
public class HallAndMsgActivity extends BaseMvpActivity<HallAndMsgView, HallAndMsgPresenter> implements View.OnClickListener, HallAndMsgView, AudioObserver {
    private TextView msgTab;
    private TextView hallTab;
    private ImageView hiddenButton;
    private ViewPager viewPager;
    private RelativeLayout contentHeightLayout;
    private LinearLayout outsideLayout;
    private LinearLayout contentLayout;
    /**
     * The page order here fixes the tab indices used by selectTab: message list at 0, hall at 1.
     */
    private List<Fragment> fragments = new ArrayList<>();


    private void initViews() {
        msgTab = findViewById(R.id.tv_msg);
        hallTab = findViewById(R.id.tv_hall);
        hiddenButton = findViewById(R.id.iv_hidden);
        outsideLayout = findViewById(R.id.ll_hall_outside);
        viewPager = findViewById(R.id.hall_msg_viewpager);

        contentLayout = findViewById(R.id.ll_content);
        contentHeightLayout = findViewById(R.id.ll_show_height_content);

        msgTab.setOnClickListener(this);
        hallTab.setOnClickListener(this);
        hiddenButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        outsideLayout.setOnClickListener(this);
        //公聊大厅的高
        ViewGroup.LayoutParams layoutParams = contentHeightLayout.getLayoutParams();
        // The panel takes 62% of the screen height, truncated by the int cast; a 2000 px screen
        // gives 1240 px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.62);
        contentHeightLayout.setLayoutParams(layoutParams);

        //初始化fragment
        fragments.add(MsgChatFragment.newInstance());
        fragments.add(new HallFragment());
        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        // 初始化首页
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new HallPageChangeListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so it replaces the default close
        // transition; start sets the matching open animation.
        overridePendingTransition(0, R.anim.seedbean_activity_close);
    }

    @Override
    public void onClick(View v) {
        // ll_content is registered but has no case, so taps inside the content are consumed
        // without closing. Taps on ll_hall_outside close the panel.
        switch (v.getId()) {
            case R.id.tv_hall:
                selectTab(1);
                break;
            case R.id.ll_hall_outside:
                finish();
                break;
            case R.id.iv_hidden:
                finish();
                break;
            case R.id.tv_msg:
                selectTab(0);
                break;
            default:
        }
    }

    /**
     * Only indices 0 and 1 restyle the tabs; any other index moves the pager without changing
     * backgrounds. The page change is unanimated. The selected tab gets the white rounded drawable
     * and the other becomes fully transparent.
     */
    final void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        if (index == 0) {
            msgTab.setBackgroundResource(R.drawable.hall_bg_shape_corners_white);
            hallTab.setBackgroundColor(Color.argb(0, 0, 0, 0));
        } else if (index == 1) {
            hallTab.setBackgroundResource(R.drawable.hall_bg_shape_corners_white);
            msgTab.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }


    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before the layout is built and detached in onDestroy, so the audio registration
        // lasts exactly as long as the activity.
        AudioObservable.getInstance().attach(this);
        setContentView(R.layout.activity_hall_and_msg);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioObservable.getInstance().detach(this);
        for (Fragment fragment : fragments) {
        }
        fragments.clear();
        // The list is nulled after clearing, so nothing that touches fragments may run after
        // onDestroy.
        fragments = null;
    }

    @Override
    public void refreshTabHallSendMsg(ChatRoomMessage message) {

    }

    @Override
    public void startRecord() {
        // Switches local RTC audio off while recording; stopRecord turns it back on.
        RtcEngineManager.get().setLocalAudio(false);
    }

    @Override
    public void stopRecord() {
        RtcEngineManager.get().setLocalAudio(true);
    }

    private void initData() {

    }

    public static void start(Activity activity) {
        // A null activity is ignored. The open animation replaces the default enter transition.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, HallAndMsgActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.seedbean_activity_open, 0);
        }
    }

}
