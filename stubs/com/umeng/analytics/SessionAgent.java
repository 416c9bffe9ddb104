// Stand-in for Umeng analytics' session agent (the internal agent behind MobclickAgent.onResume/
// onPause/onKillProcess): records the resume, pause and kill calls per context in memory; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionAgent {
    private static final SessionAgent INSTANCE = new SessionAgent();

    /** "resume", "pause" or "kill" with the context's class name. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static SessionAgent getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) {
        record("resume", context);
    }

    public void onPause(Context context) {
        record("pause", context);
    }

    /** session end */
    public void onKillProcess(Context context) {
        record("kill", context);
    }

    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void record(String what, Context context) {
        if (context == null) {
            return;
        }
        calls.add(what + ":" + context.getClass().getName());
    }
}
