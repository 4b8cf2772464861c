package com.evdeza.xchat_core.user;

import com.evdeza.xchat_framework.coremanager.BaseCore;

/**
 * 版本. VersionsCore declares nothing and no code asks for it.
 */
public class VersionsCoreImpl extends BaseCore implements VersionsCore {
}
