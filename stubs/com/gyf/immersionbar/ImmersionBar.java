// Stand-in for ImmersionBar (com.gyf.immersionbar.ImmersionBar): the per-activity helper whose
// fields BaseActivity.applyImmersiveBar reads and writes, with the helper methods it calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    /** helpers cached by the activity's toString() */
    public static Map<String, ImmersionBar> immersionBarMap = new HashMap<>();
    /** id of the status bar view added below Lollipop */
    public static final int IMMERSION_STATUS_BAR_VIEW_ID = View.generateViewId();
    /** id of the navigation bar view added below Lollipop */
    public static final int IMMERSION_NAVIGATION_BAR_VIEW_ID = View.generateViewId();

    /** the activity */
    public Activity activity;
    /** its window */
    public Window window;
    /** its decor view */
    public ViewGroup decorView;
    /** the bar settings */
    public BarParams barParams;
    /** the bar sizes */
    public BarConfig barConfig;
    /** navigation bar height and width, filled once */
    public int navigationBarHeight;
    public int navigationBarWidth;
    /** helper of a fragment */
    public boolean isFragment;
    /** observer of the EMUI navigation bar setting */
    public NavigationBarObserver navigationBarObserver;
    /** keyboard handling */
    public FitsKeyboard fitsKeyboard;
    /** the status bar fitting ran */
    public boolean statusBarFitted;
    /** status bar fitting mode: 1 title bar height, 2 title bar margin, 3 status bar view, 4 fitsSystemWindows */
    public int fitsStatusBarType;
    /** the original navigation bar color was read */
    public boolean defaultNavigationBarColorSaved;
    /** the display cutout mode was set */
    public boolean cutoutModeSet;

    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    private final ViewGroup contentView;

    public ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
        this.decorView = (ViewGroup) this.window.getDecorView();
        this.contentView = (ViewGroup) this.decorView.findViewById(android.R.id.content);
        this.barParams = new BarParams();
        this.barConfig = new BarConfig(activity);
    }

    /** Status bar height of the activity. */
    public static int getStatusBarHeight(Activity activity) {
        return new BarConfig(activity).statusBarHeight;
    }

    /** Whether the view or one of its direct children fits system windows. */
    public static boolean checkFitsSystemWindows(View view) {
        if (view == null) {
            return false;
        }
        if (view.getFitsSystemWindows()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                if (group.getChildAt(i).getFitsSystemWindows()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** statusBarDarkFont(isDarkFont, alpha): the alpha applies only where a dark font is not supported. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        barParams.statusBarDarkFont = isDarkFont;
        if (isDarkFont && !supportsDarkFont()) {
            barParams.statusBarAlpha = statusAlpha;
        } else {
            barParams.flymeOSStatusBarFontColor = barParams.flymeOSStatusBarFontTempColor;
            barParams.statusBarAlpha = barParams.statusBarTempAlpha;
        }
        return this;
    }

    /** Pads the content view. */
    public void setPadding(int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.setPadding(left, top, right, bottom);
        }
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** MIUI's extra window flag for dark bar icons (no-op elsewhere: the flag class is missing). */
    public void setMIUIBarDark(Window window, String key, boolean dark) {
        if (window == null) {
            return;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField(key);
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {
            // not MIUI
        }
    }

    private static boolean supportsDarkFont() {
        return OSUtils.isMIUI6Later() || OSUtils.isFlymeOS4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
