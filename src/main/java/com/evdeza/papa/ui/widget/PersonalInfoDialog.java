/*
 * Shows a centred profile card for one user, plus a three-column grid of action buttons. onCreate
 * binds the views, registers with CoreManager and loads the cached user record, then subscribes to
 * the chat-room event stream. After that it redraws through refreshView whenever fresh user info
 * for the same uid arrives. Follow and unfollow results trigger a new user-info request, and an
 * invalid-room kick-out closes the dialog. The registration and subscription made in onCreate are
 * undone in onDetachedFromWindow. A grid button click runs that item's listener and closes the
 * dialog.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.decoration.bean.HeadWearInfo;
import com.evdeza.xchat_core.follow.IFollowView;
import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.StarUtils;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public class PersonalInfoDialog extends AppCompatDialog implements View.OnClickListener, IFollowView, PersonalInfoAdapter.OnItemClickListener {

    private Context context;
    private long uid;
    private List<ActionItem> items;
    private UserInfo userInfo;

    private ImageView closeImage;
    private ImageView avatarImage;
    private TextView nickText;
    private TextView papaIdText;
    private TextView constellationText;
    private TextView fansNumText;
    private ImageView headWearImage;
    private ImageView badgeImage;
    private AppCompatImageView goodNumberImage;
    private AppCompatImageView levelImage;
    private AppCompatImageView charmImage;
    private RecyclerView recyclerView;
    private Disposable roomEventDisposable;

    /**
     * The items list is handed to PersonalInfoAdapter and is also read by onItemClick using the
     * adapter's positions. Both must therefore refer to the same order.
     */
    public PersonalInfoDialog(Context context, long uid, List<ActionItem> items) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.items = items;
    }

    /**
     * Runs for every event on the chat-room stream. Null events and event 0 are ignored, and only
     * the three commented codes have an effect. All other codes are dropped.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent != null && roomEvent.getEvent() != 0) {
            int event = roomEvent.getEvent();
            // 14: 关注结果, 15: 取消关注结果, 2: 被踢出房间
            if (event == 14) {
                onFollow(roomEvent.isSuccess());
            } else if (event == 15) {
                onUnFollow(roomEvent.isSuccess());
            } else if (event == 2) {
                handleKickOut(roomEvent.getReason());
            }
        }


    }

    /**
     * Until a user record is present, the views keep their inflated defaults. The null check here
     * also protects showHeadwearAndBadge, which dereferences userInfo without checking.
     */
    private void refreshView() {
        if (null == userInfo) {
            return;
        }
        goodNumberImage.setVisibility(userInfo.isHasPrettyPapaNo() ? View.VISIBLE : View.GONE);
        ImageLoader.loadAvatar(context, userInfo.getAvatar(), avatarImage);
        nickText.setText(TextFormatUtils.formatText(userInfo.getNick()));
        papaIdText.setText("ID:" + userInfo.getPapaNo());
        Drawable drawable;
        // Gender 1 selects the male icon. Every other value, including 0 or an unset one, selects
        // the female icon.
        if (userInfo.getGender() == 1) {
            drawable = context.getResources().getDrawable(R.drawable.icon_man);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_female);
        }
        nickText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // new Date(long) treats getBirth as milliseconds since the epoch, so the constellation is
        // derived from that instant.
        String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
        constellationText.setText(constellation);
        fansNumText.setText("粉丝: " + userInfo.getFansNum());
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        if (userLevelVo != null) {
            // Each image loads only when its URL is non-empty. With an empty URL the ImageView
            // keeps whatever it already shows.
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                ImageLoader.loadOriginal(context, userLevelVo.getExperUrl(), levelImage);
            }
            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                ImageLoader.loadOriginal(context, userLevelVo.getCharmUrl(), charmImage);
            }
        }

        showHeadwearAndBadge();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this dialog for @CoreClient callbacks such as onRequestUserInfo. The
        // registration must be removed again, which onDetachedFromWindow does.
        CoreManager.addClient(this);
        setContentView(R.layout.dialog_personal_info);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed width of 280dp converted to pixels for the screen density. The height follows the
        // content and the window is centred.
        lp.width = DensityUtil.dpToPx(context, 280.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        closeImage = findViewById(R.id.close_image);
        avatarImage = findViewById(R.id.avatar);
        nickText = findViewById(R.id.nick);
        papaIdText = findViewById(R.id.tv_papa_id);
        constellationText = findViewById(R.id.tv_constellation);
        fansNumText = findViewById(R.id.fans_number);
        headWearImage = findViewById(R.id.iv_avatar_head_wear);
        badgeImage = findViewById(R.id.iv_badge);
        goodNumberImage = findViewById(R.id.iv_good_number);
        levelImage = findViewById(R.id.iv_user_level);
        charmImage = findViewById(R.id.iv_user_charm);
        recyclerView = findViewById(R.id.recyclerView);

        PersonalInfoAdapter adapter = new PersonalInfoAdapter(context, items);
        adapter.setOnItemClickListener(this);
        // Three columns, so e.g. 7 action items lay out as 3 rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        closeImage.setOnClickListener(this);
        // refreshView must run after all findViewById calls above, because it writes straight into
        // those views.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid, true);
        refreshView();
        // Subscribed last, after the views and userInfo are in place, since the handlers may
        // refresh or dismiss the dialog.
        roomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(this::handleRoomEvent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations from onCreate. Without this a detached dialog would keep
        // receiving user-info callbacks and room events.
        CoreManager.removeClient(this);
        if (roomEventDisposable != null) {
            roomEventDisposable.dispose();
            roomEventDisposable = null;
        }
    }

    @Override
    public void onFollow(boolean isSuccess) {
        // Only a successful follow shows the toast and re-requests the user. The reply arrives via
        // onRequestUserInfo and redraws the card, fan count included.
        if (isSuccess) {
            ToastUtil.showShort("关注成功，相互关注可成为好友哦！");
            CoreManager.getCore(IUserCore.class).requestUserInfo(uid);
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // The user core delivers this callback for any requested user, so records for other uids
        // are ignored.
        if (userInfo.getUid() == uid) {
            this.userInfo = userInfo;
            refreshView();
        }
    }

    @Override
    public void onUnFollow(boolean isSuccess) {
        // Same refresh path as onFollow, but without a toast.
        if (isSuccess) {
            CoreManager.getCore(IUserCore.class).requestUserInfo(uid);
        }
    }

    private void handleKickOut(ChatRoomKickOutEvent to) {
        if (to == null) {
            return;
        }
        // Only a CHAT_ROOM_INVALID kick-out closes the dialog. Other reasons and a null event
        // leave it open.
        if (to.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            dismiss();
        }


    }

    /**
     * The user's own headwear takes priority, and the noble headwear loads only when the user has
     * none. The noble badge loads only when the noble info has no headwear at all. For example, a
     * noble with both headwear and a badge shows no badge.
     */
    private void showHeadwearAndBadge() {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        boolean isShowHeadwear = false;
        if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getPic())) {
            isShowHeadwear = true;
            NobleUtil.loadHeadWear(headWearInfo.getPic(), headWearImage);
        }
        if (nobleInfo != null) {
            if (!TextUtils.isEmpty(nobleInfo.getHeadWear())) {
                if (!isShowHeadwear) {
                    NobleUtil.loadResource(nobleInfo.getHeadWear(), headWearImage);
                }
            } else {
                if (!TextUtils.isEmpty(nobleInfo.getBadge())) {
                    NobleUtil.loadResource(nobleInfo.getBadge(), badgeImage);
                }
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        // position comes from the adapter, which holds the same items in the same order, so the
        // index selects the clicked entry.
        ActionItem actionItem = items.get(position);
        // Entries without a listener are ignored entirely, and the dialog stays open. Otherwise
        // the dialog is dismissed after the listener runs.
        if (actionItem != null && actionItem.listener != null) {
            actionItem.listener.onClick();
            if (actionItem.type == 8) {
                logAction("LIMITED");
            } else if (actionItem.type == 7) {
                logAction("MANAGER");
            }else if (actionItem.type == 11){
                logAction("TEMPORARY");
            }
            dismiss();
        }
    }

    private void logAction(String action) {

    }

}
