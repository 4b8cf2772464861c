/*
 * Lists the user's recent IM conversations with their user profiles and keeps that list in step
 * with the IM SDK. initList runs from onActivityCreated after findViews. It builds the adapter
 * over the shared recentContacts list, starts a query handled by RecentContactsCallback2, and
 * registers two observers. One observer groups received messages that TeamMemberAitHelper accepts
 * by session; the other merges changed contacts into the list. The loading paths end in
 * refreshMessages, which sorts the list and updates the adapter and empty view, and the helper
 * classes in the package use the package-private fields directly.
 */
package com.evdeza.papa.ui.im.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evdeza.papa.ui.im.recent.adapter.RecentContactByNewAdapter;
import com.evdeza.xchat_core.im.chat.RecentContactUserBean;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecentContactsFragment extends TFragment {
    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Shared with RecentContactsCallback2, which refills it, and with the adapter, which renders
     * it; it only exists once initList has run.
     */
    List<RecentContactUserBean> recentContacts;
    /**
     * Keyed by parsed uid. It is filled only on the observer branch where DropManager is not
     * touchable, and the beans placed here do not go into recentContacts.
     */
    private Map<String, RecentContactUserBean> contactMap;
    RecentContactByNewAdapter adapter;
    private View emptyView;
    private TextView emptyHintView;
    /**
     * Becomes true after the first successful query; until then the empty view stays hidden even
     * when the list is empty.
     */
    boolean hasLoaded = false;
    /**
     * Maps a session id to the set of matching messages received; using a set keeps a message
     * delivered twice only once. The map is cleared whenever contact changes are merged.
     */
    private Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    public static int interType;

    /**
     * Null batches are ignored. Each message that TeamMemberAitHelper.isAitMessage accepts is
     * filed under its session id, and the set is created on first use.
     */
    private Observer<List<IMMessage>> messageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> imMessages) {
                    if (imMessages != null) {
                        for (IMMessage message : imMessages) {
                            if (!TeamMemberAitHelper.isAitMessage(message)) {
                                continue;
                            }
                            Set<IMMessage> set = aitMessages.get(message.getSessionId());
                            if (set == null) {
                                set = new HashSet<>();
                                aitMessages.put(message.getSessionId(), set);
                            }
                            set.add(message);
                        }
                    }
                }
            };

    /**
     * Stores inType in the arguments under the key inter_type. RecentListFragment creates this
     * fragment with the plain constructor instead, so that bundle is absent there.
     */
    public static RecentContactsFragment newInstance(int inType) {
        RecentContactsFragment recentContactsFragment = new RecentContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("inter_type", inType);
        recentContactsFragment.setArguments(bundle);
        return recentContactsFragment;

    }

    /**
     * Turns a batch of changed recent contacts into beans holding any cached profile. When
     * DropManager is not touchable, the beans only go into contactMap and the list is left as it
     * is. When it is touchable, profiles missing from the cache are requested first. The batch is
     * then merged once that request succeeds or fails, or at once if every profile was already
     * cached.
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            List<RecentContactUserBean> recentContactUserBeans = new ArrayList<>();
            //填充用户数据
            if (!DropManager.getInstance().isTouchable()) {
                for (RecentContact contact : messages) {
                    RecentContactUserBean contactUserBean = new RecentContactUserBean();
                    contactUserBean.recentContact = contact;
                    UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(EvnImUIdParseUtil.getRecentMyPlatefromUid(contact));
                    contactUserBean.userInfo = userInfo;
                    contactMap.put(EvnImUIdParseUtil.getRecentMyPlatefromUid(contact), contactUserBean);
                }
            } else {
                List<String> needUidList = new ArrayList<>();
                for (RecentContact contact : messages) {
                    RecentContactUserBean contactUserBean = new RecentContactUserBean();
                    contactUserBean.recentContact = contact;
                    UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(EvnImUIdParseUtil.getRecentMyPlatefromUid(contact));
                    contactUserBean.userInfo = userInfo;
                    if (userInfo == null) {
                        needUidList.add(EvnImUIdParseUtil.getRecentMyPlatefromUid(contact));
                    }
                    recentContactUserBeans.add(contactUserBean);
                }

                // For example, a batch of three contacts with one uncached profile sends a request
                // for that single uid, while the other two beans already hold their profiles.
                if (needUidList.size() > 0) {
                    UserInfoCacheManager.getInstance().requestUsersInfo(needUidList).subscribe(serviceResponse -> {
                        if (!isAdded()) {
                            return;
                        }
                        for (RecentContactUserBean recentContactUserBean : recentContactUserBeans) {
                            // Re-reads the cache only for beans that were missing a profile,
                            // keeping those already filled.
                            if (recentContactUserBean.recentContact == null || recentContactUserBean.userInfo != null) {
                                continue;
                            }
                            UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(EvnImUIdParseUtil.getRecentMyPlatefromUid(recentContactUserBean.recentContact));
                            recentContactUserBean.userInfo = userInfo;
                        }
                        onRecentContactChanged(recentContactUserBeans);
                    }, throwable -> {
                        if (!isAdded()) {
                            return;
                        }
                        onRecentContactChanged(recentContactUserBeans);
                    });
                } else {
                    onRecentContactChanged(recentContactUserBeans);
                }
            }
        }
    };

    /**
     * Sorts the shared list with RecentContactComparator, then notifies the adapter and updates
     * the empty view. It is reached from the query callback, the change observer and
     * RefreshRunnable.
     */
    final void refreshMessages(boolean unreadChanged) {
        sortRecentContacts(recentContacts);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // The empty view shows only when the list is empty and a query has succeeded; for example,
        // an empty list before the first load keeps it GONE.
        int visible = !(recentContacts.isEmpty() && hasLoaded) ? View.GONE : View.VISIBLE;
        emptyView.setVisibility(visible);
        emptyHintView.setHint("还没有会话，在通讯录中找个人聊聊吧！");
    }

    /**
     * Merges changed contacts into the list. Each one replaces an existing row with the same
     * contact id and session type, or is appended if no row matches, and the list is then
     * re-sorted. Matching is a linear scan, so a batch of k contacts against n rows costs about k
     * times n comparisons.
     */
    private void onRecentContactChanged(List<RecentContactUserBean> messages) {
        int index;
        for (RecentContactUserBean contact : messages) {
            index = -1;
            for (int i = 0; i < recentContacts.size(); i++) {
                if (contact.recentContact.getContactId().equals(recentContacts.get(i).recentContact.getContactId()) && (contact.recentContact.getSessionType() == (recentContacts.get(i).recentContact.getSessionType()))) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                recentContacts.remove(index);
            }

            // The contact is appended at the end; its final position is set by the sort in
            // refreshMessages.
            recentContacts.add(contact);
        }
        aitMessages.clear();
        refreshMessages(true);
    }

    private void initList() {
        recentContacts = new ArrayList<>();
        contactMap = new HashMap<>();
        // Must run after findViews, because it uses recyclerView and refreshLayout. The list and
        // adapter are created before the load starts, so the callback has a list to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecentContactByNewAdapter(getActivity(), recentContacts);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecentContactClickHandler(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        loadRecentContacts();
        registerObservers(true);
    }

    private void findViews() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        emptyView = findView(com.bytedance.signal.R.id.emptyBg);
        emptyHintView = (TextView) findView(com.bytedance.signal.R.id.message_list_empty_hint);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeRecentContact(recentContactObserver, register);
    }

    /**
     * Static, so a single comparator instance is shared by every fragment instance.
     */
    private static Comparator<RecentContactUserBean> sortComparator = new RecentContactComparator();

    private void sortRecentContacts(List<RecentContactUserBean> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, sortComparator);
    }

    public void loadRecentContacts() {
        // Asynchronous: the result reaches RecentContactsCallback2, which rebuilds the list. It is
        // called from initList, from pull to refresh and from RecentListFragment.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RecentContactsCallback2(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.bytedance.signal.R.layout.nim_recent_contacts, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same two observers with false, so they stop calling into a fragment
        // whose views are gone.
        registerObservers(false);
    }
}
