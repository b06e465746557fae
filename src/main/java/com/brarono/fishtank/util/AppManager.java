/*
 * Keeps a process-wide stack of live activities, pushed and removed by callers, and uses it to
 * find the home screen and to flag the active page. setActiveType expects every pushed activity to
 * be a BaseActivity, and marks as active only those whose page id equals type.
 */
package com.brarono.fishtank.util;

import android.app.Activity;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.ui.HomeActivity;

import java.util.Stack;

public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();

    public static void push(Activity activity) {
        activityStack.push(activity);
    }

    public static void remove(Activity activity) {
        if (activityStack == null || activity == null) return;
        activityStack.remove(activity);
    }

    public static HomeActivity getHomeActivity() {
        if (activityStack.size() == 0) return null;
        // Iteration starts at the oldest pushed entry, so the earliest HomeActivity pushed is
        // returned.
        for (Activity item : activityStack) {
            if (item instanceof HomeActivity) {
                return (HomeActivity) item;
            }
        }
        return null;
    }

    public static void setActiveType(int type){
        if (activityStack.size() != 0) {
            for (Activity item : activityStack) {
                if(((BaseActivity)item).getPageId() == type){
                    ((BaseActivity)item).active = true;
                } else {
                    ((BaseActivity)item).active = false;
                }
            }
        }
    }
}
