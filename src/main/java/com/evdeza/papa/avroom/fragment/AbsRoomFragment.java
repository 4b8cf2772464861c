/*
 * Base type for room fragments; setRoomTag does nothing unless a subclass overrides it.
 */
package com.evdeza.papa.avroom.fragment;

import com.evdeza.papa.base.BaseFragment;

public abstract class AbsRoomFragment extends BaseFragment {

    public void setRoomTag(int roomTag) {
    }

}
