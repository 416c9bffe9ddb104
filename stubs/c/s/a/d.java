// Stand-in for Umeng analytics' session agent (c.s.a.d, the internal agent behind MobclickAgent.onResume/
// onPause/onKillProcess): records the resume, pause and kill calls per context in memory; sends nothing.
package c.s.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d {
    private static final d INSTANCE = new d();

    /** "resume", "pause" or "kill" with the context's class name. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static d e() {
        return INSTANCE;
    }

    /** onResume */
    public void b(Context context) {
        record("resume", context);
    }

    /** onPause */
    public void c(Context context) {
        record("pause", context);
    }

    /** onKillProcess / session end */
    public void d(Context context) {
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
