/*
 * Tints the status bar of an activity or window and helps content lay out beneath it. On Lollipop
 * and later it sets the window's status bar colour directly and lets the layout extend behind the
 * bar. On KitKat it makes the bar translucent and adds a coloured View of status-bar height to the
 * decor view instead. Every colour goes through withAlpha, and addStatusBarPadding moves a view's
 * content down by the same status-bar height.
 */
package com.brarono.fishtank.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * With colour 0 and alpha 0, withAlpha treats the colour as opaque and then scales its alpha
     * to 0, so the default bar is fully transparent.
     */
    public static int defaultColor = 0;//默认颜色
    public static float defaultAlpha = 0;//默认透明度


    public static void applyDefaultStatusBar(Activity activity) {
        applyStatusBar(activity, defaultColor, defaultAlpha);
    }

    public static void applyStatusBar(Activity activity, int color, @FloatRange(from = 0, to = 1) float alpha) {
        applyStatusBarToWindow(activity.getWindow(), color, alpha);
    }

    public static void applyStatusBarToWindow(Window window, int color, @FloatRange(
            from = 0,
            to = 1
    ) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_TRANSLUCENT_STATUS is cleared first, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // added, so that setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(withAlpha(color, alpha));
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content draw under the status
            // bar, which is why views may need addStatusBarPadding.
            systemUiVisibility = systemUiVisibility
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent flag lets content show under the bar, and a coloured View placed in
            // the decor view supplies the tint.
            applyStatusBarToGroup((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build
                .VERSION
                .SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility = systemUiVisibility
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    public static void addStatusBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative
            // constants and stay unchanged. Each call adds the height again, so call this once per
            // view.
            if (params != null && params.height > 0) {//高度加上状态栏高度,以容纳增加的顶部padding
                params.height += getStatusBarHeight(context);
            }
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }
    }

    public static void applyStatusBarToGroup(ViewGroup viewGroup, int color, @FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int translucentColor = withAlpha(color, alpha);
            // Looks for a child with the id android.R.id.custom and reuses it, so repeated calls
            // recolour one view instead of stacking new ones.
            View coloredStatusBar = viewGroup.findViewById(android.R.id.custom);
            if (coloredStatusBar == null) {
                // When there is no existing view and the colour is fully transparent, nothing
                // needs drawing, so the method returns early.
                if (translucentColor != 0) {
                    coloredStatusBar = new View(viewGroup.getContext());
                    coloredStatusBar.setId(android.R.id.custom);
                    viewGroup.addView(
                            coloredStatusBar,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    getStatusBarHeight(viewGroup.getContext())
                            )
                    );
                } else {
                    return;
                }
            }
            if (coloredStatusBar != null) {
                coloredStatusBar.setBackgroundColor(translucentColor);
            }
        }

    }

    public static int withAlpha(int color, @FloatRange(
            from = 0,
            to = 1
    ) float alpha) {
        // A colour whose alpha byte is 0 counts as opaque, so RGB-only values work. For example,
        // 0x336699 with alpha 0.5 gives a = (int)(255 * 0.5) = 127, so the result is 0x7F336699;
        // an explicit alpha byte of 0x80 with 0.5 gives 0x40.
        int a = (color & 0XFF000000) == 0 ? 0XFF : color >>> 24;
        a *= alpha;
        color &= 0XFFFFFF;
        color |= a << 24;
        return color;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is missing, and the method then
        // falls back to 24dp converted with the system display metrics.
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24,
                    Resources.getSystem().getDisplayMetrics()
            );
        }
        return statusBarHeight;
    }

}
