/*
 * Callback contract that receives play-with items, error text, and a single item tagged with its
 * list position once liked rooms arrive.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.PlayWithItem;

import java.util.List;

public interface IHomePlayWithView extends MvpView {

    void getDataSuccess(List<PlayWithItem> items);

    void showErrorMessage(String msg);

    void requestLikeRoomsSuccess(int position, PlayWithItem items);
}
