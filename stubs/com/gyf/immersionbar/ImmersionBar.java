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
    public static Map<String, ImmersionBar> v = new HashMap<>();
    /** id of the status bar view added below Lollipop */
    public static final int t = View.generateViewId();
    /** id of the navigation bar view added below Lollipop */
    public static final int u = View.generateViewId();

    /** the activity */
    public Activity a;
    /** its window */
    public Window b;
    /** its decor view */
    public ViewGroup c_4;
    /** the bar settings */
    public BarParams e;
    /** the bar sizes */
    public BarConfig f;
    /** navigation bar height and width, filled once */
    public int g;
    public int h;
    /** helper of a fragment */
    public boolean i;
    /** observer of the EMUI navigation bar setting */
    public NavigationBarObserver j;
    /** keyboard handling */
    public FitsKeyboard k_2;
    /** the status bar fitting ran */
    public boolean l;
    /** status bar fitting mode: 1 title bar height, 2 title bar margin, 3 status bar view, 4 fitsSystemWindows */
    public int m;
    /** the original navigation bar color was read */
    public boolean n;
    /** the display cutout mode was set */
    public boolean o;

    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    private final ViewGroup contentView;

    public ImmersionBar(Activity activity) {
        this.a = activity;
        this.b = activity.getWindow();
        this.c_4 = (ViewGroup) this.b.getDecorView();
        this.contentView = (ViewGroup) this.c_4.findViewById(android.R.id.content);
        this.e = new BarParams();
        this.f = new BarConfig(activity);
    }

    /** Status bar height of the activity. */
    public static int a(Activity activity) {
        return new BarConfig(activity).a;
    }

    /** Whether the view or one of its direct children fits system windows. */
    public static boolean a(View view) {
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
    public ImmersionBar a(boolean isDarkFont, float statusAlpha) {
        e.i = isDarkFont;
        if (isDarkFont && !supportsDarkFont()) {
            e.d = statusAlpha;
        } else {
            e.w = e.flymeOSStatusBarFontTempColor;
            e.d = e.statusBarTempAlpha;
        }
        return this;
    }

    /** Pads the content view. */
    public void a(int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.setPadding(left, top, right, bottom);
        }
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** MIUI's extra window flag for dark bar icons (no-op elsewhere: the flag class is missing). */
    public void a(Window window, String key, boolean dark) {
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
