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
    public static Method setStatusBarColorIconMethod;
    /** Flyme's Activity.setStatusBarDarkIcon(boolean dark), or null */
    public static Method setStatusBarDarkIconMethod;
    /** Flyme's WindowManager.LayoutParams.statusBarColor field, or null */
    public static Field statusBarColorField;

    private static int lightStatusBarFlag = 0;

    static {
        try {
            setStatusBarColorIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            setStatusBarDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException ignored) {
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (Exception ignored) {
        }
    }

    /** setStatusBarDarkIcon(activity, dark) */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        setStatusBarDarkIcon(activity, dark, true);
    }

    /** setStatusBarDarkIcon(activity, dark, flag): Flyme's method, else the window's flag when flag is set. */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark, boolean flag) {
        if (setStatusBarDarkIconMethod != null) {
            try {
                setStatusBarDarkIconMethod.invoke(activity, dark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarDarkIcon(window.getDecorView(), dark);
                setStatusBarColor(window, 0);
            }
        }
    }

    /** Sets or clears the light status bar flag on the view. */
    public static void setStatusBarDarkIcon(View view, boolean dark) {
        int oldVis = view.getSystemUiVisibility();
        int newVis = dark ? (oldVis | lightStatusBarFlag) : (oldVis & ~lightStatusBarFlag);
        if (newVis != oldVis) {
            view.setSystemUiVisibility(newVis);
        }
    }

    /** Writes Flyme's status bar color field of the window's attributes. */
    public static void setStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                int oldColor = statusBarColorField.getInt(winParams);
                if (oldColor != color) {
                    statusBarColorField.set(winParams, color);
                    window.setAttributes(winParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
