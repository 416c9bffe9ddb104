// Stand-in for Umeng's UMConfigure: keeps the init settings in memory; sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Holds init settings in static fields; init counts as initialized only when given a non-null
 * context.
 */
public class UMConfigure {
    private static volatile boolean logEnabled;
    private static volatile boolean encryptEnabled;
    private static volatile boolean initialized;
    private static volatile int deviceType;
    private static volatile String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int type, String secret) {
        deviceType = type;
        pushSecret = secret;
        initialized = context != null;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public static int getDeviceType() {
        return deviceType;
    }
}
