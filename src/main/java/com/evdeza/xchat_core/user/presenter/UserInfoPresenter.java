package com.evdeza.xchat_core.user.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.user.view.IUserInfoView;

/**
 * 用户资料页: the page's content lives in MineFragment, which loads it itself.
 */
public class UserInfoPresenter extends BaseMvpPresenter<IUserInfoView> {
}
