/*
 * Shows a user profile screen for either the signed-in user or another user, chosen by comparing
 * the current uid from the auth core with the user id passed in the arguments. hideLoadingState
 * binds every view field. showLoadingState then picks the own-versus-other layout and asks
 * MinePresenter for the profile, follow state and current room, and onLoadFailed wires the scroll
 * and click listeners; both of these use the bound fields, so hideLoadingState has to run first.
 * Presenter replies arrive through the IMineFragmentView callbacks, which fill the header, follow
 * buttons, playing-room card and car animation, and keep the loaded UserInfo and RoomInfo for
 * later clicks. A two-page ViewPager holds gift and decoration fragments, and its tab styling is
 * mirrored on a pinned copy of the tab bar that appears while scrolling.
 */
package com.evdeza.papa.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.avroom.AvRoomMenuFactory;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.market.fragment.MineDecorationFragment;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.relation.AttentionListActivity;
import com.evdeza.papa.ui.relation.FansListActivity;
import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;
import com.evdeza.papa.ui.user.UserPhotoAdapter;
import com.evdeza.papa.ui.user.adapter.UserFragmentAdapter;
import com.evdeza.papa.ui.user.fragment.UserGiftFragment;
import com.evdeza.papa.ui.widget.CalculationHeightViewPager;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.ui.widget.ObservableScrollView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.presenter.MinePresenter;
import com.evdeza.xchat_core.home.view.IMineFragmentView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the IMineFragmentView that MinePresenter reports back to, and as the single click
 * listener for every tappable view, dispatching on view id in onClick.
 */
