/*
 * Crash core whose uploadCrashFile body is empty, so calls return at once.
 */
package com.evdeza.xchat_core.crash;

import com.evdeza.xchat_framework.coremanager.AbsBaseCore;

public class CrashCoreImpl extends AbsBaseCore implements ICrashCore {

    @Override
    public void uploadCrashFile() {
    }
}
