// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad service is not available, so every
// load answers "no ad" through the listener's onError, posted to the main looper.
// TsView: the splash ad's container view.
package com.bytedance.sdk.openadsdk.component.splash;

import android.content.Context;
import android.widget.FrameLayout;

public class TsView extends FrameLayout {
    public TsView(Context context) {
        super(context);
    }
}
