/*
 * Lists a user's fans, followed users or keyword search results, chosen by the type argument, with
 * pull-to-refresh, paging and a search box, and lets the user give the chosen decoration to a
 * tapped person. loadList sends a page request to the presenter for the current type and keyword,
 * and getListSuccess and getListFail then update the adapter, the page counter and the empty view.
 * A tap compares the cached wallet gold with the decoration price and opens either a confirm
 * dialog, whose SendDecorationListener sends the decoration, or a recharge dialog. The cached
 * wallet is refreshed from IPayCore and from IPayCoreClient callbacks.
 */
package com.evdeza.papa.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.SearchFriendAdapter;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.SearchFriendPresent;
import com.evdeza.xchat_core.market.view.SearchFriendView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.KeyboardUtil;

import java.util.List;

@PresenterBinding(SearchFriendPresent.class)
public class SearchFriendFragment extends BaseMvpFragment<SearchFriendView, SearchFriendPresent> implements SearchFriendView, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SearchFriendAdapter adapter;
    private EditText searchInput;
    private TextView cancelView;

    /**
     * Picks the list source in loadList and the empty-state text: 0 calls getFansList, 1 calls
     * getAttentionList, 2 calls getTargetUserList; set from the arguments.
     */
    private int type;
    /**
     * Last page requested; incremented before a load-more request and decremented when that
     * request fails, so the next retry asks for the same page.
     */
    private int page = 1;
    /**
     * Compared against each result page so the signed-in user is dropped from it.
     */
    private long currentUid;
    private WalletInfo walletInfo;
    /**
     * Package-private because SendDecorationListener reads it, together with decoration, when a
     * send is confirmed.
     */
    boolean isInHallRoom = false;


    /**
     * Null when the arguments lack it; hasEnoughGold then returns false, so every tap opens the
     * recharge dialog.
     */
    Decoration decoration;

    /**
     * Current search term; when empty, types 0 and 1 load unfiltered lists and type 2 shows the
     * empty state without querying.
     */
    String keyword = "";
    private TextWatcher textWatcher = new SearchInputWatcher(this);

    @Override
    public void showLoadingState() {
        //获取关注/粉丝列表
        loadList(1);
        //获取钱包信息
        WalletInfo walletInfoTemp = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // Keeps the earlier wallet when the core has none cached; the IPayCoreClient callbacks can
        // fill it in later.
        if (walletInfoTemp != null)
            walletInfo = walletInfoTemp;
        //获取当前用户id
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    @Override
    public void hideLoadingState() {
        // Binds the views that onLoadFailed and every list callback dereference, so it has to run
        // before them.
        refreshLayout = mView.findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.friend_list);
        emptyView = mView.findViewById(R.id.empty);
        searchInput = mView.findViewById(R.id.input_search);
        cancelView = mView.findViewById(R.id.cancel);
    }


    @Override
    public void onLoadFailed() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> loadList(1));
        //初始化recyclerView相关
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchFriendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        //加载更多
        adapter.setOnLoadMoreListener(() -> loadList(++page), recyclerView);
        //添加点击事件
        adapter.setOnItemClickListener(this);
        //点击取消按钮
        cancelView.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            // Clearing keyword before loadList(1) brings back the unfiltered list, or for type 2
            // the empty state.
            keyword = "";
            searchInput.setText("");
            KeyboardUtil.hideKeyboard(getActivity(), searchInput);
            loadList(1);
        });

        searchInput.addTextChangedListener(textWatcher);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's search action or a hardware Enter key; event is null for
            // plain IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
        searchInput.setOnClickListener(v -> cancelView.setVisibility(View.VISIBLE));
    }



    @Override
    public void getListFail(int type, boolean isSearch) {
        // A failed load-more rolls page back and marks the footer as failed while keeping the rows
        // already shown; a failed first page shows the empty state instead.
        if (adapter.isLoading()) {
            page--;
            adapter.loadMoreFail();
            refreshLayout.setRefreshing(false);
            return;
        }
        showEmptyState(type, isSearch);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void getListSuccess(int page, List<UserInfo> userInfos, int type, boolean isSearch) {
        // Takes the page number reported by the presenter over the local counter.
        this.page = page;
        if (userInfos != null && userInfos.size() > 0) {
            UserInfo toRemove = null;
            // Scans from the end and stops at the first match, so at most one entry with the
            // current uid is removed per page.
            for (int i = userInfos.size() - 1; i >= 0; i--) {
                if (userInfos.get(i).getUid() == currentUid) {
                    toRemove = userInfos.get(i);
                    break;
                }
            }
            if (toRemove != null) {
                userInfos.remove(toRemove);
            }
        }
        // Page 1 replaces the list and turns paging back on; later pages only append.
        if (this.page == 1) {
            refreshLayout.setRefreshing(false);
            if (userInfos != null && userInfos.size() > 0) {
                hideEmptyView();
                adapter.setNewData(userInfos);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setNewData(null);
                showEmptyState(type, isSearch);
                adapter.setEnableLoadMore(false);
            }

        } else {
            adapter.loadMoreComplete();
            if (userInfos != null && userInfos.size() > 0) {
                adapter.addData(userInfos);
            }
        }

        // Counted after the current user is removed: a page of 9 users, or 10 that included the
        // current user, ends paging.
        if (userInfos != null && userInfos.size() < 10) {
            adapter.loadMoreEnd(true);
        }
    }



    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Gold is checked before the item, so a tap with too little gold opens the recharge dialog
        // even when item is null.
        UserInfo item = (UserInfo) adapter.getItem(position);
        if (hasEnoughGold()) {
            if (item != null) {
                confirmSendDecoration(item);
            }
        } else {
            showRechargeDialog();
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
        }
    }

    @Override
    public void sendDecorationFail(int code, String msg) {
        // Code 403 opens the recharge dialog; any other code shows the returned message as a
        // toast.
        if (code != 403) {
            showToast(msg);
        } else {
            showRechargeDialog();
        }
    }

    @Override
    public void sendDecorationSuccess(UserInfo targetUser) {
        showToast(getString(R.string.send_success, targetUser.getNick()));
        // Asks for a fresh wallet so the next tap's gold check sees the spent amount; the answer
        // arrives through the IPayCoreClient callbacks.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    /**
     * Only hides the keyboard for the search box, and does nothing before hideLoadingState has
     * bound it.
     */
    public void focusSearchInput() {
        if (searchInput != null) {
            KeyboardUtil.hideKeyboard(getActivity(), searchInput);
        }
    }

    /**
     * These keys must match the ones read in onArgumentsReady; decoration is stored as a
     * Serializable.
     */
    public static SearchFriendFragment newInstance(int type, Decoration decoration, boolean isInhallRoom) {
        SearchFriendFragment fragment = new SearchFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeSearchFriend", type);
        bundle.putBoolean("is_in_hall_room_bundle_key", isInhallRoom);
        bundle.putSerializable("selectedDecoration", decoration);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onArgumentsReady(Bundle arguments) {
        super.onArgumentsReady(arguments);
        if (arguments != null) {
            // A missing type defaults to 0, the fans list.
            type = arguments.getInt("typeSearchFriend", 0);
            decoration = (Decoration) arguments.getSerializable("selectedDecoration");
            isInHallRoom = arguments.getBoolean("is_in_hall_room_bundle_key", false);
        }
    }

    /**
     * Clears the list, then picks the message: search wording for keyword searches, otherwise by
     * type; any other type leaves the previous text in place.
     */
    private void showEmptyState(int type, boolean isSearch) {
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        if (isSearch) {
            emptyView.setText(R.string.no_such_result);
            return;
        }
        switch (type) {
            case 0:
                emptyView.setText(R.string.no_fan_text);
                break;
            case 1:
                emptyView.setText(R.string.no_attention_text);
                break;
            case 2:
                emptyView.setText(R.string.search_no_data);
                break;
        }

    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    final void loadList(int page) {
        switch (type) {
            case 0:
                getMvpPresenter().getFansList(page, keyword);
                break;
            case 1:
                getMvpPresenter().getAttentionList(page, keyword);
                break;
            case 2:
                // Type 2 never queries with an empty keyword; it shows the empty state and stops
                // the refresh spinner itself, since no presenter callback will arrive.
                if (TextUtils.isEmpty(keyword)) {
                    showEmptyState(2, false);
                    refreshLayout.setRefreshing(false);
                } else {
                    getMvpPresenter().getTargetUserList(page, keyword);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_friend;
    }

    private boolean hasEnoughGold() {
        if (walletInfo != null && decoration != null) {
            // Equal amounts count as enough: a wallet of 100 gold passes for a 100-gold
            // decoration.
            return walletInfo.goldNum >= decoration.goldNum;
        }
        return false;
    }


    private void confirmSendDecoration(UserInfo targetUser) {
        if (decoration != null && targetUser != null) {
            // Asks whether to give the decoration to this user and shows its gold price and days;
            // confirming runs SendDecorationListener.
            new ConfirmDialog(fragmentContext).show(getString(R.string.notice_title),
                    "是否将 " + decoration.name + "赠送给 " + targetUser.getNick(), "金额：" + decoration.goldNum + "金币/" + decoration.getDays(),
                    "取消", "赠送", true, new SendDecorationListener(this, targetUser));

        }
    }

    private void showRechargeDialog() {
        new ConfirmDialog(fragmentContext).show(getString(R.string.notice_recharge), "", true, new RechargeDialogListener(this), R.string.recharge);
    }

    private void search() {
        // Trims the input; blank text only shows a prompt toast and leaves keyword and the list
        // unchanged.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入内容搜索！");
            return;
        }
        KeyboardUtil.hideKeyboard(getActivity(), searchInput);
        // The keyword is stored only after this check, and refresh and load-more reuse it for
        // later pages.
        this.keyword = keyword;
        loadList(1);
    }


}
