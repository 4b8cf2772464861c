/*
 * A bottom bar of four tabs in a row: two plain MainTabs and two MainRedPointTabs for messages and
 * the user page. A click reports an index from 0 to 3 to the OnTabClickListener but does not
 * change the highlight. The highlight changes through updateTabSelection, which selectTab calls
 * before it notifies. setMsgNum passes the unread count to the message badge, to a static field
 * and to the EventBus.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.xchat_core.config.AppEventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 主界面tab </p>
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    private MainTab playWithTab;
    private MainTab homeTab;
    private MainRedPointTab msgTab;
    private MainRedPointTab meTab;
    /**
     * -1 matches no tab, so the first call to updateTabSelection always applies.
     */
    private int selectedIndex = -1;
    private OnTabClickListener tabClickListener;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.main_tab_layout, this);
        playWithTab = (MainTab) findViewById(R.id.main_play_with_tab);
        homeTab = (MainTab) findViewById(R.id.main_home_tab);
        msgTab = (MainRedPointTab) findViewById(R.id.main_msg_tab);
        meTab = (MainRedPointTab) findViewById(R.id.main_me_tab);
        // The two red-point tabs get their icons and text here in code; the plain tabs take theirs
        // from their layout attributes or the MainTab defaults.
        msgTab.setTabIcon(R.drawable.icon_tab_chat);
        msgTab.setTabSelectIcon(R.drawable.icon_tab_chat_press);
        msgTab.setText(R.string.main_tab_msg);

        meTab.setTabSelectIcon(R.drawable.icon_tab_my_press);
        meTab.setTabIcon(R.drawable.icon_tab_my);
        meTab.setText(R.string.main_tab_me);

        playWithTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
    }

    /**
     * Highlights first, then notifies; the listener is called even when the index was already
     * selected.
     */
    public void selectTab(int index) {
        updateTabSelection(index);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }
    }

    private void notifyTabClick(int index) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }
    }

    public void updateTabSelection(int index) {
        // A repeat selection is skipped, so the icon drawables are not rebuilt.
        if (selectedIndex == index) {
            return;
        }
        // Index 0 is the play-with tab, 1 home, 2 messages and 3 the user page; any other index,
        // such as -1 or 4, clears all four highlights.
        playWithTab.setSelectedState(index == 0);
        homeTab.setSelectedState(index == 1);
        msgTab.setTabSelected(index == 2);
        meTab.setTabSelected(index == 3);
        selectedIndex = index;
    }

    @Override
    public void onClick(View v) {
        // The click indices match the index map in updateTabSelection.
        switch (v.getId()) {
            case R.id.main_play_with_tab:
                notifyTabClick(0);
                break;
            case R.id.main_home_tab:
                notifyTabClick(1);
                break;
            case R.id.main_msg_tab:
                notifyTabClick(2);
                break;
            case R.id.main_me_tab:
                notifyTabClick(3);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * 设置消息tab 右上角的数字
     *
     * @param msgNum
     */
    public void setMsgNum(int msgNum) {
        // The full count is stored, while the event carries only whether it is above zero.
        RecentContactsFragment.interType = msgNum;
        EventBus.getDefault().post(new AppEventBusBean("tag_no_read_msg_red_point_bus_key", msgNum > 0));
        msgTab.setNumber(msgNum);
    }

    public void setMeNum(int meNum) {

    }

    public interface OnTabClickListener {

        void onTabClick(int position);
    }
}
