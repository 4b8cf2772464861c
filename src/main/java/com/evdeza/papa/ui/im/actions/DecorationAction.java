/*
 * Chat-panel action with a decoration icon and label; tapping it opens the shopping mall screen
 * for the current chat account, passing the fixed argument 2.
 */
package com.evdeza.papa.ui.im.actions;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.evdeza.papa.market.activity.ShoppingMallActivity;

public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(R.drawable.icon_decoration_action, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        ShoppingMallActivity.start(getActivity(), getAccount(), 2);
    }
}
