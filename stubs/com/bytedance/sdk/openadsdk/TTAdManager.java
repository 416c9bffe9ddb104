// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad service is not available, so every
// load answers "no ad" through the listener's onError, posted to the main looper.
// TTAdManager: makes the TTAdNative of a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
    void requestPermissionIfNecessary(Context context);
}
