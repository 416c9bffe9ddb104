// Stand-in for the Tencent QQ SDK's SLog (c.r.c.d.a): its info log, written to android.util.Log.
package c.r.c.d

import android.util.Log

object a {
    /** i(tag, message) */
    @JvmStatic
    fun c(tag: String?, message: String?) {
        Log.i(tag ?: "openSDK_LOG", message ?: "")
    }
}
