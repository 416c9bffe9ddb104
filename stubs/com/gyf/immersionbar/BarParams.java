// Stand-in for ImmersionBar's BarParams: the bar settings of one ImmersionBar, as
// BaseActivity.applyImmersiveBar reads and writes them. Defaults are ImmersionBar's.
package com.gyf.immersionbar;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class BarParams {
    /** status bar color */
    public int statusBarColor = Color.TRANSPARENT;
    /** navigation bar color */
    public int navigationBarColor = Color.BLACK;
    /** the window's own navigation bar color, kept for restoring */
    public int defaultNavigationBarColor = Color.BLACK;
    /** status bar alpha */
    public float statusBarAlpha = 0.0f;
    /** navigation bar alpha */
    public float navigationBarAlpha = 0.0f;
    /** full screen */
    public boolean fullScreen = false;
    /** hide the navigation bar */
    public boolean hideNavigationBar = false;
    /** hidden bars */
    public BarHide barHide = BarHide.FLAG_SHOW_BAR;
    /** dark status bar font */
    public boolean statusBarDarkFont = false;
    /** dark navigation bar icons */
    public boolean navigationBarDarkIcon = false;
    /** pick the status bar font from the status bar color */
    public boolean autoStatusBarDarkModeEnable = false;
    /** pick the navigation bar icons from the navigation bar color */
    public boolean autoNavigationBarDarkModeEnable = false;
    /** status bar alpha used when a dark font is not supported */
    public float autoStatusBarDarkModeAlpha = 0.0f;
    /** navigation bar alpha used when dark icons are not supported */
    public float autoNavigationBarDarkModeAlpha = 0.0f;
    /** blend the status bar color with statusBarColorTransform */
    public boolean statusBarColorEnabled = true;
    /** status bar transform color */
    public int statusBarColorTransform = Color.BLACK;
    /** navigation bar transform color */
    public int navigationBarColorTransform = Color.BLACK;
    /** views colored together with the status bar: view -> (color -> transform color) */
    public Map<View, Map<Integer, Integer>> viewMap = new HashMap<>();
    /** alpha for the views in viewMap */
    public float viewAlpha = 0.0f;
    /** fits the content below the status bar (fitsSystemWindows mode) */
    public boolean fits = false;
    /** title bar view fitted below the status bar */
    public View titleBarView;
    /** view sized to the status bar height */
    public View statusBarView;
    /** Flyme status bar font color */
    public int flymeOSStatusBarFontColor = 0;
    /** the screen has an action bar */
    public boolean isSupportActionBar = false;
    /** keyboard handling */
    public boolean keyboardEnable = false;
    /** soft input mode for keyboard handling */
    public int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    /** navigation bar handling on */
    public boolean navigationBarEnable = true;
    /** navigation bar view below Lollipop */
    public boolean navigationBarWithKitkatEnable = true;
    /** navigation bar view on EMUI 3 */
    public boolean navigationBarWithEMUI3Enable = true;

    /** values restored when a dark font is turned off */
    float statusBarTempAlpha = 0.0f;
    int flymeOSStatusBarFontTempColor = 0;
}
