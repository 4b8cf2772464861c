/*
 * Binds one UserInfo and one click listener to the profile screen's views. Each setter stores its
 * value, sets a dirty bit and requests a rebind; executeBindings later reads the bits and
 * refreshes only the matching views. Bit 0x1 tracks the user, 0x2 the listener and 0x4 a full
 * refresh from invalidateAll. A user change rewrites the texts, gender icon, avatar and number-row
 * visibility, while a listener change only re-wires clicks. mDirtyFlags is read and written only
 * inside synchronized(this), so setters and the binding pass always see a consistent set of bits.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bytedance.signal.R;

public class FragmentMeBindingImpl extends FragmentMeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are used, so mapBindings receives null for them.
        sIncludes = null;
        // Views found by id are placed in slots 19 through 32 of the 33-slot bindings array. Slots
        // 0 to 18 are found through their layout tags, which is why the constructor clears those
        // tags afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_user_info, 19);
        sViewsWithIds.put(R.id.iv_user_level, 20);
        sViewsWithIds.put(R.id.iv_charm_level, 21);
        sViewsWithIds.put(R.id.iv_edit, 22);
        sViewsWithIds.put(R.id.ll_id, 23);
        sViewsWithIds.put(R.id.fl_avatar_head_wear_layout, 24);
        sViewsWithIds.put(R.id.head_wear, 25);
        sViewsWithIds.put(R.id.tv_user_attention_text, 26);
        sViewsWithIds.put(R.id.tv_user_fan_text, 27);
        sViewsWithIds.put(R.id.tv_store, 28);
        sViewsWithIds.put(R.id.tv_unread, 29);
        sViewsWithIds.put(R.id.label_view, 30);
        sViewsWithIds.put(R.id.me_item_noble, 31);
        sViewsWithIds.put(R.id.tv_noble_remain_time, 32);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    @NonNull
    private final android.widget.TextView fansCountView;
    @NonNull
    private final android.widget.TextView followCountView;
    // dirty flags
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated root once and returns all 33 views indexed by slot; the
     * private constructor then casts each slot into its field.
     */
    public FragmentMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this layout observes no observable fields, which
        // matches onFieldChange always returning false. Each cast must agree with the view type at
        // that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[15]
            , (com.evdeza.views.svga.HeadwearView) bindings[25]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.evdeza.papa.common.widget.CircleImageView) bindings[6]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.evdeza.papa.ui.bills.widget.BillItemView) bindings[12]
            , (com.evdeza.papa.ui.bills.widget.BillItemView) bindings[16]
            , (com.evdeza.papa.ui.bills.widget.BillItemView) bindings[17]
            , (com.evdeza.papa.ui.bills.widget.BillItemView) bindings[31]
            , (com.evdeza.papa.ui.bills.widget.BillItemView) bindings[18]
            , (com.evdeza.papa.ui.bills.widget.BillItemView) bindings[13]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that located these views during mapping; setRootTag below then attaches
        // this binding to the root view.
        this.editView.setTag(null);
        this.papaNoLayout.setTag(null);
        this.genderIcon.setTag(null);
        this.avatarView.setTag(null);
        this.headWearView.setTag(null);
        // The root ScrollView and the two count TextViews are held only by this class, taken from
        // slots 0, 10 and 8.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.fansCountView = (android.widget.TextView) bindings[10];
        this.fansCountView.setTag(null);
        this.followCountView = (android.widget.TextView) bindings[8];
        this.followCountView.setTag(null);
        this.walletView.setTag(null);
        this.bagView.setTag(null);
        this.settingsView.setTag(null);
        this.helpView.setTag(null);
        this.serviceView.setTag(null);
        this.storeView.setTag(null);
        this.followLayout.setTag(null);
        this.fansLayout.setTag(null);
        this.noblePrivilegeView.setTag(null);
        this.papaNoView.setTag(null);
        this.nickView.setTag(null);
        setRootTag(root);
        // Replaces the initial -1L with 4L and schedules the first pass, so every view is filled
        // once even if neither variable is ever set.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 4L. Bit 0x4 falls inside both the 0x5 and 0x6 masks, so the next
     * pass redoes the user views and the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a pass is still owed, including bits set by a setter after the last
     * snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 1 goes to setUserInfo and 4 to setClickListener. Any other id
     * returns false and changes nothing. A value of the wrong type for id 1 or 4 throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setUserInfo((com.evdeza.xchat_core.user.bean.UserInfo) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the user before marking bit 0x1, so the pass that requestRebind schedules reads the
     * new value. Null is accepted and resets the views to their defaults on the next pass.
     */
    public void setUserInfo(@Nullable com.evdeza.xchat_core.user.bean.UserInfo User) {
        this.mUserInfo = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2, which only the 0x6 group reads, so a new listener never re-reads the user.
     * Null leaves all twelve wired views without a click listener.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable field is ever registered here, so no field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the dirty bits under the lock, so a setter called during the pass sets
     * fresh bits and schedules another pass rather than being lost. All values are read into
     * locals before any view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.evdeza.xchat_core.user.bean.UserInfo userInfo = mUserInfo;
        boolean userInfoIsHasPrettyPapaNo = false;
        java.lang.String userInfoFollowNumJavaLangString = null;
        int userInfoIsHasPrettyPapaNoViewVISIBLEViewGONE = 0;
        java.lang.String userInfoFansNumJavaLangString = null;
        long userInfoPapaNo = 0;
        int userInfoGenderViewBooleanTrueIconManGenderViewBooleanFalseIconFemale = 0;
        long userInfoFollowNum = 0;
        boolean userInfoGenderViewBooleanTrue = false;
        long userInfoFansNum = 0;
        int userInfoGender = 0;
        java.lang.String userInfoNick = null;
        java.lang.String userInfoAvatar = null;
        java.lang.String userInfoPapaNoJavaLangString = null;

        // The mask 0x5 matches a user change or a full refresh. With a null user every local keeps
        // its default: the counts and number become "0", the nick and avatar are null, and
        // hasPrettyPapaNo stays false.
        if ((dirtyFlags & 0x5L) != 0) {



                if (userInfo != null) {
                    // read userInfo.followNum
                    userInfoFollowNum = userInfo.getFollowNum();
                    // read userInfo.avatar
                    userInfoAvatar = userInfo.getAvatar();
                    // read userInfo.fansNum
                    userInfoFansNum = userInfo.getFansNum();
                    // read userInfo.papaNo
                    userInfoPapaNo = userInfo.getPapaNo();
                    // read userInfo.nick
                    userInfoNick = userInfo.getNick();
                    // read userInfo.gender
                    userInfoGender = userInfo.getGender();
                    // read userInfo.hasPrettyPapaNo
                    userInfoIsHasPrettyPapaNo = userInfo.isHasPrettyPapaNo();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoIsHasPrettyPapaNo) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read String.valueOf(userInfo.followNum)
                userInfoFollowNumJavaLangString = java.lang.String.valueOf(userInfoFollowNum);
                // read String.valueOf(userInfo.fansNum)
                userInfoFansNumJavaLangString = java.lang.String.valueOf(userInfoFansNum);
                // read String.valueOf(userInfo.papaNo)
                userInfoPapaNoJavaLangString = java.lang.String.valueOf(userInfoPapaNo);
                // read userInfo.gender == 1
                userInfoGenderViewBooleanTrue = (userInfoGender) == (1);
            // read userInfo.hasPrettyPapaNo ? View.VISIBLE : View.GONE
            userInfoIsHasPrettyPapaNoViewVISIBLEViewGONE = ((userInfoIsHasPrettyPapaNo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Only gender 1 selects icon_man. For example, gender 2, or 0 from a null user,
            // selects icon_female in the assignment below.
            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoGenderViewBooleanTrue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read userInfo.gender == 1 ? @drawable/icon_man : @drawable/icon_female
                userInfoGenderViewBooleanTrueIconManGenderViewBooleanFalseIconFemale = ((userInfoGenderViewBooleanTrue) ? (R.drawable.icon_man) : (R.drawable.icon_female));
        }
        // The mask 0x6 matches a listener change or a full refresh. The same listener is set on
        // all twelve clickable views and receives the clicked View, so it can tell them apart by
        // id.
        if ((dirtyFlags & 0x6L) != 0) {

            this.editView.setOnClickListener(clickListener);
            this.avatarView.setOnClickListener(clickListener);
            this.headWearView.setOnClickListener(clickListener);
            this.walletView.setOnClickListener(clickListener);
            this.bagView.setOnClickListener(clickListener);
            this.settingsView.setOnClickListener(clickListener);
            this.helpView.setOnClickListener(clickListener);
            this.serviceView.setOnClickListener(clickListener);
            this.storeView.setOnClickListener(clickListener);
            this.followLayout.setOnClickListener(clickListener);
            this.fansLayout.setOnClickListener(clickListener);
            this.noblePrivilegeView.setOnClickListener(clickListener);
        }
        // Applies the user values read above. papaNoLayout is VISIBLE only when hasPrettyPapaNo is
        // true; otherwise it is GONE and takes no space.
        if ((dirtyFlags & 0x5L) != 0) {

            this.papaNoLayout.setVisibility(userInfoIsHasPrettyPapaNoViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.genderIcon, getDrawableFromResource(this.genderIcon, userInfoGenderViewBooleanTrueIconManGenderViewBooleanFalseIconFemale));
            com.evdeza.papa.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, userInfoAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fansCountView, userInfoFansNumJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followCountView, userInfoFollowNumJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.papaNoView, userInfoPapaNoJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickView, userInfoNick);
        }
    }
}
