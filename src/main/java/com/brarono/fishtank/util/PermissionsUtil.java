/*
 * Checks and requests the location and Bluetooth runtime permissions in one fixed list, using
 * static helpers. requestPermissionsIfNeeded first collects the denied permissions. It opens the
 * system request dialog when a rationale is due or on the first run; otherwise it shows its own
 * dialog that leads to the app's settings page. The permission request uses code 1 and the
 * settings screen uses code 2, so the activity's result handlers can tell them apart. allGranted
 * then checks the grant array passed back to the activity.
 */
package com.brarono.fishtank.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;

public class PermissionsUtil {
    /**
     * Every helper checks this same list, in this order.
     */
    private static String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH};

    /**
     *判断是否含有全部的权限
     *
     * @param activity
     * @return
     */
    public static boolean hasAllPermissions(Activity activity) {
        // Returns true only when no permission in the list is denied.
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }
        String[] deniedPermissions = permissionList.toArray(new String[permissionList.size()]);

        if (permissionList.size() == 0) { // 说明都授权了
            return true;
        } else {
            return deniedPermissions.length > 0 ? false : false;
        }
    }

    /**
     * 检测是否缺少权限，是则申请
     *
     * @param activity
     * @return true - 权限都有; false - 缺少没有授权的权限
     */
    public static boolean requestPermissionsIfNeeded(final Activity activity) {
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : PermissionsUtil.permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }
        String[] deniedPermissions = permissionList.toArray(new String[permissionList.size()]);

        if (deniedPermissions.length > 0) { // 说明有权限没有授权
            // The loop breaks after its first pass, so only the first denied permission decides
            // the path. Whichever branch requests permissions asks for all denied ones together;
            // for example, if only the fine location permission is denied and it needs a
            // rationale, all denied permissions are requested and the method returns false.
            for (String permission : permissionList) {
                // 应该展示对话框的时候,说明用户之前拒绝过该权限,你可以提示用户为什么必须要这个权限
                if (shouldShowRationale(activity, permission)) {
                    doRequestPermissions(activity, deniedPermissions);
                    return false;


                } else {
                    // checkAndMarkFirstRun clears its flag on the first call, so this branch
                    // requests permissions only once. On later runs, a permission with no
                    // rationale falls through to the settings dialog.
                    if (checkAndMarkFirstRun(activity)) {
                        doRequestPermissions(activity, deniedPermissions);
                        return false;
                    }
                }

                // 只检查第一个缺少的权限
                break;
            }
            // 引导用户到设置页面开启权限
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Need Permissions");
            builder.setMessage("Need Agreed Permission?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // Request code 2 lets onActivityResult recognise the return from the settings
                    // page. Because this method has already returned false, permissions must be
                    // checked again at that point.
                    activity.startActivityForResult(intent, 2);
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // The dialog is shown asynchronously, so false means "not granted yet", not that the
            // user refused.
            return false;

        } else {
            return true;
        }

    }

    /**
     * 该权限是否应该展示解释
     *
     * @param activity
     * @param permission
     * @return
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        // Delegates to the platform, which decides whether a rationale should be shown for this
        // permission.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 执行请求权限
     *
     * @param activity
     * @param deniedPermissions
     */
    public static void doRequestPermissions(Activity activity, String[] deniedPermissions) {
        // Request code 1 is the code onRequestPermissionsResult will receive; its grant array can
        // be passed to allGranted.
        ActivityCompat.requestPermissions(activity, deniedPermissions, 1);
    }

    /**
     * 判断是否第一次运行
     *
     * @param mActivity
     * @return
     */
    public static boolean checkAndMarkFirstRun(Activity mActivity) {
        // Uses the "config" file, separate from the "fishtank" file where SharedPreferencesUtils
        // keeps its own first_run flag, so the two flags do not affect each other.
        SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        boolean isFirstRun = sp.getBoolean("first_run", true);
        if (isFirstRun) {
            edit.putBoolean("first_run", false);
            // commit writes synchronously, so the flag is already stored when this returns true.
            edit.commit();
            return true;
        }
        edit.putBoolean("first_run", false);
        edit.commit();
        return false;
    }

    /**
     * 判断授权的结果
     *
     * @param grantResults
     * @return
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array returns false. Otherwise the result is true only if every entry equals
        // PERMISSION_GRANTED; for example, {0, -1} returns false at the second entry.
        boolean result = false;
        if (grantResults.length >= 1) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return result;
                }
            }
            result = true;
        }
        return result;

    }
}
