/*
 * Reports the SIM operator group and the kind of active connection as small integer codes, and
 * returns the device model.
 */
package com.evdeza.papa.libcommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    /**
     * 运营商：1 移动，2 联通，3 电信，0 未知
     */
    public static int getIspType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated like an unknown operator.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // Operator codes are matched exactly against fixed lists; any code not listed gives 0.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return 1;
            case "46001":
            case "46006":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 网络类型：1 WiFi，2 移动网络，0 无网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connection usable now counts; a network that is still connecting gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than WiFi, not just cellular, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
