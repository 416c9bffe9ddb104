// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad service is not available, so every
// load answers "no ad" through the listener's onError, posted to the main looper.
// TTAdSdk: init and the ad manager. The manager's loads find no ad (the ad service can't be reached) and
// say so through the listener's onError(TTAdConstant.ERROR_CODE_NO_AD, ..) posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static volatile TTAdConfig config;
    private static final TTAdManager MANAGER = new NoAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    private static final class NoAdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // the stand-in needs no permission
        }
    }

    private static final class NoAdNative implements TTAdNative {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener) {
            if (listener == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(TTAdConstant.ERROR_CODE_NO_AD, noAdMessage(adSlot));
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
            if (listener == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(TTAdConstant.ERROR_CODE_NO_AD, noAdMessage(adSlot));
                }
            });
        }

        private static String noAdMessage(AdSlot adSlot) {
            return "no ad for code id " + (adSlot == null ? null : adSlot.getCodeId());
        }
    }
}
