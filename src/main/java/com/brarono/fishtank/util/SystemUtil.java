/*
 * Reads the app's own version name and version code from the package manager, and the current
 * theme's action bar height in pixels.
 */
package com.brarono.fishtank.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

/**
 * 系统工具类
 */

public class SystemUtil {

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // getPackageInfo returns null if the lookup throws, and this line would then throw
        // NullPointerException.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Like getVersionName, this dereferences a result that is null whenever the package lookup
        // failed.
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception is printed and swallowed, which leaves pi null.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 获取ActionBar高度
     *
     * @param context
     * @return
     */
    public static int getActionBarSize(Context context) {

        int[] abSzAttr = new int[]{android.R.attr.actionBarSize};
        // Resolves actionBarSize against the context's theme; when the theme does not define it,
        // the result is 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(abSzAttr);
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            // Runs in finally so the TypedArray is recycled even after the value has been
            // returned.
            a.recycle();
        }

    }


}
