// Stand-in for ImmersionBar's FlymeOSStatusBarFontUtils: status bar icon color on Flyme,
// through Flyme's own Activity/WindowManager members when they exist (looked up by reflection).
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FlymeOSStatusBarFontUtils {
    /** Flyme's Activity.setStatusBarDarkIcon(int color), or null */
    public static Method a;
    /** Flyme's Activity.setStatusBarDarkIcon(boolean dark), or null */
    public static Method b;
    /** Flyme's WindowManager.LayoutParams.statusBarColor field, or null */
    public static Field c;

    private static int lightStatusBarFlag = 0;

    static {
        try {
            a = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            b = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            c = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException ignored) {
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (Exception ignored) {
        }
    }

    /** setStatusBarDarkIcon(activity, dark) */
    public static void a(Activity activity, boolean dark) {
        a(activity, dark, true);
    }

    /** setStatusBarDarkIcon(activity, dark, flag): Flyme's method, else the window's flag when flag is set. */
    public static void a(Activity activity, boolean dark, boolean flag) {
        if (b != null) {
            try {
                b.invoke(activity, dark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                a(window.getDecorView(), dark);
                a(window, 0);
            }
        }
    }

    /** Sets or clears the light status bar flag on the view. */
    public static void a(View view, boolean dark) {
        int oldVis = view.getSystemUiVisibility();
        int newVis = dark ? (oldVis | lightStatusBarFlag) : (oldVis & ~lightStatusBarFlag);
        if (newVis != oldVis) {
            view.setSystemUiVisibility(newVis);
        }
    }

    /** Writes Flyme's status bar color field of the window's attributes. */
    public static void a(Window window, int color) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (c != null) {
            try {
                int oldColor = c.getInt(winParams);
                if (oldColor != color) {
                    c.set(winParams, color);
                    window.setAttributes(winParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
