// Stand-in for Umeng's UMLog: prints a log message whose lines are separated by the given pattern.
package com.umeng.commonsdk.debug;

import android.util.Log;

public class UMLog {
    /** aq(message, level, splitPattern): level 0 debug, 1 info, 2 warning, else error. */
    public static void aq(String message, int level, String split) {
        if (message == null) {
            return;
        }
        String[] lines = split == null ? new String[]{message} : message.split(split);
        for (String line : lines) {
            switch (level) {
                case 0: Log.d("UMLog", line); break;
                case 1: Log.i("UMLog", line); break;
                case 2: Log.w("UMLog", line); break;
                default: Log.e("UMLog", line); break;
            }
        }
    }
}
