// Stand-in for ImmersionBar's title bar runnable: once the view is laid out, grows a
// WRAP_CONTENT/MATCH_PARENT title bar by the status bar height and pads its top by the same.
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TitleBarFitRunnable implements Runnable {
    private final ViewGroup.LayoutParams layoutParams;
    private final View view;
    private final Activity activity;

    public TitleBarFitRunnable(ViewGroup.LayoutParams layoutParams, View view, Activity activity) {
        this.layoutParams = layoutParams;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        layoutParams.height = view.getHeight() + statusBarHeight;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        view.setLayoutParams(layoutParams);
    }
}
