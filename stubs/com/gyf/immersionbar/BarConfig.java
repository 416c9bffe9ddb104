// Stand-in for ImmersionBar's BarConfig: the status bar, action bar and navigation bar
// sizes of an activity, read from the framework's dimensions.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

public class BarConfig {
    /** status bar height */
    public int statusBarHeight;
    /** action bar height */
    public int actionBarHeight;
    /** whether the device shows a navigation bar */
    public boolean hasNavigationBar;
    /** navigation bar height (bar at the bottom) */
    public int navigationBarHeight;
    /** navigation bar width (bar at the side) */
    public int navigationBarWidth;

    private final boolean inPortrait;
    private final float smallestWidthDp;

    public BarConfig(Activity activity) {
        Resources res = activity.getResources();
        inPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        smallestWidthDp = smallestWidthDp(activity);
        statusBarHeight = internalDimension(res, "status_bar_height");
        actionBarHeight = actionBarHeight(activity);
        navigationBarHeight = internalDimension(res, inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        navigationBarWidth = internalDimension(res, "navigation_bar_width");
        hasNavigationBar = hasNavBar(res);
    }

    /** Whether the navigation bar sits at the bottom (portrait, or a small screen in landscape). */
    public boolean isNavigationAtBottom() {
        return smallestWidthDp >= 600 || inPortrait;
    }

    private static int internalDimension(Resources res, String key) {
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static int actionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static boolean hasNavBar(Resources res) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return res.getBoolean(id);
        }
        return false;
    }

    private static float smallestWidthDp(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(metrics);
        float widthDp = metrics.widthPixels / metrics.density;
        float heightDp = metrics.heightPixels / metrics.density;
        return Math.min(widthDp, heightDp);
    }
}
