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
        if (bar.a == null || bar.a.getContentResolver() == null) {
            return;
        }
        int min = Settings.System.getInt(bar.a.getContentResolver(), "navigationbar_is_min", 0);
        if (min == 1) {
            navBarView.setVisibility(View.GONE);
            bar.a(0, bar.paddingTop, 0, 0);
        } else {
            navBarView.setVisibility(View.VISIBLE);
            if (bar.f.a()) {
                bar.a(0, bar.paddingTop, 0, bar.e.f ? 0 : bar.g);
            } else {
                bar.a(0, bar.paddingTop, bar.e.f ? 0 : bar.h, 0);
            }
        }
    }
}
