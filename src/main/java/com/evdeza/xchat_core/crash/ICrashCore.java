/*
 * Core contract exposing one operation, uploadCrashFile, with no arguments or result.
 */
package com.evdeza.xchat_core.crash;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

public interface ICrashCore extends IBaseCore {

    void uploadCrashFile();
}
