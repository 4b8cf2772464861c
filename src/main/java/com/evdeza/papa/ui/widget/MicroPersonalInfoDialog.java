/*
 * A bottom-anchored dialog that shows one user's profile card and turns a caller-supplied list of
 * ActionItems into buttons. onCreate registers the dialog with CoreManager, binds its views and
 * then runs setupData. setupData subscribes to chat-room events, reads the cached UserInfo and
 * sorts items by type. Types 1, 15 and 17 go to the gift, dress-up and follow controls, type 16 is
 * dropped, and the rest fill a horizontal list. Follow and unfollow results arrive as room events
 * and trigger a user-info request. The answer returns through onRequestUserInfo and rebinds the
 * card. onDetachedFromWindow undoes the registration and the subscription.
 */
package com.evdeza.papa.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.ui.widget.adapter.MicroPersonalInfoAdapter;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.follow.IFollowView;
import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.PropInfoBean;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.user.bean.UserTagsBean;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MicroPersonalInfoDialog extends Dialog implements View.OnClickListener, IFollowView, MicroPersonalInfoAdapter.OnButtonClickListener {
    private ImageView avatarView;
    private TextView nickView;
    private TextView constellationView;
    private HeadwearView headwearView;
    private ImageView badgeView;
    private ImageView userLabView;
    private ImageView goodNumberView;
    private ImageView userLevelView;
    private ImageView userCharmView;
    private LinearLayout dressUpLayout;
    private LinearLayout sendGiftLayout;
    private LinearLayout sendGiftDressLayout;
    private RecyclerView giftRecyclerView;
    private ImageView followView;
    private TextView autographView;
    private TextView yearView;
    private ImageView sexView;
    private ImageView chatView;
    private Disposable chatRoomSubscription;
    private ActionItem sendGiftItem;
    private ActionItem followItem;
    private ActionItem dressUpItem;
    /**
     * -1 unless a constructor passes another value. Only 4 is checked, and it hides the action
     * list.
     */
    private int viewMode = -1;
    private long userId;
    private Context context;
    private SimpleDraweeView firstNamePlateView;
    private SimpleDraweeView secondNamePlateView;
    private SimpleDraweeView taillightView;
    private UserInfo userInfo;
    /**
     * The dialog's own list. It is filtered in setupData and then shared with the adapter.
     */
    private List<ActionItem> itemList = new ArrayList<>();

    public MicroPersonalInfoDialog(Context context, long userId, List<ActionItem> itemList) {
        this(context, userId, itemList, -1);
    }

    public MicroPersonalInfoDialog(Context context, long userId, List<ActionItem> itemList, int viewMode) {
        this(context, R.style.MicroPapaUserInfoDialog, userId, itemList, viewMode);
    }

    public MicroPersonalInfoDialog(Context context, @StyleRes int themeResId, long userId, List<ActionItem> itemList, int viewMode) {
        super(context, themeResId);
        this.context = context;
        this.userId = userId;
        this.viewMode = viewMode;
        // Copying into the dialog's own ArrayList keeps the caller's list unchanged when setupData
        // later removes entries.
        this.itemList.clear();
        if (itemList != null && itemList.size() > 0) {
            this.itemList.addAll(itemList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the @CoreClient method onRequestUserInfo to be called. It is undone in
        // onDetachedFromWindow.
        CoreManager.addClient(this);
        setContentView(R.layout.dialog_micro_personal_info);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width, height fitted to the content, pinned to the bottom of the screen.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        avatarView = findViewById(R.id.avatar);
        nickView = findViewById(R.id.nick);
        constellationView = findViewById(R.id.tv_constellation);
        headwearView = findViewById(R.id.iv_avatar_head_wear);
        badgeView = findViewById(R.id.iv_badge);
        userLabView = findViewById(R.id.iv_user_lab);
        goodNumberView = findViewById(R.id.iv_good_number);
        userLevelView = findViewById(R.id.iv_user_level);
        userCharmView = findViewById(R.id.iv_user_charm);
        dressUpLayout = findViewById(R.id.tv_send_dress_up);
        sendGiftLayout = findViewById(R.id.tv_send_gift);
        sendGiftDressLayout = findViewById(R.id.ll_send_gift_dress);
        giftRecyclerView = findViewById(R.id.recyclerView);
        followView = findViewById(R.id.iv_follow);
        autographView = findViewById(R.id.tv_autograph);
        yearView = findViewById(R.id.tv_year);
        sexView = findViewById(R.id.iv_user_sex);
        chatView = findViewById(R.id.iv_chat);
        firstNamePlateView = findViewById(R.id.simple_name_plate_first);
        secondNamePlateView = findViewById(R.id.simple_name_plate_second);
        taillightView = findViewById(R.id.simple_taillight);


        avatarView.setOnClickListener(this);
        dressUpLayout.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);
        followView.setOnClickListener(this);
        chatView.setOnClickListener(this);

        // Runs last because it uses the views found above.
        setupData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and disposing stop user-info and room-event callbacks from reaching a
        // closed dialog.
        CoreManager.removeClient(this);
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_dress_up:
                // Nothing happens, and the dialog stays open, when no item of that type was
                // supplied.
                if (dressUpItem != null && dressUpItem.listener != null) {
                    dressUpItem.listener.onClick();
                    dismiss();
                }
                break;
            case R.id.tv_send_gift:
                if (sendGiftItem != null && sendGiftItem.listener != null) {
                    sendGiftItem.listener.onClick();
                    dismiss();
                }
                break;
            case R.id.iv_follow:
                // Following does not dismiss, so onFollow can swap the icon while the card is
                // still shown.
                if (followItem != null && followItem.listener != null) {
                    followItem.listener.onClick();
                }
                break;
            case R.id.avatar:
                // Tapping your own avatar does nothing and the dialog stays open.
                if (userId == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                    return;
                }
                UserInfoByNewActivity.start(context, userId);
                dismiss();
                break;
            case R.id.iv_chat:
                if (userInfo != null) {
                    // The numeric uid is passed as a string by concatenation.
                    NimP2PMessageActivity.start(context, userInfo.getImUid(), userInfo.getUid() + "");
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void setupData() {
        // Kept in a field so onDetachedFromWindow can dispose it.
        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));

        // May be null when nothing is cached. bindUserInfo then skips the profile fields until
        // onRequestUserInfo supplies data.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
        List<ActionItem> removeList = new ArrayList<>();
        for (ActionItem item : itemList) {
            // The type codes handled here are 1 (gift), 15 (dress-up), 17 (follow) and 16
            // (dropped). Any other type stays for the list.
            if (item.type == 1) {
                sendGiftItem = item;
                removeList.add(item);
                sendGiftLayout.setVisibility(View.VISIBLE);
            } else if (item.type == 15) {
                dressUpItem = item;
                removeList.add(item);
                dressUpLayout.setVisibility(View.VISIBLE);
            } else if (item.type == 17) {
                followItem = item;
                removeList.add(item);
            } else if (item.type == 16) {
                removeList.add(item);
            }
        }
        // The shared row is hidden only when neither the gift nor the dress-up control exists.
        if (sendGiftItem == null && dressUpItem == null) {
            sendGiftDressLayout.setVisibility(View.GONE);
        }
        // Removing after the loop avoids a ConcurrentModificationException from changing the list
        // while iterating over it.
        itemList.removeAll(removeList);
        // Choosing the icon depends only on whether a type-17 item was supplied.
        if (followItem != null) {
            followView.setImageResource(R.drawable.icon_dialog_follow);
        } else {
            followView.setImageResource(R.drawable.icon_dialog_unfollow);
        }

        // The adapter shares itemList, so positions in onButtonClick index this filtered list.
        MicroPersonalInfoAdapter giftRoomAdapter = new MicroPersonalInfoAdapter(context, itemList);
        giftRoomAdapter.setOnButtonClickListener(this);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        giftRecyclerView.setAdapter(giftRoomAdapter);
        bindUserInfo();
    }

    private void loadOrnaments() {
        if (!TextUtils.isEmpty(userInfo.ornamentsUrl)) {
            headwearView.load(userInfo.ornamentsUrl);
        }
    }

    private void bindUserInfo() {
        // On your own card the gift/dress row, follow and chat are hidden. bindUserInfo never
        // shows them again.
        if (userId == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            sendGiftDressLayout.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
        }
        if (viewMode == 4) {
            giftRecyclerView.setVisibility(View.GONE);
        }
        if (userInfo != null) {
            ImageLoadUtils.loadRoundImage(userInfo.getAvatar(), avatarView, DensityUtils.dip2px(18), DensityUtils.dip2px(2), Color.parseColor("#FF000000"));
            nickView.setText(TextFormatUtils.formatText(userInfo.getNick()));
            // Gender 1 gets the male icon and blue text. Any other value gets the female icon and
            // pink text.
            Drawable drawable = ContextCompat.getDrawable(context, userInfo.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_female);
            sexView.setImageDrawable(drawable);
            yearView.setText(String.valueOf(userInfo.getYears()));
            yearView.setTextColor(Color.parseColor(userInfo.getGender() == 1 ? "#4ABCF0" : "#FFFF6577"));
            // Empty parts are skipped along with their separator. Emotion "single", constellation
            // "Leo" and number 123 give "single·Leo·ID:123", and with both empty the text is
            // "ID:123".
            constellationView.setText((TextUtils.isEmpty(userInfo.getEmotion()) ? "" : userInfo.getEmotion() + "·") + (TextUtils.isEmpty(userInfo.getConstellation()) ? "" : userInfo.getConstellation() + "·") + "ID:" + userInfo.getPapaNo());
            goodNumberView.setVisibility(userInfo.isHasPrettyPapaNo() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(userInfo.getUserDesc())) {
                autographView.setVisibility(View.VISIBLE);
                autographView.setText(userInfo.getUserDesc());
            } else {
                autographView.setVisibility(View.GONE);
            }

            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            if (userLevelVo != null) {
                if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                    ImageLoader.loadOriginal(context, userLevelVo.getExperUrl(), userLevelView);
                }
                if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                    ImageLoader.loadOriginal(context, userLevelVo.getCharmUrl(), userCharmView);
                }
            }

            // Hidden first, because bindUserInfo runs again on each refresh and an earlier tag
            // image must not linger.
            userLabView.setVisibility(View.GONE);
            if (userInfo.getCertTags() != null && userInfo.getCertTags().size() > 0) {
                // Only the first certification tag is shown, and only if it has an image.
                if (!TextUtils.isEmpty(((UserTagsBean) userInfo.getCertTags().get(0)).img)) {
                    userLabView.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage(((UserTagsBean) userInfo.getCertTags().get(0)).img, userLabView);
                }
            }
            loadOrnaments();
            // Reached only when userInfo is non-null, so loadOrnaments can read its fields
            // directly.
            showPropInfo(userInfo.propInfo);
        }
    }

    @Override
    public void onFollow(boolean success) {
        if (success) {
            if (followView != null) {
                // Clearing the item makes later follow taps do nothing.
                followItem = null;
                followView.setImageResource(R.drawable.icon_dialog_unfollow);
            }
            // The reply arrives in onRequestUserInfo and rebinds the card.
            CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
            // When the user is the room owner, a type-22 tip message is sent and added to the
            // message list at once. A null message is ignored.
            if (userInfo != null && AvRoomDataManager.get().isRoomOwner(userInfo.getUid())) {
                IMNetEaseManager.get().sendTipMsg(userInfo.getUid(), 22).subscribe(message -> {
                    if (message == null) {
                        return;
                    }
                    IMNetEaseManager.get().addMessagesImmediately(message);
                });
            }
        }
    }

    @Override
    public void onUnFollow(boolean success) {
        if (success) {
            CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // The client gets every user-info response, so only the one for this dialog's userId is
        // applied.
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            bindUserInfo();
        }
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        if (null == roomEvent) {
            return;
        }
        int event = roomEvent.getEvent();
        // Event 0 is ignored. 14 and 15 carry follow and unfollow results, 2 carries a kick-out,
        // and any other code is ignored.
        if (event == 0) {
            return;
        }
        if (event == 14) {
            onFollow(roomEvent.isSuccess());
        } else if (event == 15) {
            onUnFollow(roomEvent.isSuccess());
        } else if (2 == event) {
            handleKickOut(roomEvent.getReason());
        }
    }

    private void handleKickOut(ChatRoomKickOutEvent kickOutEvent) {
        if (kickOutEvent == null) {
            return;
        }
        // Only the CHAT_ROOM_INVALID reason closes the dialog. Other kick-out reasons leave it
        // open.
        if (kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            dismiss();
        }
    }

    private void showPropInfo(PropInfoBean propInfo) {
        if (propInfo == null) {
            // With no prop info, all three prop views are hidden.
            firstNamePlateView.setVisibility(View.GONE);
            secondNamePlateView.setVisibility(View.GONE);
            taillightView.setVisibility(View.GONE);
        } else {
            // The taillight image is loaded, but its visibility is not changed here.
            if (!TextUtils.isEmpty(propInfo.taillightUrl)) {
                ImageLoadUtils.loadDraweeImage(taillightView, propInfo.taillightUrl);
            }
            if (propInfo.nameplateUrl != null && propInfo.nameplateUrl.length > 0) {
                // Only the first two URLs are used. With three URLs, index 2 is skipped. An empty
                // array leaves both name plates as they were.
                for (int index = 0; index < propInfo.nameplateUrl.length; index++) {
                    if (index == 0) {
                        firstNamePlateView.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadDraweeImage(firstNamePlateView, propInfo.nameplateUrl[index]);
                    } else if (index == 1) {
                        secondNamePlateView.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadDraweeImage(secondNamePlateView, propInfo.nameplateUrl[index]);
                    }
                }
            }
        }
    }

    @Override
    public void onButtonClick(int position) {
        // Dismisses only when the item has a listener to run.
        ActionItem item = itemList.get(position);
        if (item != null && item.listener != null) {
            item.listener.onClick();
            dismiss();
        }
    }
}
