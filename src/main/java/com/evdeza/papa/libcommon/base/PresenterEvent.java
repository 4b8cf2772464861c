/*
 * The two lifecycle points a presenter reports, CREATE then DESTROY.
 */
package com.evdeza.papa.libcommon.base;

/**
 * Presenter的生命周期事件
 */
public enum PresenterEvent {
    CREATE,
    DESTROY
}
