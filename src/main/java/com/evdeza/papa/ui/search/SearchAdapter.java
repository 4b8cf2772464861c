/*
 * Multi-type adapter for search results. Each SearchMultiItem is one section whose item type picks
 * a title and fills a nested RecyclerView. Types 1 (related rooms) and 3 (hot rooms) put a List of
 * HomeRoom into a vertical SearchRoomAdapter. Type 2 (related users) puts a List of UserInfo into
 * a horizontal SearchPersionAdapter with over-scroll. All three types use the same section layout.
 * Every bind builds a fresh inner adapter, and its item clicks open the room by uid or the user
 * profile by uid.
 */
package com.evdeza.papa.ui.search;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.Util;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.SearchMultiItem;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchMultiItem, BaseViewHolder> {
    /**
     * The context passed by the caller. It is used for the inner layout managers, dp conversion
     * and starting activities.
     */
    private Context mContext;

    public SearchAdapter(Context context, List<SearchMultiItem> searchItems) {
        super(searchItems);
        mContext = context;
        // 1: related rooms, 2: related users, 3: hot rooms
        addItemType(2, R.layout.item_search_person_by_recycerview);
        addItemType(1, R.layout.item_search_person_by_recycerview);
        addItemType(3, R.layout.item_search_person_by_recycerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMultiItem item) {
        // Types other than 1, 2 and 3 fall through the switch and leave the section's title and
        // list unbound.
        switch (item.getItemType()) {
            case 2:
                helper.setText(R.id.tv_title, "相关用户");
                // An unchecked cast. For type 2, getIndexItem must hold UserInfo elements, or a
                // ClassCastException occurs when the inner adapter reads them.
                bindUserList(helper, (List<UserInfo>) item.getIndexItem());
                break;
            case 1:
                helper.setText(R.id.tv_title, "相关房间");
                bindRelatedRoomList(helper, (List<HomeRoom>) item.getIndexItem());
                break;
            case 3:
                helper.setText(R.id.tv_title, "热搜");
                bindHotRoomList(helper, (List<HomeRoom>) item.getIndexItem());
                break;
        }
    }

    private void bindHotRoomList(BaseViewHolder helper, List<HomeRoom> roomList) {
        RecyclerView rvRoom = helper.getView(R.id.recycler_view);
        rvRoom.setItemAnimator(null);
        rvRoom.setFocusable(false);
        rvRoom.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A recycled section keeps its decorations. Without this count check, every rebind would
        // add another 10 dp spacing and the gaps would grow.
        if (rvRoom.getItemDecorationCount() == 0) {
            rvRoom.addItemDecoration(new SpacingDecoration(0, Util.dip2px(mContext, 10.0F), false));
        }
        // A new inner adapter is created on each bind and attached with bindToRecyclerView before
        // setNewData replaces its data with this section's rooms.
        SearchRoomAdapter searchRoomAdapter = new SearchRoomAdapter();
        rvRoom.setAdapter(searchRoomAdapter);
        searchRoomAdapter.bindToRecyclerView(rvRoom);
        searchRoomAdapter.setNewData(roomList);

        // Uses the position within the inner adapter, then opens the AV room by that room's uid.
        searchRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom room = searchRoomAdapter.getItem(position);
            AVRoomActivity.start(mContext, room.getUid());
        });
    }

    /**
     * Runs the same steps as bindHotRoomList. Only the title set in convert tells the two sections
     * apart.
     */
    private void bindRelatedRoomList(BaseViewHolder helper, List<HomeRoom> roomList) {
        RecyclerView rvRoom = helper.getView(R.id.recycler_view);
        rvRoom.setItemAnimator(null);
        rvRoom.setFocusable(false);
        rvRoom.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (rvRoom.getItemDecorationCount() == 0) {
            rvRoom.addItemDecoration(new SpacingDecoration(0, Util.dip2px(mContext, 10.0F), false));
        }
        SearchRoomAdapter searchRoomAdapter = new SearchRoomAdapter();
        rvRoom.setAdapter(searchRoomAdapter);
        searchRoomAdapter.bindToRecyclerView(rvRoom);
        searchRoomAdapter.setNewData(roomList);

        searchRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom room = searchRoomAdapter.getItem(position);
            AVRoomActivity.start(mContext, room.getUid());
        });

    }

    private void bindUserList(BaseViewHolder helper, List<UserInfo> indexItem) {
        RecyclerView rvUser = helper.getView(R.id.recycler_view);
        rvUser.setItemAnimator(null);
        rvUser.setFocusable(false);
        // Users scroll sideways. Because of that, the spacing below is given in the first
        // SpacingDecoration argument, 12 dp, instead of the second one used for the room lists.
        rvUser.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        if (rvUser.getItemDecorationCount() == 0) {
            rvUser.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(12.0F), 0, false));
        }
        SearchPersionAdapter searchPersionAdapter = new SearchPersionAdapter();
        rvUser.setAdapter(searchPersionAdapter);
        searchPersionAdapter.bindToRecyclerView(rvUser);
        searchPersionAdapter.setNewData(indexItem);

        OverScrollDecoratorHelper.setUpOverScroll(rvUser, 1);

        // A tapped user opens the profile screen for that user's uid.
        searchPersionAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfo userInfo = searchPersionAdapter.getItem(position);
            UserInfoByNewActivity.start(mContext, userInfo.getUid());
        });
    }
}
