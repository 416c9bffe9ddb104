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
    public int a = Color.TRANSPARENT;
    /** navigation bar color */
    public int b_3 = Color.BLACK;
    /** the window's own navigation bar color, kept for restoring */
    public int c_4 = Color.BLACK;
    /** status bar alpha */
    public float d = 0.0f;
    /** navigation bar alpha */
    public float e = 0.0f;
    /** full screen */
    public boolean f = false;
    /** hide the navigation bar */
    public boolean g = false;
    /** hidden bars */
    public BarHide h = BarHide.FLAG_SHOW_BAR;
    /** dark status bar font */
    public boolean i = false;
    /** dark navigation bar icons */
    public boolean j = false;
    /** pick the status bar font from the status bar color */
    public boolean k = false;
    /** pick the navigation bar icons from the navigation bar color */
    public boolean l = false;
    /** status bar alpha used when a dark font is not supported */
    public float m = 0.0f;
    /** navigation bar alpha used when dark icons are not supported */
    public float n = 0.0f;
    /** blend the status bar color with p */
    public boolean o = true;
    /** status bar transform color */
    public int p = Color.BLACK;
    /** navigation bar transform color */
    public int q = Color.BLACK;
    /** views colored together with the status bar: view -> (color -> transform color) */
    public Map<View, Map<Integer, Integer>> r = new HashMap<>();
    /** alpha for the views in r */
    public float s = 0.0f;
    /** fits the content below the status bar (fitsSystemWindows mode) */
    public boolean t = false;
    /** title bar view fitted below the status bar */
    public View u;
    /** view sized to the status bar height */
    public View v;
    /** Flyme status bar font color */
    public int w = 0;
    /** the screen has an action bar */
    public boolean x = false;
    /** keyboard handling */
    public boolean y = false;
    /** soft input mode for keyboard handling */
    public int z = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    /** navigation bar handling on */
    public boolean A = true;
    /** navigation bar view below Lollipop */
    public boolean B = true;
    /** navigation bar view on EMUI 3 */
    public boolean C = true;

    /** values restored when a dark font is turned off */
    float statusBarTempAlpha = 0.0f;
    int flymeOSStatusBarFontTempColor = 0;
}