@PresenterBinding(MinePresenter.class)
public class MineFragment extends BaseMvpFragment<IMineFragmentView, MinePresenter>
        implements IMineFragmentView, View.OnClickListener {

    public static final String TAG = "MineFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Profile owner's id, 0 until read from the arguments or set by setUserId. It is compared with
     * the current uid to tell one's own profile from someone else's, and most presenter calls
     * receive it as a string.
     */
    private long userId = 0L;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView photoRecyclerView;
    private LinearLayout walletLayout, giftLayout;
    private TextView treasuryText, decorateText, treasuryTopText, decorateTopText;
    private CalculationHeightViewPager viewPager;
    private ImageView avatarBgView, headIcon, levelIcon, charmLevelIcon, userLabIcon, settingIcon, moreIcon, editIcon, playingAvatar;
    private TextView chatText, nameText, yearsText, feelingText, constellationText, papaIdText, titleText,
                     descText, attentionText, followText, readyFollowText, fansText, playingNameText, attentionOthersText, fansOthersText;
    private ObservableScrollView scrollView;
    private LinearLayout tabLayout, navLayout, othersRoomLayout, othersRoomTopLayout, tabOnTopLayout, bagLayout, attentionLayout, followsLayout, fansLayout;
    private RelativeLayout othersInfoLayout, playingLayout;
    private LivingIconView livingView;
    private HeadwearView headwearView;
    private SimpleDraweeView nameplateFirst, nameplateSecond;
    private LinearLayout nameplateLayout;
    private AppCompatImageView sexIcon, goodNumberIcon;
    /**
     * Last non-null profile from requestUserInfoSuccess. It is null until the first load, and
     * while null the chat button and the more menu do nothing.
     */
    private UserInfo userInfo;
    /**
     * Kept so showMoreDialog can refuse to open a second menu while one is still showing.
     */
    private CommonPopupDialog popupDialog;
    /**
     * Room the viewed user is in, set by requestUserPlayingRoonSuccess and used when the playing
     * card is tapped; it stays null when no room was returned.
     */
    private RoomInfo playingRoom;
    private ImageView backButton;

    /**
     * Reads the target id from the arguments, switches the header between the own-profile and
     * other-profile layouts, then builds the pager and requests the profile. getArguments() must
     * be non-null, which newInstance ensures; a missing key falls back to 0.
     */
    @Override
    public void showLoadingState() {
        userId = getArguments().getLong("bundle_key_user_id", 0L);
        // Own profile: settings and the attention block are shown, while the back button, more
        // menu, other-user info strip, room entry and playing card are hidden.
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == userId) {
            othersInfoLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            othersRoomLayout.setVisibility(View.GONE);
            settingIcon.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.VISIBLE);
            playingLayout.setVisibility(View.GONE);
        } else {
            // Another user's profile: the attention block becomes INVISIBLE, which keeps its
            // layout space unlike GONE, and the edit and bag entries are hidden. The follow state
            // and current room are requested only in this branch, since both concern someone else.
            attentionLayout.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
            othersRoomLayout.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            bagLayout.setVisibility(View.GONE);
            getMvpPresenter().getIsfollow(userId + "");
            getMvpPresenter().getUserInRoom(userId);
        }
        // Runs in both cases. userId must be set before this call because the gift page is given
        // it.
        setupViewPager();
        getMvpPresenter().getUserInfo(userId + "");
    }

    /**
     * Looks up every view used elsewhere in this class. The other methods dereference these fields
     * without null checks, so this lookup has to happen before them.
     */
    @Override
    public void hideLoadingState() {
        // The swipe-refresh id comes from the uikit library's R class, not the app's own R.
        refreshLayout = (SwipeRefreshLayout) findView(com.netease.nim.uikit.R.id.swipe_refresh);
        scrollView = (ObservableScrollView) findView(R.id.scroll_view);
        avatarBgView = (ImageView) findView(R.id.avatar_bg);
        nameText = (TextView) findView(R.id.tv_name);
        levelIcon = (ImageView) findView(R.id.iv_level);
        charmLevelIcon = (ImageView) findView(R.id.iv_charm_level);
        userLabIcon = (ImageView) findView(R.id.iv_user_lab);
        headIcon = (ImageView) findView(R.id.iv_head);
        headwearView = (HeadwearView) findView(R.id.iv_avatar_head_wear);
        sexIcon = (AppCompatImageView) findView(R.id.iv_user_sex);
        yearsText = (TextView) findView(R.id.tv_years);
        feelingText = (TextView) findView(R.id.tv_feeling_status);
        constellationText = (TextView) findView(R.id.tv_constellation);
        papaIdText = (TextView) findView(R.id.tv_papa_id);
        goodNumberIcon = (AppCompatImageView) findView(R.id.iv_good_number);
        descText = (TextView) findView(R.id.tv_user_desc);
        photoRecyclerView = (RecyclerView) findView(R.id.photo_recyclerView);
        walletLayout = (LinearLayout) findView(R.id.ll_wallet);
        giftLayout = (LinearLayout) findView(R.id.ll_gift);
        treasuryText = (TextView) findView(R.id.tv_treasury);
        decorateText = (TextView) findView(R.id.tv_decorate);
        viewPager = (CalculationHeightViewPager) findView(R.id.viewpage);
        navLayout = (LinearLayout) findView(R.id.rl_nav);
        titleText = (TextView) findView(R.id.tv_title);
        editIcon = (ImageView) findView(R.id.iv_edit);
        attentionLayout = (LinearLayout) findView(R.id.ll_mine_attention);
        attentionText = (TextView) findView(R.id.tv_mine_attention);
        settingIcon = (ImageView) findView(R.id.iv_setting);
        moreIcon = (ImageView) findView(R.id.iv_more);
        fansText = (TextView) findView(R.id.tv_mine_fans);
        nameplateLayout = (LinearLayout) findView(R.id.ll_nameplate);
        nameplateFirst = (SimpleDraweeView) findView(R.id.simple_name_plate_first);
        nameplateSecond = (SimpleDraweeView) findView(R.id.simple_name_plate_second);
        treasuryTopText = (TextView) findView(R.id.tv_treasury_top);
        decorateTopText = (TextView) findView(R.id.tv_decorate_top);
        carSvgaView = (SVGAImageView) findView(R.id.user_info_svga_car);
        backButton = (ImageView) findView(R.id.back_btn);
        followText = (TextView) findView(R.id.tv_follow);
        readyFollowText = (TextView) findView(R.id.tv_ready_follow);
        chatText = (TextView) findView(R.id.tv_saild);
        fansOthersText = (TextView) findView(R.id.tv_mine_fans_others);
        attentionOthersText = (TextView) findView(R.id.tv_mine_attention_others);
        othersInfoLayout = (RelativeLayout) findView(R.id.ll_others_info);
        othersRoomLayout = (LinearLayout) findView(R.id.ll_others_room);
        othersRoomTopLayout = (LinearLayout) findView(R.id.ll_others_room_top);
        tabLayout = (LinearLayout) findView(R.id.ll_tab);
        tabOnTopLayout = (LinearLayout) findView(R.id.ll_tab_on_top);
        bagLayout = (LinearLayout) findView(R.id.ll_mine_bag);
        playingLayout = (RelativeLayout) findView(R.id.ll_playing);
        playingAvatar = (ImageView) findView(R.id.iv_playing_avatar);
        playingNameText = (TextView) findView(R.id.tv_playing_name);
        livingView = (LivingIconView) findView(R.id.living_view);
        livingView.setColor(Color.parseColor("#00B7B4"));
        followsLayout = (LinearLayout) findView(R.id.ll_mine_follows);
        fansLayout = (LinearLayout) findView(R.id.ll_mine_fans);
        // Private photos scroll in a single horizontal row.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        StatusBarUtil.adjustForStatusBar(getActivity(), navLayout);
        StatusBarUtil.adjustForStatusBar(getActivity(), attentionLayout);
    }

    /**
     * Wires the scroll listener that swaps header elements as content moves under the nav bar, the
     * shared click listener, and pull-to-refresh. It uses the fields bound in hideLoadingState.
     */
    @Override
    public void onLoadFailed() {
        // The buffers for getLocationInWindow are allocated once and overwritten on each scroll
        // event. Index 1 holds the window y coordinate compared below.
        final int[] nameCoords = new int[2];
        final int[] tabCoords = new int[2];
        final int[] otherRoomCoords = new int[2];
        // Thresholds are in pixels from the top of the window. For example, if dip2px gives 132
        // for 44, 111 for 37 and 96 for 32, and the status bar is 72, the title shows at y<=204,
        // the pinned tabs at y<=183 and the top room bar at y<=108.
        final int titleNavHeight = DensityUtils.dip2px(44.0F) + StatusBarUtil.getStatusBarHeight(fragmentContext);
        final int tabNavHeight = DensityUtils.dip2px(37.0F) + StatusBarUtil.getStatusBarHeight(fragmentContext);
        // This threshold lies 32dp higher in the window than the title threshold.
        final int otherRoomNavHeight = titleNavHeight - DensityUtils.dip2px(32.0F);
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            nameText.getLocationInWindow(nameCoords);
            tabLayout.getLocationInWindow(tabCoords);
            othersRoomLayout.getLocationInWindow(otherRoomCoords);
            // Once the name reaches the nav bar area, the title shows the nick and the nav gets an
            // opaque background. Below that point the title hides and the nav turns fully
            // transparent. The inner visibility check avoids resetting the background on every
            // scroll event while the title is already shown.
            if (nameCoords[1] <= titleNavHeight) {
                if (titleText.getVisibility() == View.GONE) {
                    titleText.setVisibility(View.VISIBLE);
                    navLayout.setBackgroundColor(Color.parseColor("#0f0f1e"));
                }
            } else {
                titleText.setVisibility(View.GONE);
                navLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

            // Pins the duplicate tab bar when the in-content tabs scroll up into the nav area, and
            // removes it when they come back down. The inner checks skip redundant visibility
            // changes.
            if (tabCoords[1] <= tabNavHeight) {
                if (tabOnTopLayout.getVisibility() == View.GONE) {
                    tabOnTopLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabOnTopLayout.getVisibility() == View.VISIBLE) {
                    tabOnTopLayout.setVisibility(View.GONE);
                }
            }

            // For another user, the top room bar replaces the more icon once the room entry
            // scrolls up; on one's own profile the top bar stays hidden. userId is read at scroll
            // time, so the check follows its current value.
            if (otherRoomCoords[1] <= otherRoomNavHeight) {
                if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == userId) {
                    othersRoomTopLayout.setVisibility(View.GONE);
                } else {
                    othersRoomTopLayout.setVisibility(View.VISIBLE);
                    moreIcon.setVisibility(View.GONE);
                }
            } else {
                // The more icon is restored only when the top bar was actually showing, so an own
                // profile never gains a more icon from scrolling back down.
                if (othersRoomTopLayout.getVisibility() == View.VISIBLE) {
                    othersRoomTopLayout.setVisibility(View.GONE);
                    moreIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every listed view shares onClick, which dispatches on view id. A view missing from this
        // list never reaches its case there.
        backButton.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        decorateText.setOnClickListener(this);
        decorateTopText.setOnClickListener(this);
        treasuryText.setOnClickListener(this);
        treasuryTopText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        followText.setOnClickListener(this);
        readyFollowText.setOnClickListener(this);
        othersRoomLayout.setOnClickListener(this);
        othersRoomTopLayout.setOnClickListener(this);
        playingLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        // Pull-to-refresh reloads only the profile. requestUserInfoSuccess or showErrorInfo stops
        // the spinner.
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().getUserInfo("" + userId));
    }

    /**
     * Builds a fresh two-page pager: page 0 is the gift fragment for userId and page 1 is the
     * decoration fragment. An offscreen limit of 2 keeps both pages alive, and onPageSelected
     * keeps the tab styling in step with swipes.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The gift fragment is handed the pager itself and the current userId, so userId has to be
        // assigned before this runs.
        UserGiftFragment userGiftFragment = UserGiftFragment.Companion.newInstance(viewPager);
        userGiftFragment.setUserId(userId);
        fragmentList.add(userGiftFragment);
        fragmentList.add(MineDecorationFragment.newInstance());
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        UserFragmentAdapter adapter = new UserFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Dispatches on view id. The chat button and the playing card depend on loaded data and do
     * nothing until it has arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                Navigator.openUserInfoModify(getActivity(), userId);
                break;
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.ll_wallet:
                ChargeActivity.start(fragmentContext);
                break;
            case R.id.ll_gift:
                Navigator.openWallet(fragmentContext);
                break;
            case R.id.iv_setting:
                Navigator.openSettings(fragmentContext);
                break;
            case R.id.iv_more:
                showMoreDialog();
                break;
            // Tab clicks style the tabs directly and then switch page without animation. ViewPager
            // reports onPageSelected only when the page actually changes, so the direct selectTab
            // call covers taps on the page already shown.
            case R.id.tv_decorate:
            case R.id.tv_decorate_top:
                selectTab(1);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_treasury:
            case R.id.tv_treasury_top:
                selectTab(0);
                viewPager.setCurrentItem(0, false);
                break;
            // The loaded profile is needed for the IM id; before it arrives, the tap is ignored.
            case R.id.tv_saild:
                if (userInfo != null)
                    NimP2PMessageActivity.start(getActivity(), userInfo.getImUid(), userInfo.getUid() + "");
                break;
            // The follow button sends "1" and the already-following button sends "2". The
            // presenter's reply arrives in requestUpdateFollowStatusSuccess.
            case R.id.tv_follow:
                getMvpPresenter().updateFollowStatus(userId + "", "1");
                break;
            case R.id.tv_ready_follow:
                getMvpPresenter().updateFollowStatus(userId + "", "2");
                break;
            // Both room entries open the room keyed by the profile owner's id.
            case R.id.ll_others_room:
            case R.id.ll_others_room_top:
                AVRoomActivity.start(fragmentContext, userId);
                break;
            // Enters the room the user is currently in, passing that room's uid and the profile
            // owner's id. The tap is ignored when no room was returned.
            case R.id.ll_playing:
                if (playingRoom != null) {
                    AVRoomActivity.startFromUser(fragmentContext, playingRoom.getUid(), userId);
                }
                break;
            case R.id.ll_mine_follows:
                AttentionListActivity.launch(fragmentContext);
                break;
            case R.id.ll_mine_fans:
                FansListActivity.launch(fragmentContext);
                break;
        }
    }

    /**
     * Opens the action sheet for another user's profile. A second tap while the sheet is showing
     * returns early; otherwise the old reference is dropped before a new sheet is built.
     */
    private void showMoreDialog() {
        if (popupDialog != null && popupDialog.isShowing()) return;
        popupDialog = null;
        // Without a loaded profile there is no uid to act on, so nothing opens.
        if (userInfo == null) return;
        String uid = userInfo.getUid() + "";
        boolean isBlack = BlacklistManager.getInstance().isInBlacklist(uid);
        // At most two entries: blacklist (skipped for users already blacklisted) and report, which
        // is always added.
        List<ActionItem> items = new ArrayList<>(2);
        if (!isBlack) {
            items.add(AvRoomMenuFactory.pullBlacklistItem(getDialogManager(), uid));
        }
        items.add(AvRoomMenuFactory.reportItem(uid));
        // Built with an empty title and a cancel label.
        popupDialog = new CommonPopupDialog(getActivity(), "", items, "取消", false);
        popupDialog.show();
    }

    /**
     * An alternative to the arguments path that sets the id, rebuilds the pager and reloads the
     * profile. Unlike showLoadingState, it neither switches the own/other layout nor requests the
     * follow state and room, and it needs the view fields already bound.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        setupViewPager();
        getMvpPresenter().getUserInfo(userId + "");
    }

    /**
     * Shows exactly one of the two follow buttons: the already-following one when true, and the
     * follow one when false.
     */
    @Override
    public void requestIsFollowSuccess(boolean isFollow) {
        if (isFollow) {
            readyFollowText.setVisibility(View.VISIBLE);
            followText.setVisibility(View.GONE);
        } else {
            readyFollowText.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the progress dialog and flips the buttons based on the returned status. "1" means
     * now following; any other value, including null, is treated as unfollowed.
     */
    @Override
    public void requestUpdateFollowStatusSuccess(String followStatus) {
        getDialogManager().dismissDialog();
        if (Objects.equals(followStatus, "1")) {
            followText.setVisibility(View.GONE);
            readyFollowText.setVisibility(View.VISIBLE);
            ToastUtils.show("关注成功，相互关注可成为好友哦！");
        } else {
            readyFollowText.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            ToastUtils.show("取消关注成功");
        }
    }

    /**
     * Stops the refresh spinner first, so the spinner ends even on a null reply. A null profile
     * leaves the screen and the stored userInfo as they were; otherwise this fills the header,
     * stats, photos, headwear and nameplates and may start the car animation.
     */
    @Override
    public void requestUserInfoSuccess(UserInfo userInfo) {
        refreshLayout.setRefreshing(false);
        if (userInfo != null) {
            this.userInfo = userInfo;
            ImageLoader.loadImage(userInfo.getAvatar(), avatarBgView);
            ImageLoader.loadImageWithBorder(userInfo.getAvatar(), headIcon, DensityUtils.dip2px(18.0F), DensityUtils.dip2px(2.0F), Color.parseColor("#FF000000"));
            nameText.setText(userInfo.getNick());
            titleText.setText(userInfo.getNick());

            if (userInfo.getUserLevelVo() != null) {
                ImageLoader.loadImage(userInfo.getUserLevelVo().getExperUrl(), levelIcon);
                ImageLoader.loadImage(userInfo.getUserLevelVo().getCharmUrl(), charmLevelIcon);
            }

            // Hidden first so that a refreshed profile without a cert image does not keep an old
            // one. Only the first tag's image is shown.
            userLabIcon.setVisibility(View.GONE);
            if (userInfo.getCertTags() != null &&
                userInfo.getCertTags().size() > 0 &&
                !TextUtils.isEmpty(userInfo.getCertTags().get(0).img)) {
                userLabIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(userInfo.getCertTags().get(0).img, userLabIcon);
            }

            // The pretty-number mark is only switched on here and is never turned back off.
            if (userInfo.isHasPrettyPapaNo()) {
                goodNumberIcon.setVisibility(View.VISIBLE);
            }

            // Gender 1 picks the male icon; every other value picks the female icon.
            Drawable sexDrawable = ContextCompat.getDrawable(getActivity(), userInfo.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_female);
            sexIcon.setImageDrawable(sexDrawable);

            yearsText.setText(userInfo.getYears() + "");
            // The trailing dot separates emotion, constellation and the next item in the row.
            feelingText.setText(userInfo.getEmotion() + "·");
            constellationText.setText(userInfo.getConstellation() + "·");
            papaIdText.setText(getString(R.string.me_user_id, userInfo.getPapaNo()));

            String descStr = userInfo.getUserDesc();
            // An empty bio is replaced by a fixed placeholder text.
            if (TextUtils.isEmpty(descStr)) descStr = "Ta还没有个人简介哦";
            descText.setText(descStr);

            // Counts are written to both the own-profile block and the other-profile copy,
            // whichever is visible.
            attentionText.setText(userInfo.getFollowNum() + "");
            attentionOthersText.setText(userInfo.getFollowNum() + "");
            fansText.setText(userInfo.getFansNum() + "");
            fansOthersText.setText(userInfo.getFansNum() + "");

            // The row hides when the photo list is empty. Otherwise a new adapter is built on each
            // load, so the row matches the latest photo list.
            if (ListUtils.isEmpty(userInfo.getPrivatePhoto())) {
                photoRecyclerView.setVisibility(View.GONE);
            } else {
                photoRecyclerView.setVisibility(View.VISIBLE);
                UserPhotoAdapter userPhotoAdapter = new UserPhotoAdapter(userInfo.getPrivatePhoto(), 0, userInfo.getUid(), true);
                photoRecyclerView.setAdapter(userPhotoAdapter);

                userPhotoAdapter.setOnPhotoClickListener(new PhotoClickListener(this, userInfo));
            }

            // Headwear loads only when a URL is present; an empty URL leaves any previously loaded
            // headwear in place.
            if (!TextUtils.isEmpty(userInfo.ornamentsUrl)) {
                headwearView.load(userInfo.ornamentsUrl);
            }

            // Up to two nameplates are shown. Both slots are hidden first, then index 0 fills the
            // first slot and index 1 the second. For example, three URLs show the first two and
            // ignore the third, and one URL leaves the second slot hidden.
            String[] nameplateUrl = userInfo.propInfo != null ? userInfo.propInfo.nameplateUrl : null;
            if (nameplateUrl != null && nameplateUrl.length > 0) {
                nameplateLayout.setVisibility(View.VISIBLE);
                nameplateFirst.setVisibility(View.GONE);
                nameplateSecond.setVisibility(View.GONE);
                for (int i = 0; i < userInfo.propInfo.nameplateUrl.length; i++) {
                    if (i == 0) {
                        nameplateFirst.setVisibility(View.VISIBLE);
                        ImageLoader.loadDraweeImage(nameplateFirst, userInfo.propInfo.nameplateUrl[i]);
                    } else if (i == 1) {
                        nameplateSecond.setVisibility(View.VISIBLE);
                        ImageLoader.loadDraweeImage(nameplateSecond, userInfo.propInfo.nameplateUrl[i]);
                    }
                }
            } else {
                nameplateLayout.setVisibility(View.GONE);
            }

            // The car entrance animation plays only on other users' profiles, and only when a car
            // URL is set.
            if (!TextUtils.isEmpty(userInfo.driverUrl) && CoreManager.getCore(IAuthCore.class).getCurrentUid() != userId) {
                playCarSvga(userInfo.driverUrl);
            }
        }
    }

    /**
     * Stores the id under the same key that showLoadingState reads, so a fragment built here opens
     * on that user's profile.
     */
    public static MineFragment newInstance(long userId) {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_key_user_id", userId);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    /**
     * A null room hides the playing card. A non-null room is kept for the click handler even when
     * invalid, but the card is shown, with its live indicator started, only when isValid() holds.
     */
    @Override
    public void requestUserPlayingRoonSuccess(RoomInfo roomInfo) {
        if (roomInfo == null) {
            playingLayout.setVisibility(View.GONE);
        } else {
            playingRoom = roomInfo;
            if (roomInfo.isValid()) {
                // Falls back to the user's avatar when the room has no cover. If the profile has
                // not arrived yet, the empty cover is passed through as is.
                String showAvatar = roomInfo.getCoverUrl();
                if (TextUtils.isEmpty(showAvatar) && userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                    showAvatar = userInfo.getAvatar();
                }
                ImageLoader.loadRoundImage(showAvatar, playingAvatar, DensityUtils.dip2px(4.0F));
                playingNameText.setText(roomInfo.title);
                playingLayout.setVisibility(View.VISIBLE);
                livingView.start();
            } else {
                playingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared failure path for the presenter requests: it stops the refresh spinner, closes any
     * progress dialog and shows the error text.
     */
    @Override
    public void showErrorInfo(int code, String error) {
        refreshLayout.setRefreshing(false);
        getDialogManager().dismissDialog();
        ToastUtils.show(error);
    }

    /**
     * Downloads the SVGA file through SvgaCache, turns the returned path into a URL and decodes it
     * with SVGAParser. A decoded animation is shown once, and the view hides itself when the
     * animation finishes. Decode errors and null results leave the view untouched.
     */
    private void playCarSvga(String url) {
        SvgaCache.getInstance().download(url, new SvgaCache.SvgaCacheTaskFinishListener() {
            @Override
            public void onFileDownloadFinish(String path) {
                URL svgaUrl;
                try {
                    svgaUrl = new URL(path);
                } catch (MalformedURLException e) {
                    // an invalid path simply shows no car animation
                    return;
                }
                new SVGAParser(getActivity()).decodeFromURL(svgaUrl, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (videoItem != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            carSvgaView.setImageDrawable(drawable);
                            // Only onFinished does anything here; hiding the view there makes the
                            // animation a one-shot overlay.
                            carSvgaView.setCallback(new SVGACallback() {
                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onFinished() {
                                    carSvgaView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onStep(int i, double v) {
                                }
                            });
                            // The view is shown right before the animation starts, so it appears
                            // only once there is something to play.
                            carSvgaView.setVisibility(View.VISIBLE);
                            carSvgaView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
    }

    /**
     * Bound in hideLoadingState and driven by playCarSvga.
     */
    SVGAImageView carSvgaView;

    /**
     * Styles the in-content tabs and their pinned copy together, so both bars agree after each
     * call. The selected tab gets the highlight background and dark text, and the other gets a
     * cleared background and white text. Positions other than 0 and 1 change nothing.
     */
    void selectTab(int position) {
        if (position == 0) {
            treasuryText.setBackgroundResource(R.drawable.icon_mine_select_bg);
            treasuryText.setTextColor(Color.parseColor("#0F0F1E"));
            treasuryTopText.setBackgroundResource(R.drawable.icon_mine_select_bg);
            treasuryTopText.setTextColor(Color.parseColor("#0F0F1E"));
            decorateText.setBackground(null);
            decorateText.setTextColor(Color.parseColor("#ffffff"));
            decorateTopText.setBackground(null);
            decorateTopText.setTextColor(Color.parseColor("#ffffff"));
        } else if (position == 1) {
            decorateText.setBackgroundResource(R.drawable.icon_mine_select_bg);
            decorateText.setTextColor(Color.parseColor("#0F0F1E"));
            decorateTopText.setBackgroundResource(R.drawable.icon_mine_select_bg);
            decorateTopText.setTextColor(Color.parseColor("#0F0F1E"));
            treasuryText.setBackground(null);
            treasuryText.setTextColor(Color.parseColor("#ffffff"));
            treasuryTopText.setBackground(null);
            treasuryTopText.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
