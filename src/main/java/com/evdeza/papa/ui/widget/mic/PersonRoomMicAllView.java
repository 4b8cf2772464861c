/*
 * Shows a room's owner seat and eight queue seats as PersonRoomMicView children, kept in micViews
 * so that list index i stands for mic position i - 1, which puts the owner at position -1. The
 * refresh methods read each seat's RoomQueueInfo from AvRoomDataManager and either bind or reset
 * the seat; the owner seat also drives the separate name and charm views. After the first global
 * layout, computeFacePositions records seat coordinates, adds overlay ImageViews for face
 * animations and publishes seat midpoints to AvRoomDataManager. While attached, the view receives
 * face broadcasts through CoreManager and chat room events that start halo pulses, follow
 * animations or avatar display.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.drawable.FaceAnimFactory;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.utils.AvatarLoader;
import com.evdeza.papa.utils.SvgaPlayer;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.im.custom.bean.RoomFollowInAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.room.bean.RoomInfo;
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
 * @Description: 麦上UI 展示  所有麦
 */
public class PersonRoomMicAllView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    private TextView ownerName;
    /**
     * One overlay shared by all seats: playFollowAnimation moves and resizes it over the seat that
     * triggered it, so a newer follow event moves it to the newer seat.
     */
    SVGAImageView followAnchorSvga;
    private ImageView labelImage;
    //房间描述
    private TextView descText;
    //(副)房主
    private PersonRoomMicView micOwner;
    //麦序控制
    private PersonRoomMicView micFirst;
    private PersonRoomMicView micSecond;
    private PersonRoomMicView micThird;
    private PersonRoomMicView micFourth;
    private PersonRoomMicView micFifth;
    private PersonRoomMicView micSixth;
    private PersonRoomMicView micSeventh;
    private PersonRoomMicView micEighth;

    /**
     * Index 0 is the owner and indexes 1 to 8 are the queue seats; every lookup against
     * AvRoomDataManager subtracts one to turn an index into a mic position.
     */
    private List<PersonRoomMicView> micViews = new ArrayList<>();

    private LinearLayout ownerCharmLayout;
    private TextView ownerCharmText;
    /**
     * Keyed by micViews index rather than mic position; holds each seat's window x and its window
     * y minus the owner seat's window y, so the owner seat's top sits at y 0.
     */
    private SparseArray<Point> micPoints = new SparseArray<>();
    //麦位上的表情容器
    private SparseArray<ImageView> faceViews;

    /**
     * Used only to offset the midpoint published in computeFacePositions.
     */
    private int micWidth;
    private int micHeight;
    /**
     * Size of each face overlay ImageView, also used to centre it on its seat.
     */
    private int faceWidth;
    private int faceHeight;
    //事件注册
    private CompositeDisposable eventDisposables;
    /**
     * Only the latest halo pulse subscription is kept here, so showHaloForMics disposes the
     * earlier one before subscribing again.
     */
    private Disposable haloDisposable;

    public PersonRoomMicAllView(Context context) {
        this(context, null);
    }

    public PersonRoomMicAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating has to come before initViews, because findViewById only finds the seat views once
     * the layout's children exist.
     */
    public PersonRoomMicAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        RelativeLayout.inflate(getContext(), R.layout.layout_mic_person_room_mic_all, this);
        // Replaces any params from XML with full width and content height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // initViews registers the global layout listener; it only fires on a later layout pass, so
        // initDimensions still sets faceViews and the sizes before computeFacePositions reads
        // them.
        initViews();
        initDimensions();
    }

    private void initDimensions() {
        // dp2px scales by screen density, so on a density 2.0 screen the 70 dp seat box becomes
        // 140 px.
        micWidth = DensityUtil.dp2px(context, 70);
        micHeight = DensityUtil.dp2px(context, 70);
        faceWidth = DensityUtil.dp2px(context, 50);
        faceHeight = DensityUtil.dp2px(context, 50);
        //初始化麦位用户表情容器
        faceViews = new SparseArray<>(9);
    }

    /**
     * Looks up every child once and fills micViews in seat order, owner first; that order is what
     * the index-to-position mapping depends on.
     */
    private void initViews() {
        micOwner = findViewById(R.id.mic_owner);
        ownerName = findViewById(R.id.tv_owner_name);
        labelImage = findViewById(R.id.iv_lable);
        descText = findViewById(R.id.tv_desc);
        followAnchorSvga = findViewById(R.id.follow_anchor_svga);
        ownerCharmLayout = findViewById(R.id.ll_owner_charm_value);
        ownerCharmText = findViewById(R.id.tv_owner_charm_value);
        micFirst = findViewById(R.id.mic_show_first);
        micSecond = findViewById(R.id.mic_show_second);
        micThird = findViewById(R.id.mic_show_third);
        micFourth = findViewById(R.id.mic_show_fourth);
        micFifth = findViewById(R.id.mic_show_fifth);
        micSixth = findViewById(R.id.mic_show_sixth);
        micSeventh = findViewById(R.id.mic_show_seventh);
        micEighth = findViewById(R.id.mic_show_eighth);
        micViews.add(micOwner);
        micViews.add(micFirst);
        micViews.add(micSecond);
        micViews.add(micThird);
        micViews.add(micFourth);
        micViews.add(micFifth);
        micViews.add(micSixth);
        micViews.add(micSeventh);
        micViews.add(micEighth);

        // Positions in the window are only valid after layout, so the listener defers
        // computeFacePositions until then; onGlobalLayout removes it after the first call.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    /**
     * ----------------------------------------麦位显示--------------------------------------------
     */

    /**
     * 刷新麦位信息
     */
    public void refreshCharmValue() {
        // For each seat, missing queue info resets the view; otherwise the owner seat updates name
        // and charm and any other seat refreshes with its userId, or with an empty string when it
        // has no user.
        for (int i = 0; i < micViews.size(); i++) {
            // Index to position: i = 0 asks for position -1 (owner) and i = 8 asks for position 7.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
            if (roomQueueInfo == null) {
                micViews.get(i).reset();
                continue;
            }
            PersonRoomMicView micView = micViews.get(i);
            if (micView != null) {
                if (micView.isOwner()) {
                    //刷新房主信息
                    updateOwnerInfo(roomQueueInfo, micView);
                } else {
                    //刷新麦上成员信息 （麦序控制）
                    micView.refresh(roomQueueInfo.userInfoBean != null
                            ? roomQueueInfo.userInfoBean.userId : "");
                }
            }
        }
    }

    /**
     * 清空麦位信息
     */
    public void release() {
        // Resets only the eight queue seats; the owner seat view is left as it is and only the
        // owner name is hidden.
        micFirst.reset();
        micSecond.reset();
        micThird.reset();
        micFourth.reset();
        micFifth.reset();
        micSixth.reset();
        micSeventh.reset();
        micEighth.reset();
        ownerName.setVisibility(INVISIBLE);
        //清空麦位用户表情容器
        for (int i = 0 - 1; i < faceViews.size() - 1; i++) {
            ImageView imageView = faceViews.get(i);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
    }

    /**
     * 计算麦位的位置信息
     */
    public void computeFacePositions() {
        // Clearing first means seats are re-measured from scratch on each call.
        micPoints.clear();
        int[] roomLocation = new int[2];
        // The owner seat's window y becomes the vertical origin for every point stored in
        // micPoints.
        micOwner.getLocationInWindow(roomLocation);
        SparseArray<Point> midPointMap = new SparseArray<>();
        int micCount = micViews.size();
        for (int i = 0; i < micCount; i++) {
            View micLayout = micViews.get(i);
            int[] micLocation = new int[2];
            // Measures the inner micro_layout when a seat has one, so coordinates refer to that
            // area rather than the whole seat.
            View actuallyMicLayout = micLayout.findViewById(R.id.micro_layout);
            if (actuallyMicLayout != null) {
                micLayout = actuallyMicLayout;
            }
            micLayout.getLocationInWindow(micLocation);
            micPoints.put(i, new Point(micLocation[0], micLocation[1] - roomLocation[1]));
            // Horizontally centres a micWidth box on the seat and vertically centres it on the
            // seat's upper quarter line; for a seat at x 100 with width 200 and micWidth 140, x =
            // 100 + 100 - 70 = 130.
            Point point = new Point(micLocation[0] + micLayout.getWidth() / 2 - micWidth / 2,
                    micLocation[1] + micLayout.getHeight() / 4 - micHeight / 2);
            //可能不是第一次，添加表情显示容器，不需要重新添加
            if (faceViews.get(i - 1) == null) {
                LayoutParams params = new LayoutParams(faceWidth, faceHeight);
                micLayout.getLocationInWindow(micLocation);
                int[] selfLocation = new int[2];
                getLocationInWindow(selfLocation);
                // Margins are relative to this view because the overlay becomes its child; for a
                // seat at window x 300, this view at x 0, seat width 200 and faceWidth 100,
                // leftMargin = 300 + 100 - 50 = 350.
                params.leftMargin = micLocation[0] - selfLocation[0] + micLayout.getWidth() / 2 - faceWidth / 2;
                params.topMargin = micLocation[1] - selfLocation[1] + micLayout.getHeight() / 2 - faceHeight / 2;
                //ImageView 表情动画容器
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                //添加容器到麦位用户表情容器中
                faceViews.put(i - 1, imageView);
                // Added after the inflated children, so in default child drawing order the overlay
                // draws on top of the seats.
                addView(imageView);
            }
            // The midpoint map is keyed by mic position (owner -1), unlike micPoints, which is
            // keyed by list index.
            midPointMap.put(i - 1, point);
        }
        // Replaces the shared map as a whole instead of merging into the previous one.
        AvRoomDataManager.get().mMicPointMap = midPointMap;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //创建注册事件
        eventDisposables = new CompositeDisposable();
        // Registering with CoreManager is what lets the @CoreClient method onReceiveFace be
        // called.
        CoreManager.addClient(this);
        eventDisposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> onRoomEvent(roomEvent)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Also removed here, in case the view is detached before the first layout ever ran.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CoreManager.removeClient(this);
        if (eventDisposables != null) {
            eventDisposables.dispose();
            eventDisposables = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onGlobalLayout() {
        computeFacePositions();
        // Removed after one call, so seat positions are computed once per registration, not on
        // every layout pass.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @CoreClient(coreClientClass = IFaceCoreClient.class)
    public void onReceiveFace(List<FaceReceiveInfo> faceReceiveInfo) {
        // Each face info is routed to the overlay of the seat that holds the sending uid; the
        // animation is built asynchronously and replaces whatever that overlay was showing.
        if (faceReceiveInfo != null && faceReceiveInfo.size() > 0) {
            //获取麦上表情
            for (FaceReceiveInfo info : faceReceiveInfo) {
                int micPosition = AvRoomDataManager.get().getMicPosition(info.getUid());
                // Position -1 (owner) passes this check; lower values are skipped.
                if (micPosition < -1) {
                    continue;
                }
                //获取动画展示的容器位置
                ImageView container = faceViews.get(micPosition);
                // No overlay exists for a position until computeFacePositions has run, so faces
                // arriving before the first layout are dropped.
                if (container == null) {
                    continue;
                }
                //创建动画，实现显示表情动画效果。
                FaceAnimFactory.createFaceAnimation(info, context, container.getWidth(), container.getHeight())
                        .subscribe((animationDrawable, throwable) -> {
                            if (animationDrawable != null) {
                                //停止之前的动画
                                Drawable oldDrawable = container.getDrawable();
                                // Stops the running frame animation first, so it does not keep
                                // going after its drawable is replaced.
                                if (oldDrawable != null && oldDrawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) oldDrawable).stop();
                                    container.clearAnimation();
                                }
                                //播放新的表情动画
                                container.setImageDrawable(animationDrawable);
                                container.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // With one-shot set, AnimationDrawable plays its frames once and
                                // stops on the last frame.
                                animationDrawable.setOneShot(true);
                                animationDrawable.start();
                            }
                        });
            }
        }
    }

    /**
     * All nine seats share the same listener instance.
     */
    public void setOnMicroItemClickListener(OnMicroItemClickListener onMicroItemClickListener) {
        micOwner.setOnMicroItemClickListener(onMicroItemClickListener);
        micFirst.setOnMicroItemClickListener(onMicroItemClickListener);
        micSecond.setOnMicroItemClickListener(onMicroItemClickListener);
        micThird.setOnMicroItemClickListener(onMicroItemClickListener);
        micFourth.setOnMicroItemClickListener(onMicroItemClickListener);
        micFifth.setOnMicroItemClickListener(onMicroItemClickListener);
        micSixth.setOnMicroItemClickListener(onMicroItemClickListener);
        micSeventh.setOnMicroItemClickListener(onMicroItemClickListener);
        micEighth.setOnMicroItemClickListener(onMicroItemClickListener);
    }

    /**
     * 处理房间事件
     *
     * @param roomEvent
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        // A null event or an event code of 0 is ignored.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        //房间相关
        int event = roomEvent.getEvent();
        switch (event) {
            case 1007:
                // This event code carries a RoomFollowInAttachment; the seat is looked up by the
                // account in followUid.
                RoomFollowInAttachment roomFollowInAttachment = (RoomFollowInAttachment) roomEvent.getCustomAttachment();
                if (roomFollowInAttachment != null) {
                    int positionByAccount = AvRoomDataManager.get().getRoomQueueMemberPositionByAccount(String.valueOf(roomFollowInAttachment.followUid));
                    // Only a non-negative result is handled; the value is used directly as the
                    // micViews index and micPoints key.
                    if (positionByAccount > -1) {
                        // If the current user is the attachment's uid, that seat's avatar is
                        // shown; otherwise the follow animation plays over it.
                        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == roomFollowInAttachment.uid) {
                            showAvatar(positionByAccount);
                        } else {
                            playFollowAnimation(positionByAccount);
                        }
                    }
                }
                break;
            case 13:
                // This event code carries a list of mic positions that get a halo pulse.
                List<Integer> micPositions = roomEvent.getMicPositionList();
                showHaloForMics(micPositions);
                break;
        }
    }

    public void showHaloForMics(List<Integer> micPositions) {
        int micCount = micViews.size();
        for (int i = 0; i < micPositions.size(); i++) {
            // Position to index: position 0 maps to index 1 (micFirst) and position -1 to index 0
            // (owner); indexes past the last seat are skipped.
            int index = 1 + micPositions.get(i);
            if (index >= micCount) {
                continue;
            }
            View view = micViews.get(index).findViewById(R.id.iv_halo);
            if (view == null) continue;
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPositions.get(i));
            if (roomQueueInfo == null) continue;
            // Picks one of two fixed colours depending on isMan() of the seat's queue member.
            int color = Color.parseColor(roomQueueInfo.isMan() ? "#ff00acff" : "#ffff0082");
            view.clearAnimation();
            // Disposing the previous subscription keeps a result that has not arrived yet from
            // being delivered, so with several positions in one call only the last one is sure to
            // receive its pulse.
            if (haloDisposable != null) {
                haloDisposable.dispose();
                haloDisposable = null;
            }
            // Pulse radius is half the halo view's width; the finished drawable becomes the halo
            // view's background and starts at once.
            haloDisposable = FaceAnimFactory.createPulseAnimation(context, view.getWidth(), view.getHeight(), color, view.getWidth() / 2).subscribe((animationDrawable, throwable) -> {
                if (animationDrawable != null) {
                    view.setBackground(animationDrawable);
                    animationDrawable.start();
                }
            });
        }
    }

    public void showAvatar(int position) {
        // Only the upper bound is checked; callers pass a non-negative index.
        if (position > micViews.size() - 1) {
            return;
        }
        PersonRoomMicView personRoomMicView = micViews.get(position);
        AvatarLoader.show(personRoomMicView.getAvatar());
    }

    public void playFollowAnimation(int position) {
        if (position > micViews.size() - 1) {
            return;
        }
        PersonRoomMicView personRoomMicView = micViews.get(position);
        // The point exists only after computeFacePositions has run, so a follow event before the
        // first layout does nothing.
        Point point = micPoints.get(position);
        if (personRoomMicView == null || point == null) {
            return;
        }
        followAnchorSvga.setVisibility(View.VISIBLE);
        LayoutParams layoutParams = (LayoutParams) followAnchorSvga.getLayoutParams();
        // The overlay is resized to the seat's mic layout size and placed at the seat's stored
        // window x and y relative to the owner seat.
        layoutParams.width = personRoomMicView.getMicLayoutWidthHeight();
        layoutParams.height = personRoomMicView.getMicLayoutWidthHeight();
        layoutParams.leftMargin = point.x;
        layoutParams.topMargin = point.y;
        followAnchorSvga.setLayoutParams(layoutParams);
        // The callback receives this view, so the animation's end can be handled against it.
        SvgaPlayer.play(followAnchorSvga, "follow_anchor.svga", 1, new FollowAnimationCallback(this));
    }

    public void refreshMicViews() {
        // Unlike refreshCharmValue, each seat is fully rebound with its queue info and mic
        // position i - 1, and the owner seat then also updates name and charm.
        for (int i = 0; i < micViews.size(); i++) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
            if (roomQueueInfo == null) {
                micViews.get(i).reset();
                continue;
            }
            PersonRoomMicView micView = micViews.get(i);
            if (micView != null) {
                micView.bind(roomQueueInfo, i - 1);
                if (micView.isOwner()) {
                    //刷新房主信息
                    updateOwnerInfo(roomQueueInfo, micView);
                }
            }
        }
    }

    /**
     * Owner name and charm are shown only when the queue entry has user info; charm also needs a
     * positive charisma, so a value of 0 or a missing charm entry hides the charm row.
     */
    private void updateOwnerInfo (RoomQueueInfo roomQueueInfo, PersonRoomMicView micView) {
        if (roomQueueInfo.userInfoBean != null) {
            ownerName.setVisibility(VISIBLE);
            ownerName.setText(roomQueueInfo.userInfoBean.nickName);
            RoomCharmResponse charmValue = CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
            if (charmValue != null && charmValue.charisma > 0) {
                ownerCharmLayout.setVisibility(VISIBLE);
                ownerCharmText.setText(charmValue.charisma + "");
            } else {
                ownerCharmLayout.setVisibility(INVISIBLE);
            }
        } else {
            ownerName.setVisibility(INVISIBLE);
            ownerCharmLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 刷新指定麦位信息
     */
    public void refreshMicView(int position) {

        // position is a micViews index, not a mic position; index 0 reads mic position -1 (owner).
        if (position > micViews.size() - 1) {
            return;
        }
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        if (roomQueueInfo == null) {
            micViews.get(position).reset();
            return;
        }
        micViews.get(position).bind(roomQueueInfo, position - 1);
        // Applies the same owner name and charm rules as updateOwnerInfo, written out inline.
        if (micViews.get(position).isOwner()) {
            if (roomQueueInfo.userInfoBean != null) {
                ownerName.setVisibility(VISIBLE);
                ownerName.setText(roomQueueInfo.userInfoBean.nickName);
                RoomCharmResponse charmValue = CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
                if (charmValue != null && charmValue.charisma > 0) {
                    ownerCharmLayout.setVisibility(VISIBLE);
                    ownerCharmText.setText(charmValue.charisma + "");
                } else {
                    ownerCharmLayout.setVisibility(INVISIBLE);
                }
            } else {
                ownerName.setVisibility(INVISIBLE);
                ownerCharmLayout.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * A null RoomInfo leaves the label image and description unchanged.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        if (roomInfo != null) {
            ImageLoader.load(roomInfo.getLabelUrl(), labelImage);
            descText.setText(roomInfo.getRoomDesc());
        }

    }
}
