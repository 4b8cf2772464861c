/*
 * Core contract for submitting feedback; HomeCoreImpl implements it.
 */
package com.evdeza.xchat_core.home;

import com.evdeza.xchat_framework.coremanager.ICore;

public interface IHomeCore extends ICore {
    void commitFeedback(long uid, String feedbackContent, String phone);
}
