// Stand-in for the Tencent QQ SDK's SLog: its info log, written to android.util.Log.
package com.tencent.open.log

import android.util.Log

object SLog {
    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag ?: "openSDK_LOG", message ?: "")
    }
}
