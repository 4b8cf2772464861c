// Stand-in for HuaWeiVerifier (com.llew.huawei:verifier, not served here): on Huawei ROMs the library lifts the
// system's limit on registered receivers by replacing LoadedApk's whitelist checker through reflection. Only
// those ROMs have that checker, so elsewhere (as here) there is nothing to replace.
package com.llew.huawei.verifier;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) return;
        // On Huawei this stub only logs a warning, whereas the library there replaces LoadedApk's
        // receiver whitelist checker through reflection.
        Log.w("LoadedApkHuaWei", "receiver whitelist hook is not available in this build");
    }
}
