package com.evdeza.papa.libcommon.base;

/**
 * MVP的View接口
 */
public interface MvpView {
}
