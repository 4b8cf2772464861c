/*
 * Maps this module's layouts to their generated data-binding classes, for use by the data-binding
 * runtime. Two static tables drive it: layoutCodes turns an R.layout id into a local code from 1
 * to 15, and LayoutTagMap turns a root view's tag string back into an R.layout id. getDataBinder
 * uses the code to pick a binding class and checks that the view's tag matches before building it.
 * getLayoutId does the reverse lookup from a tag. convertBrIdToString names bindable property ids.
 * collectDependencies also adds the base adapters mapper, so bindings from that library can be
 * resolved alongside these.
 */
package com.bytedance.signal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bytedance.signal.databinding.ActivityBoxHelpBindingImpl;
import com.bytedance.signal.databinding.ActivityBoxPrizeBindingImpl;
import com.bytedance.signal.databinding.ActivityBoxPrizeRecordBindingImpl;
import com.bytedance.signal.databinding.ActivityDiamondBoxBindingImpl;
import com.bytedance.signal.databinding.ActivityModifyPwdBindingImpl;
import com.bytedance.signal.databinding.ActivitySharePrizeBindingImpl;
import com.bytedance.signal.databinding.ActivityTreasureBoxBindingImpl;
import com.bytedance.signal.databinding.ActivityVerifyPhoneBindingImpl;
import com.bytedance.signal.databinding.DialogBuyKeyBindingImpl;
import com.bytedance.signal.databinding.DialogKeyDeficiencyBindingImpl;
import com.bytedance.signal.databinding.FragmentMeBindingImpl;
import com.bytedance.signal.databinding.FragmentRecyclerViewBindNoBgBindingImpl;
import com.bytedance.signal.databinding.FragmentRexylerviewBindBindingImpl;
import com.bytedance.signal.databinding.ListItemPriceBindingImpl;
import com.bytedance.signal.databinding.ListItemPriceRecordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of this module".
     * That is why the local codes start at 1 and getDataBinder tests for a value greater than 0.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(15);

    /**
     * Holding this table in a nested class means Java builds it on first use, which is the first
     * getLayoutId call, not when the outer class loads.
     */
    private static final class LayoutTagMap {
        static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(15);

        static{
            // Keys take the form "layout/<name>_0", the same literals that getDataBinder compares
            // with view tags. A rename has to change both places, or lookups return 0 and binding
            // throws.
            layoutTags.put("layout/activity_box_help_0", com.bytedance.signal.R.layout.activity_box_help);
            layoutTags.put("layout/activity_box_prize_0", com.bytedance.signal.R.layout.activity_box_prize);
            layoutTags.put("layout/activity_box_prize_record_0", com.bytedance.signal.R.layout.activity_box_prize_record);
            layoutTags.put("layout/activity_diamond_box_0", com.bytedance.signal.R.layout.activity_diamond_box);
            layoutTags.put("layout/activity_modify_pwd_0", com.bytedance.signal.R.layout.activity_modify_pwd);
            layoutTags.put("layout/activity_share_prize_0", com.bytedance.signal.R.layout.activity_share_prize);
            layoutTags.put("layout/activity_treasure_box_0", com.bytedance.signal.R.layout.activity_treasure_box);
            layoutTags.put("layout/activity_verify_phone_0", com.bytedance.signal.R.layout.activity_verify_phone);
            layoutTags.put("layout/dialog_buy_key_0", com.bytedance.signal.R.layout.dialog_buy_key);
            layoutTags.put("layout/dialog_key_deficiency_0", com.bytedance.signal.R.layout.dialog_key_deficiency);
            layoutTags.put("layout/fragment_me_0", com.bytedance.signal.R.layout.fragment_me);
            layoutTags.put("layout/fragment_recycler_view_bind_no_bg_0", com.bytedance.signal.R.layout.fragment_recycler_view_bind_no_bg);
            layoutTags.put("layout/fragment_rexylerview_bind_0", com.bytedance.signal.R.layout.fragment_rexylerview_bind);
            layoutTags.put("layout/list_item_price_0", com.bytedance.signal.R.layout.list_item_price);
            layoutTags.put("layout/list_item_price_record_0", com.bytedance.signal.R.layout.list_item_price_record);
        }
    }


    static {
        // Each code must equal a case label in getDataBinder. A new layout needs an entry here, a
        // matching case, and a tag entry in LayoutTagMap.
        layoutCodes.put(com.bytedance.signal.R.layout.activity_box_help, 1);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_box_prize, 2);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_box_prize_record, 3);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_diamond_box, 4);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_modify_pwd, 5);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_share_prize, 6);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_treasure_box, 7);
        layoutCodes.put(com.bytedance.signal.R.layout.activity_verify_phone, 8);
        layoutCodes.put(com.bytedance.signal.R.layout.dialog_buy_key, 9);
        layoutCodes.put(com.bytedance.signal.R.layout.dialog_key_deficiency, 10);
        layoutCodes.put(com.bytedance.signal.R.layout.fragment_me, 11);
        layoutCodes.put(com.bytedance.signal.R.layout.fragment_recycler_view_bind_no_bg, 12);
        layoutCodes.put(com.bytedance.signal.R.layout.fragment_rexylerview_bind, 13);
        layoutCodes.put(com.bytedance.signal.R.layout.list_item_price, 14);
        layoutCodes.put(com.bytedance.signal.R.layout.list_item_price_record, 15);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Looks up the local code for layoutId and returns null when it is 0, which means the layout
     * is unknown here. For a known layout the view must carry a tag, and the tag must equal that
     * layout's exact string, or the method throws. For example, R.layout.fragment_me gives code
     * 11, so the tag must be "layout/fragment_me_0" and the result is a FragmentMeBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // The null-tag check runs before the switch, so a known layout whose root has no tag
            // fails with RuntimeException, not with the per-layout IllegalArgumentException.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1:{
                    // Calling equals on the literal means a tag that is not a String simply fails
                    // the match and falls through to the exception, with no ClassCastException.
                    if ("layout/activity_box_help_0".equals(tag)) {
                        return new ActivityBoxHelpBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_box_help is invalid. Received: " + tag);
                }
                case  2:{
                    if ("layout/activity_box_prize_0".equals(tag)) {
                        return new ActivityBoxPrizeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_box_prize is invalid. Received: " + tag);
                }
                case  3:{
                    if ("layout/activity_box_prize_record_0".equals(tag)) {
                        return new ActivityBoxPrizeRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_box_prize_record is invalid. Received: " + tag);
                }
                case  4:{
                    if ("layout/activity_diamond_box_0".equals(tag)) {
                        return new ActivityDiamondBoxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_diamond_box is invalid. Received: " + tag);
                }
                case  5:{
                    if ("layout/activity_modify_pwd_0".equals(tag)) {
                        return new ActivityModifyPwdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
                }
                case  6:{
                    if ("layout/activity_share_prize_0".equals(tag)) {
                        return new ActivitySharePrizeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_share_prize is invalid. Received: " + tag);
                }
                case  7:{
                    if ("layout/activity_treasure_box_0".equals(tag)) {
                        return new ActivityTreasureBoxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_treasure_box is invalid. Received: " + tag);
                }
                case  8:{
                    if ("layout/activity_verify_phone_0".equals(tag)) {
                        return new ActivityVerifyPhoneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
                }
                case  9:{
                    if ("layout/dialog_buy_key_0".equals(tag)) {
                        return new DialogBuyKeyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_buy_key is invalid. Received: " + tag);
                }
                case  10:{
                    if ("layout/dialog_key_deficiency_0".equals(tag)) {
                        return new DialogKeyDeficiencyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_key_deficiency is invalid. Received: " + tag);
                }
                case  11:{
                    if ("layout/fragment_me_0".equals(tag)) {
                        return new FragmentMeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
                }
                case  12:{
                    if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
                        return new FragmentRecyclerViewBindNoBgBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
                }
                case  13:{
                    if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
                        return new FragmentRexylerviewBindBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
                }
                case  14:{
                    if ("layout/list_item_price_0".equals(tag)) {
                        return new ListItemPriceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_price is invalid. Received: " + tag);
                }
                case  15:{
                    if ("layout/list_item_price_record_0".equals(tag)) {
                        return new ListItemPriceRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for unknown layouts, because every code from 1 to 15 has a case that either
        // returns or throws.
        return null;
    }

    /**
     * For an array of root views, a null or empty array gives null. A known layout only has the
     * first view's tag checked, and a missing tag throws. Every path that does not throw returns
     * null, because no layout here builds a binding from several roots.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = BrIdNames.brIdNames.get(localId);
        return tmpVal;
    }

    /**
     * Holds the names of bindable property ids. Id 0 is "_all", and 1 to 4 are the named
     * properties used by these layouts.
     */
    private static class BrIdNames {
        static final SparseArray<String> brIdNames = new SparseArray<String>(6);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "userInfo");
            brIdNames.put(2, "viewmodel");
            brIdNames.put(3, "prizeRecord");
            brIdNames.put(4, "click");
        }
    }
}
