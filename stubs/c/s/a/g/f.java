// Stand-in for Umeng's log message constants (c.s.a.g.f).
package c.s.a.g;

public class f {
    /** logged when onResume/onPause gets no context */
    public static final String k = "unexpected null context in onResume|please check the context passed to the agent";
}
