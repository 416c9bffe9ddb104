// Stand-in for Umeng's log message constants.
package com.umeng.analytics;

public class LogMessages {
    /** logged when onResume/onPause gets no context */
    public static final String NULL_CONTEXT_IN_RESUME = "unexpected null context in onResume|please check the context passed to the agent";
}
