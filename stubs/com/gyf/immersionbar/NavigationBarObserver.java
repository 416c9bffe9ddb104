// Stand-in for ImmersionBar's navigation bar observer: follows EMUI's "navigationbar_is_min"
// setting and shows or hides the navigation bar view and its bottom padding.
package com.gyf.immersionbar;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class NavigationBarObserver extends ContentObserver {
    private final ImmersionBar bar;
    private final View navBarView;

    public NavigationBarObserver(ImmersionBar bar, Handler handler, View navBarView) {
        super(handler);
        this.bar = bar;
        this.navBarView = navBarView;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (bar.activity == null || bar.activity.getContentResolver() == null) {
            return;
        }
        int min = Settings.System.getInt(bar.activity.getContentResolver(), "navigationbar_is_min", 0);
        if (min == 1) {
            navBarView.setVisibility(View.GONE);
            bar.setPadding(0, bar.paddingTop, 0, 0);
        } else {
            navBarView.setVisibility(View.VISIBLE);
            if (bar.barConfig.isNavigationAtBottom()) {
                bar.setPadding(0, bar.paddingTop, 0, bar.barParams.fullScreen ? 0 : bar.navigationBarHeight);
            } else {
                bar.setPadding(0, bar.paddingTop, bar.barParams.fullScreen ? 0 : bar.navigationBarWidth, 0);
            }
        }
    }
}
