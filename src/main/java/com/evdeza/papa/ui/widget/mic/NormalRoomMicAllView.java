/*
 * Shows a voice room's nine microphone seats and draws effects on top of them. The seats sit in
 * micViews in a fixed order, and list index i shows the queue member at mic position i - 1, so the
 * owner seat is position -1. After the first layout pass, computeMicPoints records each seat's
 * window position and adds one overlay ImageView per seat, keyed by mic position, which
 * onReceiveFace later fills with face animations. While attached, the view listens to chat-room
 * events for speaking pulses and follow-in effects, and it is registered with CoreManager so it
 * receives face broadcasts. The refresh methods read seat data from AvRoomDataManager and push it
 * into the seat views.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.drawable.FaceAnimFactory;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.utils.AvatarLoader;
import com.evdeza.papa.utils.SvgaPlayer;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.im.custom.bean.RoomFollowInAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.evdeza.xchat_core.room.face.IFaceCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for global layout so that seat coordinates are measured only after the first layout,
 * when getLocationInWindow returns real positions.
 */
public class NormalRoomMicAllView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A single shared SVGA view that showFollowAnchor moves over whichever seat a follow-in event
     * targets.
     */
    SVGAImageView followAnchorSvga;
    private TextView ownerName;
    private NormalRoomMicView ownerMic;
    private RelativeLayout normalView1Layout;
    private NormalRoomMicView firstMic;
    private NormalRoomMicView secondMic;
    private NormalRoomMicView thirdMic;
    private NormalRoomMicView hostMic;
    private NormalRoomMicView bossMic;
    private NormalRoomMicView fourthMic;
    private NormalRoomMicView fifthMic;
    private NormalRoomMicView sixthMic;
    private ImageView micBg;
    private TextView roomTag;
    private TextView ownerCharmValue;
    private Context context;

    private CompositeDisposable eventDisposable;
    /**
     * The order set in initViews is owner, first to sixth, boss, host. Every index-to-position
     * conversion (position = index - 1) depends on it. micPoints below is keyed by list index,
     * while haloViews is keyed by mic position.
     */
    private List<NormalRoomMicView> micViews = new ArrayList<>();
    //麦位坐标
    private SparseArray<Point> micPoints = new SparseArray<>();
    //表情显示ImageView
    private SparseArray<ImageView> haloViews;
    //控件宽高，用于emoticon动画显示
    private int haloWidth;
    /**
     * These four sizes start at 76dp and 54dp, but computeMicPoints overwrites them for each
     * overlay it creates. Afterwards they hold the size of the last overlay created, not a
     * per-seat value.
     */
    private int haloHeight;
    private int layoutWidth;
    private int layoutHeight;
    //脉冲动画
    private Disposable haloDisposable;

    public NormalRoomMicAllView(Context context) {
        this(context, null);
    }

    public NormalRoomMicAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews registers the layout listener before initSizes creates haloViews. This is fine
     * because the callback only fires after a layout pass, and by then haloViews exists.
     */
    public NormalRoomMicAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.inflate(getContext(), R.layout.layout_mic_normal_room_mic_all, this);
        initViews();
        initSizes();


    }

    /**
     * The capacity of 9 matches the nine seats in micViews.
     */
    private void initSizes() {
        haloWidth = DensityUtil.dp2px(context, 76.0);
        haloHeight = DensityUtil.dp2px(context, 76.0);
        layoutWidth = DensityUtil.dp2px(context, 54.0);
        layoutHeight = DensityUtil.dp2px(context, 54.0);
        haloViews = new SparseArray<>(9);


    }

    private void initViews() {
        ownerName = findViewById(R.id.tv_owner_name);
        ownerMic = findViewById(R.id.mic_owner);
        micBg = findViewById(R.id.iv_mic_bg);
        followAnchorSvga = findViewById(R.id.follow_anchor_svga);
        normalView1Layout = findViewById(R.id.rl_normal_view1);
        firstMic = findViewById(R.id.mic_show_first);
        secondMic = findViewById(R.id.mic_show_second);
        thirdMic = findViewById(R.id.mic_show_third);
        hostMic = findViewById(R.id.mic_host);
        bossMic = findViewById(R.id.mic_boss);
        fourthMic = findViewById(R.id.mic_show_fourth);
        fifthMic = findViewById(R.id.mic_show_fifth);
        sixthMic = findViewById(R.id.mic_show_sixth);

        ownerCharmValue = findViewById(R.id.tv_owner_charm_value);
        roomTag = findViewById(R.id.tv_room_tag);

        //添加麦位
        micViews.add(ownerMic);
        micViews.add(firstMic);
        micViews.add(secondMic);
        micViews.add(thirdMic);
        micViews.add(fourthMic);
        micViews.add(fifthMic);
        micViews.add(sixthMic);
        micViews.add(bossMic);
        micViews.add(hostMic);

        // Removed again after the first callback in onGlobalLayout, or on detach if no layout ever
        // happened.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Walks every seat by list index and reads mic position i - 1. An empty position clears the
     * seat. A compact seat has its name and charm written to the separate owner labels; any other
     * seat refreshes its own charm by user id, passing "" when the member has no user info.
     */
    public void refreshCharmValue() {
        for (int i = 0; i < micViews.size(); i++) {
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
            if (info == null) {
                micViews.get(i).clearMic();
                continue;
            }
            NormalRoomMicView micLayout = micViews.get(i);
            if (micLayout != null) {
                if (micLayout.isCompactMode()) {
                    updateOwnerInfo(info, micLayout);
                } else {
                    MicUserInfoBean user = info.userInfoBean;
                    micLayout.updateCharmValue(user != null ? user.userId : "");
                }
            }
        }
    }

    /**
     * Clears the eight non-owner seats and hides the owner name, then blanks every face overlay.
     */
    public void release() {
        firstMic.clearMic();
        secondMic.clearMic();
        thirdMic.clearMic();
        hostMic.clearMic();
        bossMic.clearMic();
        fourthMic.clearMic();
        fifthMic.clearMic();
        sixthMic.clearMic();
        ownerName.setVisibility(INVISIBLE);
        // Keys run from -1 to size - 2. With nine overlays that is positions -1 through 7, exactly
        // the keys computeMicPoints puts.
        for (int i = -1; i < haloViews.size() - 1; i++) {
            ImageView imageView = haloViews.get(i);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
    }


    /**
     * 计算麦位坐标point
     */
    public void computeMicPoints() {
        micPoints.clear();
        // Built fresh on each call and keyed by mic position, unlike micPoints.
        SparseArray<Point> emoticons = new SparseArray<>();
        int micSize = micViews.size();
        for (int i = 0; i < micSize; i++) {
            View view = micViews.get(i);
            int[] location = new int[2];
            // Prefers the seat's inner micro_layout, so the coordinates describe the avatar area
            // rather than the whole seat including its labels.
            View viewById = view.findViewById(R.id.micro_layout);
            if (viewById != null) view = viewById;
            view.getLocationInWindow(location);
            micPoints.put(i, new Point(location[0], location[1]));
            //通过此方法创建emoticon动画背景
            if (haloViews.get(i - 1) == null) {
                //房主麦位0，主持麦位8
                if (i == 0) {
                    layoutHeight = layoutWidth = DensityUtil.dp2px(context, 32.0);
                    haloHeight = haloWidth = DensityUtil.dp2px(context, 32.0);
                } else if (i == 8 || i == 9) {
                    // Index 8 is hostMic in the initViews order. The boss seat at index 7 falls
                    // through to the 34dp branch.
                    layoutWidth = DensityUtil.dp2px(context, 50.0);
                    haloWidth = DensityUtil.dp2px(context, 50.0);
                    layoutHeight = layoutWidth;
                    haloHeight = haloWidth;
                } else {
                    layoutHeight = layoutWidth = DensityUtil.dp2px(context, 34.0);
                    haloWidth = DensityUtil.dp2px(context, 34.0);
                    haloHeight = haloWidth;
                }
                // The margins convert window coordinates into coordinates inside this layout, then
                // centre the overlay. Example: the seat is at window x 300, this view is at x 0,
                // the seat is 108px wide and the overlay 68px wide, so leftMargin = 300 - 0 + 54 -
                // 34 = 320.
                LayoutParams params = new LayoutParams(layoutWidth, layoutHeight);
                view.getLocationInWindow(location);

                int[] viewTreeLocation = new int[2];
                getLocationInWindow(viewTreeLocation);
                //居中显示
                params.leftMargin = location[0] - viewTreeLocation[0] + view.getWidth() / 2 - layoutWidth / 2;
                params.topMargin = location[1] - viewTreeLocation[1] + view.getHeight() / 2 - layoutHeight / 2;
                ImageView emoticonView = new ImageView(context);
                emoticonView.setLayoutParams(params);
                // Keyed by mic position so onReceiveFace can look up an overlay directly from
                // getMicPosition. Because of the null check above, later calls reuse existing
                // overlays instead of adding duplicates.
                haloViews.put(i - 1, emoticonView);
                addView(emoticonView);
            }
            //计算表情中心位置
            int emoticonX = location[0] + view.getWidth() / 2 - haloWidth;
            // The face point is in window coordinates: the seat's centre minus a full haloWidth
            // horizontally, and a quarter of the way down minus half the haloHeight. Example: a
            // seat at x 200, 100px wide, with haloWidth 100 gives emoticonX = 200 + 50 - 100 =
            // 150. On repeat calls no overlay is created, so haloWidth keeps whatever value it
            // last held.
            int emoticonY = location[1] + view.getHeight() / 4 - haloHeight / 2;
            emoticons.put(i - 1, new Point(emoticonX, emoticonY));
        }
        // Replaces the whole shared map each time, so its readers always see positions from the
        // latest computation.
        AvRoomDataManager.get().mMicPointMap = emoticons;

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new container is created on every attach, because detach disposes it and sets it to
        // null.
        eventDisposable = new CompositeDisposable();
        // Registration is what routes IFaceCoreClient broadcasts to the annotated onReceiveFace
        // method. It is undone in onDetachedFromWindow.
        CoreManager.addClient(this);
        eventDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            onRoomEvent(event);
        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Covers the case where the view is detached before its first layout callback.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CoreManager.removeClient(this);
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        computeMicPoints();
        // Removing the listener here makes the measurement run once; later layout changes do not
        // recompute positions unless computeMicPoints is called directly.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 表情动画接收方法
     */
    @CoreClient(coreClientClass = IFaceCoreClient.class)
    public void onReceiveFace(List<FaceReceiveInfo> infos) {
        if (infos != null && infos.size() > 0) {
            for (FaceReceiveInfo info : infos) {
                // Position -1 is the owner seat; anything below that means the user is not on a
                // seat.
                int targetPosition = AvRoomDataManager.get().getMicPosition(info.getUid());
                if (targetPosition < -1)
                    continue;
                // The overlay is null until computeMicPoints has run, so faces that arrive before
                // the first layout are dropped.
                ImageView view = haloViews.get(targetPosition);
                if (view == null)
                    continue;
                // The animation is sized to the overlay, which is 32, 34 or 50dp depending on the
                // seat.
                FaceAnimFactory.createFaceAnimation(info, context, view.getWidth(), view.getHeight()).subscribe((animationDrawable, error) -> {
                    if (animationDrawable != null) {
                        Drawable drawable = view.getDrawable();
                        // A running AnimationDrawable is stopped before it is replaced, so two
                        // faces never play at once on the same seat.
                        if (drawable != null && drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).stop();
                            view.clearAnimation();
                        }
                        view.setImageDrawable(animationDrawable);
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // One-shot means the face plays once and stops on its last frame.
                        animationDrawable.setOneShot(true);
                        animationDrawable.start();
                    }
                });
            }
        }
    }

    public void setOnMicroItemClickListener(OnMicroItemClickListener onMicroItemClickListener) {
        ownerMic.setOnMicroItemClickListener(onMicroItemClickListener);
        firstMic.setOnMicroItemClickListener(onMicroItemClickListener);
        secondMic.setOnMicroItemClickListener(onMicroItemClickListener);
        thirdMic.setOnMicroItemClickListener(onMicroItemClickListener);
        hostMic.setOnMicroItemClickListener(onMicroItemClickListener);
        bossMic.setOnMicroItemClickListener(onMicroItemClickListener);
        fourthMic.setOnMicroItemClickListener(onMicroItemClickListener);
        fifthMic.setOnMicroItemClickListener(onMicroItemClickListener);
        sixthMic.setOnMicroItemClickListener(onMicroItemClickListener);
    }

    public void setRoomTagStr(String tag) {
        roomTag.setText(tag);
    }

    private void onRoomEvent(RoomEvent event) {
        // A null event or an event code of 0 is ignored.
        if (event != null && event.getEvent() != 0) {
            switch (event.getEvent()) {
                //麦位说话光圈
                case 13:
                    showHalo(event.getMicPositionList());
                    break;
                //关注进房
                case 1007:
                    RoomFollowInAttachment attachment = (RoomFollowInAttachment) event.getCustomAttachment();
                    if (attachment != null) {
                        // The returned value is passed unchanged to showAvatar or
                        // showFollowAnchor, which use it as a micViews and micPoints index. The
                        // check for greater than -1 rejects a result of -1.
                        int targetPosition = AvRoomDataManager.get().getRoomQueueMemberPositionByAccount(String.valueOf(attachment.followUid));
                        if (targetPosition > -1) {
                            // If the current user is the follower, the followed seat's avatar
                            // animates; everyone else sees the SVGA effect over that seat.
                            if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == attachment.uid) {
                                showAvatar(targetPosition);
                            } else {
                                showFollowAnchor(targetPosition);
                            }
                        }
                    }

                    break;
            }

        }

    }

    /**
     * 设置麦位脉冲光圈
     */
    public void showHalo(List<Integer> micPositionList) {
        int size = micViews.size();
        for (int i = 0; i < micPositionList.size(); i++) {
            // Mic positions map to list indexes by adding 1. Example: position 2 gives index 3,
            // which is thirdMic. Only the upper bound is checked.
            int targetPosition = micPositionList.get(i) + 1;
            if (targetPosition < size) {
                View view = micViews.get(targetPosition).findViewById(R.id.iv_halo);
                if (view != null) {
                    RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPositionList.get(i));
                    if (info != null) {
                        // The pulse colour depends on the member's gender: blue for men, pink
                        // otherwise.
                        int endColor = Color.parseColor(info.isMan() ? "#ff00acff" : "#ffff0082");
                        view.clearAnimation();
                        // Only one pulse subscription is kept. Each seat in the list disposes the
                        // previous one, so only the last seat's subscription is still held when
                        // the loop ends.
                        if (haloDisposable != null) {
                            haloDisposable.dispose();
                            haloDisposable = null;
                        }
                        // The pulse is sized to the halo view, with a radius of half its width.
                        haloDisposable = FaceAnimFactory.createPulseAnimation(context, view.getWidth(), view.getHeight(), endColor, view.getWidth() / 2).subscribe((animationDrawable, error) -> {
                            if (animationDrawable != null) {
                                view.setBackground(animationDrawable);
                                animationDrawable.start();
                            }
                        });
                    }

                }
            }
        }
    }

    public void showAvatar(int targetPosition) {
        // Takes a list index and checks only the upper bound.
        if (targetPosition > micViews.size() - 1)
            return;
        NormalRoomMicView micView = micViews.get(targetPosition);
        AvatarLoader.animate(micView.getAvatar());

    }

    public void showFollowAnchor(int targetPosition) {
        if (targetPosition > micViews.size() - 1)
            return;
        NormalRoomMicView micView = micViews.get(targetPosition);
        // The point is null until computeMicPoints has run, in which case nothing is shown.
        Point point = micPoints.get(targetPosition);
        if (micView != null && point != null) {
            followAnchorSvga.setVisibility(VISIBLE);
            LayoutParams params = (LayoutParams) followAnchorSvga.getLayoutParams();
            params.width = micView.getMicLayoutWidthHeight();
            params.height = micView.getMicLayoutWidthHeight();
            // The margins are the seat's window coordinates from micPoints, used directly as
            // offsets inside this layout.
            params.leftMargin = micPoints.get(targetPosition).x;
            params.topMargin = micPoints.get(targetPosition).y;
            followAnchorSvga.setLayoutParams(params);
            SvgaPlayer.play(followAnchorSvga, "follow_anchor.svga", 1, new FollowAnchorCallback(this));
        }
    }

    /**
     * Fully rebinds every seat. Empty positions clear their seat, and compact seats also refresh
     * the shared owner labels.
     */
    public void refreshAll() {
        for (int i = 0; i < micViews.size(); i++) {
            // Same index to position mapping as refreshCharmValue: setData receives the mic position, not
            // the list index.
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
            if (info == null) {
                micViews.get(i).clearMic();
                continue;
            }
            NormalRoomMicView micLayout = micViews.get(i);
            if (micLayout != null) {
                micLayout.setData(info, i - 1);
                if (micLayout.isCompactMode()) {
                    updateOwnerInfo(info, micLayout);
                }
            }
        }
    }

    /***
     * 更新房主信息
     *
     * @param info:       房主信息
     * @param ownerMicroView:房主麦位view
     */
    private void updateOwnerInfo(RoomQueueInfo info, NormalRoomMicView ownerMicroView) {
        // Shows the member's nickname in the owner label. The charm label is shown only when a
        // charm entry exists with a value above zero, so a value of 0 hides it.
        if (info.userInfoBean != null) {
            ownerName.setVisibility(VISIBLE);
            ownerName.setText(info.userInfoBean.nickName);
            RoomCharmResponse roomCharmResponse = CharmValueManager.getInstance().getCharmValue(info.userInfoBean.userId);
            if (roomCharmResponse != null && roomCharmResponse.charisma > 0) {
                ownerCharmValue.setVisibility(VISIBLE);
                ownerCharmValue.setText(roomCharmResponse.charisma + "");
            } else {
                ownerCharmValue.setVisibility(INVISIBLE);
            }
        } else {
            ownerName.setVisibility(INVISIBLE);
            ownerCharmValue.setVisibility(INVISIBLE);
        }
    }

    /**
     * Takes a list index, not a mic position: index 0 reads mic position -1, the owner. It rebinds
     * one seat the same way refreshAll does.
     */
    public void refreshMicAt(int targetPosition) {
        if (targetPosition > micViews.size() - 1)
            return;
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(targetPosition - 1);
        if (info == null) {
            micViews.get(targetPosition).clearMic();
            return;
        }
        micViews.get(targetPosition).setData(info, targetPosition - 1);
        // This repeats the updateOwnerInfo logic inline, so a change to the owner labels has to be
        // made in both places.
        if (micViews.get(targetPosition).isCompactMode()) {
            if (info.userInfoBean != null) {
                ownerName.setVisibility(VISIBLE);
                ownerName.setText(info.userInfoBean.nickName);
                RoomCharmResponse roomCharmResponse = CharmValueManager.getInstance().getCharmValue(info.userInfoBean.userId);
                if (roomCharmResponse != null && roomCharmResponse.charisma > 0) {
                    ownerCharmValue.setVisibility(VISIBLE);
                    ownerCharmValue.setText(roomCharmResponse.charisma + "");
                } else {
                    ownerCharmValue.setVisibility(INVISIBLE);
                }
            } else {
                ownerName.setVisibility(INVISIBLE);
                ownerCharmValue.setVisibility(INVISIBLE);
            }

        }


    }
}
