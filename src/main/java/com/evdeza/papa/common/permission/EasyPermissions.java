/*
 * Static helpers for runtime permissions. hasPermissions checks them, and requestPermissions asks
 * the system, after an optional rationale dialog. The activity then forwards the system's answer
 * to onRequestPermissionsResult, which sorts it into the PermissionCallbacks. When the user has
 * blocked a permission, showPermissionDeniedDialog sends them to the app's settings page.
 */
package com.evdeza.papa.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请（需要时先说明理由）、分发申请结果，以及被拒后引导去设置页的对话框
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * Every permission of the request was granted.
         */
        void onPermissionsAllGranted();
    }

    /**
     * Every one of perms must be granted; an empty list counts as granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the user refused one of them before and a rationale is given, it is shown first and
     * the request follows its OK button.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // The OR keeps the flag set if any one permission needs a rationale, which the system
            // reports after an earlier refusal that did not block further asking.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (showRationale && !TextUtils.isEmpty(rationale)) {
            // Cancel only closes the dialog: no request is made, so no result for this requestCode
            // reaches onRequestPermissionsResult.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, perms, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * Passes the result of a request to the callbacks: the granted and the denied permissions,
     * then onPermissionsAllGranted when nothing was denied.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are read pair by pair, so they must be the same length.
        // With CAMERA granted and RECORD_AUDIO denied, each list gets one entry and
        // onPermissionsAllGranted is not called.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        } else if (permissions.length > 0) {
            callbacks.onPermissionsAllGranted();
        }
    }

    /**
     * Explains why the denied permissions are needed; the positive button opens the app's
     * settings page.
     */
    public static void showPermissionDeniedDialog(Activity activity, String message, int positiveRes, int negativeRes,
                                                  DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        // The settings intent names this package, so the system opens this app's details page,
        // where permissions can be turned on.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveRes, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(negativeRes, negativeListener)
                .show();
    }

    public static void showDeniedPermissionsDialog(Activity activity, String message, int positiveRes, int negativeRes,
                                                   DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        // Shows the same dialog under another name.
        showPermissionDeniedDialog(activity, message, positiveRes, negativeRes, negativeListener, deniedPerms);
    }
}
