/*
 * A fragment with no view setup and no title bar, since showsTitleBar returns false. It uses the
 * chat room layout.
 */
package com.evdeza.papa.avroom.fragment;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseFragment;

public class TransitFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room;
    }

    @Override
    public void initView() {
    }

    @Override
    protected boolean showsTitleBar() {
        return false;
    }
}
