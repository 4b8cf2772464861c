/*
 * Shows a profile card dialog for one user id. The profile comes from the user core's cache in
 * onCreate and is replaced by later matching onRequestUserInfo callbacks, and each of these
 * redraws the views through refreshViews and applyNobleStyle. For another user, the follow state
 * is fetched asynchronously and the follow button toggles it. Follow and unfollow results arrive
 * as room events and update the button text. The dialog registers as a core client and subscribes
 * to room events in onCreate, and undoes both in onDetachedFromWindow, so those callbacks reach it
 * only while it is attached.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.decoration.bean.HeadWearInfo;
import com.evdeza.xchat_core.follow.FollowModel;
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
import io.reactivex.functions.Consumer;

import java.util.Date;

public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener, IFollowView {

    private Context context;
    private ImageView closeImage;
    private ImageView topBgImage;
    private ImageView headWearImage;
    private ImageView avatarImage;
    private ImageView badgeImage;
    private TextView nickText;
    private TextView papaIdText;
    private TextView constellationText;
    private TextView pageButton;
    private TextView attentionButton;
    private TextView fansText;
    /**
     * Null until the cache or an onRequestUserInfo callback supplies a profile; refreshViews and
     * the two profile-dependent click cases check it before use.
     */
    private UserInfo userInfo;
    private long userId;
    private long currentUid;
    /**
     * Last known follow state; a tap on the follow button sends its negation, and onFollow and
     * onUnFollow set it from results.
     */
    private boolean followed;
    /**
     * Room event subscription created in onCreate; it is disposed and cleared on detach so events
     * stop reaching a closed dialog.
     */
    private Disposable chatRoomSubscription;
    /**
     * URL of the card background last loaded. It starts empty, so the first non-empty noble
     * background always loads and an unchanged URL is not reloaded on later refreshes.
     */
    private String cardBg = "";

    private AppCompatImageView goodNumberImage;
    private AppCompatImageView levelImage;
    private AppCompatImageView charmImage;

    public UserInfoDialog(Context context, long userId) {
        super(context, R.style.PapaUserInfoDialog);
        this.context = context;
        this.userId = userId;
    }

    /**
     * Does nothing while no profile is known, so it is safe to call from onCreate before any data
     * arrives; each later profile callback calls it again to redraw everything.
     */
    private void refreshViews() {
        if (userInfo != null) {
            goodNumberImage.setVisibility(userInfo.isHasPrettyPapaNo() ? View.VISIBLE : View.GONE);
            ImageLoader.loadAvatar(context, userInfo.getAvatar(), avatarImage);
            nickText.setText(TextFormatUtils.formatString(userInfo.getNick()));

            papaIdText.setText("动心号:" + userInfo.getPapaNo());
            // Gender 1 gets the male icon; any other value, including an unset one, gets the
            // female icon, drawn to the right of the nickname.
            Drawable drawable = userInfo.getGender() == 1 ? context.getResources().getDrawable(R.drawable.icon_man) :
                    context.getResources().getDrawable(R.drawable.icon_female);
            nickText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
            // The birth value is taken as epoch milliseconds by Date, and the constellation is
            // derived from that date.
            String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            constellationText.setText(constellation);

            fansText.setText("粉丝: " + userInfo.getFansNum());

            // Without a level object the level image is hidden; the charm image is hidden first on
            // every refresh and shown again only for a non-empty charm URL, so a charm from an
            // earlier profile does not linger.
            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            levelImage.setVisibility(userLevelVo != null ? View.VISIBLE : View.GONE);
            charmImage.setVisibility(View.GONE);
            if (userLevelVo != null) {
                // Overrides the visibility set just above: a level object with an empty experience
                // URL still leaves the level image hidden.
                levelImage.setVisibility(!TextUtils.isEmpty(userLevelVo.getExperUrl()) ?
                        View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                    ImageLoader.loadOriginal(context, userLevelVo.getExperUrl(), levelImage);
                }
                if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                    charmImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadOriginal(context, userLevelVo.getCharmUrl(), charmImage);
                }
            }
            // applyNobleStyle reads userInfo without a null check and relies on the guard at the
            // top of this method.
            applyNobleStyle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            case R.id.attention_btn:
                if (userInfo == null) {
                    return;
                }
                // The follow call's result is not read here; the button and the flag change only
                // when onFollow or onUnFollow is invoked from a room event.
                FollowModel.get().follow(userInfo.getUid(), !followed).subscribe();
                break;
            case R.id.user_info_page_btn:
                // Requires a loaded profile even though the page is opened with userId, the id
                // this dialog was constructed with.
                if (userInfo == null) {
                    return;
                }
                UserInfoByNewActivity
                        .start(context, userId);

                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as a core client is what lets the annotated onRequestUserInfo receive
        // profile updates; onDetachedFromWindow removes it again.
        CoreManager.addClient(this);

        setContentView(R.layout.dialog_user_info);

        setCanceledOnTouchOutside(true);

        closeImage = findViewById(R.id.close_image);
        avatarImage = findViewById(R.id.avatar);
        nickText = findViewById(R.id.nick);
        papaIdText = findViewById(R.id.tv_papa_id);
        constellationText = findViewById(R.id.tv_constellation);
        pageButton = findViewById(R.id.user_info_page_btn);
        attentionButton = findViewById(R.id.attention_btn);
        fansText = findViewById(R.id.fans_number);

        topBgImage = findViewById(R.id.iv_top_bg);
        headWearImage = findViewById(R.id.iv_avatar_head_wear);
        badgeImage = findViewById(R.id.iv_badge);
        goodNumberImage = findViewById(R.id.iv_good_number);
        levelImage = findViewById(R.id.iv_user_level);
        charmImage = findViewById(R.id.iv_user_charm);

        pageButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);

        closeImage.setOnClickListener(this);

        // May return null when the profile is not cached; refreshViews then draws nothing until a
        // callback supplies one.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);

        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // On the viewer's own card the follow button and its divider are hidden, and followed
        // stays false.
        if (userId == currentUid) {
            findViewById(R.id.divider).setVisibility(View.GONE);
            findViewById(R.id.attention_btn).setVisibility(View.GONE);
        } else {
            FollowModel.get()
                    .isFollowed(currentUid, userId)
                    .subscribe((data, throwable) -> {
                        // On error the button keeps the text from the layout, and followed keeps
                        // its previous value.
                        if (throwable != null) {
                            return;
                        }
                        // True only when the response, its payload and the payload's value are all
                        // present and true; any null counts as not followed.
                        followed = data != null && data.getData() != null && data.getData();
                        if (followed) {
                            attentionButton.setText("已关注");
                        } else {
                            attentionButton.setText("关注");
                        }
                    });
        }

        // Drawn after every view reference is found, because refreshViews and applyNobleStyle
        // write to them without null checks.
        refreshViews();

        // Subscribed after the views are bound because the follow handlers write to
        // attentionButton.
        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        onRoomEvent(roomEvent);
                    }
                });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
        if (null != chatRoomSubscription) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }
    }

    @Override
    public void onFollow(boolean success) {
        if (success) {
            followed = true;
            attentionButton.setText("已关注");
            ToastUtil.show("关注成功，相互关注可成为好友哦！");
            // Asks for a fresh profile so the fan count is redrawn when the matching
            // onRequestUserInfo callback arrives; an unsuccessful result changes nothing.
            CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Profile callbacks for other users are ignored, so only this card's user replaces the
        // shown data.
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            refreshViews();
        }
    }

    @Override
    public void onUnFollow(boolean success) {
        if (success) {
            followed = false;
            attentionButton.setText("关注");
            // Like onFollow, refreshes the profile after a successful unfollow so the fan count
            // can change; no toast is shown here.
            CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
        }
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Null events and event code 0 are dropped before the dispatch below.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }

        // 14: follow result, 15: unfollow result, 2: kicked out of the chat room
        switch (roomEvent.getEvent()) {
            case 14:
                onFollow(roomEvent.isSuccess());
                break;
            case 15:
                onUnFollow(roomEvent.isSuccess());
                break;
            case 2:
                onKickedOut(roomEvent.getReason());
                break;
            default:
                break;
        }
    }

    private void onKickedOut(ChatRoomKickOutEvent event) {
        if (event == null) {
            return;
        }

        // Only an invalid chat room closes the card; any other kick-out reason leaves it open.
        if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            dismiss();
        }
    }

    private void applyNobleStyle() {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        boolean hasHeadWear = false;
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        // The user's own headwear is loaded first and takes priority: noble headwear below is
        // loaded only when this one is absent.
        if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getPic())) {
            hasHeadWear = true;
            NobleUtil.loadHeadWear(headWearInfo.getPic(), headWearImage);
        }

        // Resets the default close icon on every call; the alternate icon is set only when this
        // call loads a new card background.
        closeImage.setImageResource(R.drawable.icon_user_info_dialog_close);

        // Without noble info the nickname and fans text use grey and no noble background, headwear
        // or badge is applied.
        if (nobleInfo == null) {
            nickText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            fansText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            return;
        }
        // For example, the first refresh compares an empty cardBg with the URL and loads it; a
        // second refresh with the same URL skips the load.
        if (!TextUtils.isEmpty(nobleInfo.getCardBg()) &&
                !cardBg.equals(nobleInfo.getCardBg())) {
            cardBg = nobleInfo.getCardBg();
            NobleUtil.loadResource(nobleInfo.getCardBg(), topBgImage, R.drawable.bg_user_info_dialog_top);
            closeImage.setImageResource(R.mipmap.ic_while_close);
        }
        // The badge is shown only when the noble info has no headwear URL, so a noble headwear and
        // a badge are never applied in the same call.
        if (!TextUtils.isEmpty(nobleInfo.getHeadWear())) {
            if (!hasHeadWear) {
                NobleUtil.loadResource(nobleInfo.getHeadWear(), headWearImage);
            }
        } else if (!TextUtils.isEmpty(nobleInfo.getBadge())) {
            badgeImage.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(nobleInfo.getBadge(), badgeImage);
        }

        // Noble users get white text, drawn over the noble card background.
        nickText.setTextColor(Color.WHITE);
        fansText.setTextColor(Color.WHITE);
    }
}
