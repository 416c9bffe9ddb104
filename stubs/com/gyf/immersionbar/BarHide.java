// Stand-in for ImmersionBar's BarHide: which system bars are hidden; the order gives the
// ordinal that BaseActivity.applyImmersiveBar switches on.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
