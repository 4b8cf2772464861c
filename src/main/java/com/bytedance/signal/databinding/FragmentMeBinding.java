/*
 * Abstract holder for the me screen's thirty views and its two bindable variables. The constructor
 * only copies each view into a final field. The subclass locates the views and implements
 * setUserInfo and setClickListener, which hold their values in mUserInfo and mClickListener.
 * Callers reach every view through these typed fields instead of looking them up by id.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.ui.bills.widget.BillItemView;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * Holds the views of the "me" screen: the user card (avatar, head wear, nick, number, gender,
 * levels, follow and fan counts), the entry rows, plus the user info and click listener they bind.
 * Constructor parameters follow FragmentMeBindingImpl's super call.
 */
public abstract class FragmentMeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flAvatarHeadWearLayout;
    /**
     * A FrameLayout, distinct from headWear below, which is typed as HeadwearView; both are
     * separate fields from flAvatarHeadWearLayout.
     */
    @NonNull
    public final FrameLayout headWearView;
    @NonNull
    public final HeadwearView headWear;
    @NonNull
    public final ImageView ivCharmLevel;
    @NonNull
    public final ImageView ivEdit;
    /**
     * Typed as AppCompatImageView rather than a plain ImageView, unlike the other icons here.
     */
    @NonNull
    public final AppCompatImageView genderIcon;
    @NonNull
    public final ImageView editView;
    /**
     * Typed as CircleImageView, so callers can use its own methods without a cast.
     */
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final ImageView ivUserLevel;
    @NonNull
    public final ImageView labelView;
    @NonNull
    public final LinearLayout llId;
    @NonNull
    public final LinearLayout papaNoLayout;
    /**
     * The store row is a RelativeLayout whose text is the separate tvStore field. The bag,
     * service, help, noble, settings and wallet rows below are BillItemView fields.
     */
    @NonNull
    public final RelativeLayout storeView;
    @NonNull
    public final BillItemView bagView;
    @NonNull
    public final BillItemView serviceView;
    @NonNull
    public final BillItemView helpView;
    @NonNull
    public final BillItemView meItemNoble;
    @NonNull
    public final BillItemView settingsView;
    @NonNull
    public final BillItemView walletView;
    @NonNull
    public final RelativeLayout rlUserInfo;
    @NonNull
    public final TextView tvNobleRemainTime;
    @NonNull
    public final TextView tvStore;
    @NonNull
    public final TextView tvUnread;
    @NonNull
    public final TextView tvUserAttentionText;
    @NonNull
    public final LinearLayout followLayout;
    @NonNull
    public final TextView noblePrivilegeView;
    @NonNull
    public final TextView tvUserFanText;
    @NonNull
    public final LinearLayout fansLayout;
    @NonNull
    public final TextView nickView;
    @NonNull
    public final TextView papaNoView;
    @Bindable
    protected UserInfo mUserInfo;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Thirty views in a fixed order that the subclass must follow. Adjacent parameters of the same
     * type, such as nickView and papaNoView, can be swapped without a compile error.
     */
    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flAvatarHeadWearLayout, FrameLayout headWearView, HeadwearView headWear
        , ImageView ivCharmLevel, ImageView ivEdit, AppCompatImageView genderIcon
        , ImageView editView, CircleImageView avatarView, ImageView ivUserLevel
        , ImageView labelView, LinearLayout llId, LinearLayout papaNoLayout
        , RelativeLayout storeView, BillItemView bagView, BillItemView serviceView
        , BillItemView helpView, BillItemView meItemNoble, BillItemView settingsView
        , BillItemView walletView, RelativeLayout rlUserInfo, TextView tvNobleRemainTime
        , TextView tvStore, TextView tvUnread, TextView tvUserAttentionText
        , LinearLayout followLayout, TextView noblePrivilegeView, TextView tvUserFanText
        , LinearLayout fansLayout, TextView nickView, TextView papaNoView
        ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.flAvatarHeadWearLayout = flAvatarHeadWearLayout;
        this.headWearView = headWearView;
        this.headWear = headWear;
        this.ivCharmLevel = ivCharmLevel;
        this.ivEdit = ivEdit;
        this.genderIcon = genderIcon;
        this.editView = editView;
        this.avatarView = avatarView;
        this.ivUserLevel = ivUserLevel;
        this.labelView = labelView;
        this.llId = llId;
        this.papaNoLayout = papaNoLayout;
        this.storeView = storeView;
        this.bagView = bagView;
        this.serviceView = serviceView;
        this.helpView = helpView;
        this.meItemNoble = meItemNoble;
        this.settingsView = settingsView;
        this.walletView = walletView;
        this.rlUserInfo = rlUserInfo;
        this.tvNobleRemainTime = tvNobleRemainTime;
        this.tvStore = tvStore;
        this.tvUnread = tvUnread;
        this.tvUserAttentionText = tvUserAttentionText;
        this.followLayout = followLayout;
        this.noblePrivilegeView = noblePrivilegeView;
        this.tvUserFanText = tvUserFanText;
        this.fansLayout = fansLayout;
        this.nickView = nickView;
        this.papaNoView = papaNoView;
    }
    /**
     * Implemented by the subclass; null is accepted, as the annotation states.
     */
    public abstract void setUserInfo(@Nullable UserInfo userInfo);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
