/*
 * Shows the message history of one P2P account, read through the NIM MsgService. initData reads
 * the account, title and avatar URL from the intent and creates SecretaryAdapter over the shared
 * messages list. It also creates a MessageLoader, which at once queries older messages from an
 * empty anchor. Pulling at the top fetches older pages and reaching the bottom loads newer ones,
 * each anchored on one end of the messages list. While the screen is resumed the account is set as
 * the SDK's chatting account, and it is cleared on pause and on destroy.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.im.presenter.SecretaryPresenter;
import com.evdeza.xchat_core.im.view.SecretaryView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(SecretaryPresenter.class)
public class SecretaryActivity extends BaseMvpActivity<SecretaryView, SecretaryPresenter>
        implements View.OnClickListener, SecretaryView {

    /**
     * These defaults are overwritten in initData by the intent extras, which may be null.
     */
    private String avatarUrl = "";
    private String title = "";
    private String account;

    private ImageView backButton;

    private TextView titleView;

    private RecyclerView messageList;

    /**
     * The same list object is given to the adapter and read by MessageLoader to choose query
     * anchors and to find duplicates.
     */
    private List<IMMessage> messages = new ArrayList<>();

    SecretaryAdapter adapter;

    private void scrollToBottom() {
        // The bottom position comes from the adapter.
        messageList.scrollToPosition(adapter.getBottomDataPosition());
    }


    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        messageList = findViewById(R.id.recyclerView);
        messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        backButton.setOnClickListener(this);
    }

    protected void initData() {
        title = getIntent().getStringExtra("secretary_title");
        account = getIntent().getStringExtra("im_account");
        avatarUrl = getIntent().getStringExtra("acatar_url");
        titleView.setText(title);
        adapter = new SecretaryAdapter(messageList, R.layout.item_secretary, messages, avatarUrl);
        messageList.setAdapter(adapter);
        // Building the loader with no anchor starts the first query at once, so the adapter must
        // already exist to receive the result.
        MessageLoader messageLoader = new MessageLoader(null);
        // One loader serves both directions: fetch more for older messages, load more for newer
        // ones.
        adapter.setOnFetchMoreListener(messageLoader);
        adapter.setOnLoadMoreListener(messageLoader);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary);
        initViews();
        initData();
    }

    public static void start(Context context, String account, String secretaryAcatar, String secretaryTitle) {
        // A null context is ignored; the extra keys must match those read in initData.
        if (context != null) {
            Intent i = new Intent();
            i.setClass(context, SecretaryActivity.class);
            i.putExtra("im_account", account);
            i.putExtra("acatar_url", secretaryAcatar);
            i.putExtra("secretary_title", secretaryTitle);
            context.startActivity(i);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chatting account is set on every resume and cleared on every pause and on destroy.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);

    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the NIM SDK that this P2P account is the one being viewed while the screen is in
        // front.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    class MessageLoader implements BaseFetchLoadAdapter.RequestLoadMoreListener,
            BaseFetchLoadAdapter.RequestFetchMoreListener {

        /**
         * Each query asks for this many messages; a shorter answer marks that end of the history
         * as reached.
         */
        private int pageSize = NimUIKitImpl.getOptions().messageCountLoadOnce;
        /**
         * Every query sets this before it is sent; queryAnchor and onMessagesLoaded read it to
         * choose the anchor end and where the results go.
         */
        QueryDirectionEnum direction = null;
        /**
         * True until the first result is handled; only the first page removes duplicates, adds the
         * anchor and scrolls to the bottom.
         */
        private boolean firstPage = true;
        private IMMessage anchor;

        public MessageLoader(IMMessage anchor) {
            this.anchor = anchor;

            // Without an anchor the first load queries older messages; with an anchor it loads the
            // newer messages after it.
            if (anchor == null) {
                query(QueryDirectionEnum.QUERY_OLD);
            } else {
                queryFromAnchor();
            }
        }

        /**
         * Field initializers run before the constructor body, so this is already set when the
         * constructor issues its first query.
         */
        private RequestCallback<List<IMMessage>> queryCallback = new MessageQueryCallback(this);

        @Override
        public void onFetchMoreRequested() {
            query(QueryDirectionEnum.QUERY_OLD);
        }

        @Override
        public void onLoadMoreRequested() {
            query(QueryDirectionEnum.QUERY_NEW);
        }

        private void queryFromAnchor() {
            // Uses NewestQueryCallback rather than the shared queryCallback.
            direction = QueryDirectionEnum.QUERY_NEW;

            // first load
            NIMClient.getService(MsgService.class)
                    .queryMessageListEx(queryAnchor(), direction, pageSize, true)
                    .setCallback(new NewestQueryCallback(this));
        }

        private void query(QueryDirectionEnum direction) {
            this.direction = direction;
            NIMClient.getService(MsgService.class)
                    .queryMessageListEx(queryAnchor(), direction, pageSize, true)
                    .setCallback(queryCallback);
        }

        final void onMessagesLoaded(List<IMMessage> result) {
            if (result == null)
                return;

            // With a page size of 20, a reply of 12 messages reaches the end. A full page of 20
            // does not, even if nothing remains, and the next query then returns fewer.
            boolean isReachEnd = result.size() < pageSize;

            if (firstPage) {
                // For each loaded message, the first shown message that isTheSame is removed
                // through the adapter at its index in messages.
                if (messages.size() > 0) {
                    // drop already shown duplicates of the loaded messages
                    for (IMMessage m : result) {
                        int sameItemPosition = 0;
                        for (IMMessage e : messages) {
                            if (e.isTheSame(m)) {
                                adapter.remove(sameItemPosition);
                                break;
                            }
                            sameItemPosition++;
                        }
                    }
                }
                // The query leaves the anchor out, so it is added to the first page here.
                if (anchor != null) {
                    result.add(anchor);
                }
            }

            boolean isDownload = false;
            List<IMMessage> nowMessage = new ArrayList<>();
            nowMessage.addAll(messages);
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                isDownload = true;
            }
            if (isDownload) {
                nowMessage.addAll(result);
            } else {
                nowMessage.addAll(0, result);
            }
            // add data
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                if (isReachEnd) {
                    adapter.loadMoreEnd(result, true);
                } else {
                    adapter.loadMoreComplete(result);
                }
            } else {
                if (isReachEnd) {
                    adapter.fetchMoreEnd(result, true);
                } else {
                    adapter.fetchMoreComplete(result);
                }
            }

            if (firstPage) {
                // The first page scrolls to the bottom so the last item is in view.
                scrollToBottom();
            }

            firstPage = false;

        }


        /**
         * 查询锚点。给定锚点和查询的方向，我们可以确定查询的记录(不包括锚点)，如果无锚点，则以具体的查询方向为准。
         */
        private IMMessage queryAnchor() {
            // With nothing shown, the query uses the stored anchor, or an empty message for this
            // account with time 0.
            if (messages.size() == 0) {  // 查询的锚点为空
                return anchor == null ? MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0) : anchor;
            } else {
                IMMessage anchor = null;
                // Otherwise the anchor is one end of the list: with 30 messages, QUERY_NEW uses
                // index 29 and QUERY_OLD uses index 0.
                int index = direction == QueryDirectionEnum.QUERY_NEW ? messages.size() - 1 : 0;
                anchor = messages.get(index);
                return anchor;
            }
        }

        private void onPageAppended(List<IMMessage> result) {
            if (result == null)
                return;

            // size is taken before the anchor is inserted, so the anchor does not count toward a
            // full page. With a page size of 20, 19 results plus the anchor still end loading.
            int size = result.size();

            if (firstPage) {
                if (anchor != null) {
                    // The anchor goes in front of the first appended page.
                    result.add(0, anchor);
                }
            }

            if (size < pageSize) {
                boolean isEnd = true;
                adapter.loadMoreEnd(result, isEnd);
            } else {
                adapter.appendData(result);
            }

            firstPage = false;
        }
    }


}
