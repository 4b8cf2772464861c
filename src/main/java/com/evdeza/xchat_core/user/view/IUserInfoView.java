package com.evdeza.xchat_core.user.view;

import com.evdeza.papa.libcommon.base.MvpView;

/**
 * 用户资料页
 */
public interface IUserInfoView extends MvpView {
}
