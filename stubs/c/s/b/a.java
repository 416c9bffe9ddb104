// Stand-in for Umeng's UMConfigure (c.s.b.a): keeps the init settings in memory; sends nothing.
package c.s.b;

import android.content.Context;

public class a {
    private static volatile boolean logEnabled;
    private static volatile boolean encryptEnabled;
    private static volatile boolean initialized;
    private static volatile int deviceType;
    private static volatile String pushSecret;

    /** setLogEnabled */
    public static void b(boolean enabled) {
        logEnabled = enabled;
    }

    /** init(context, deviceType, pushSecret) */
    public static void a(Context context, int type, String secret) {
        deviceType = type;
        pushSecret = secret;
        initialized = context != null;
    }

    /** setEncryptEnabled */
    public static void a(boolean enabled) {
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
