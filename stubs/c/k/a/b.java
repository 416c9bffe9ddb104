// Stand-in for ImmersionBar's BarHide (c.k.a.b): which system bars are hidden; the order gives the
// ordinal that BaseActivity.applyImmersiveBar switches on.
package c.k.a;

public enum b {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
