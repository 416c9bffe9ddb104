// Stand-in for the Qiniu upload SDK's UploadManager (c.p.a.d.q): put(file, key, token, completionHandler,
// options) checks the token and the file, starts a DNS prefetch of the upload host when due, and hands the
// form upload to the configuration's zone.
package c.p.a.d

import android.os.Handler
import android.os.Looper
import c.p.a.c.j_2
import c.p.a.c.p as ResponseInfo
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class q(@JvmField val a_4: b) {

    fun put(file: File, key: String?, token: String?, completionHandler: l_2, options: u_2?) {
        val upToken = n.a(token)
        val info: ResponseInfo? = when {
            token.isNullOrEmpty() -> ResponseInfo.a(null, -4, "", "", "", "", "", "", 80, 0L, 0L, "no token", upToken, 0L)
            n.a(upToken) -> ResponseInfo.a("invalid token")
            file.length() == 0L -> ResponseInfo.a(null, -6, "", "", "", "", "", "", 80, 0L, 0L, "file or data size is zero", upToken, 0L)
            else -> null
        }
        if (info != null) {
            Handler(Looper.getMainLooper()).post { completionHandler.a(key, info, null) }
            return
        }
        if (d.compareAndSet(false, true) && j_2.a(token, a_4)) {
            Thread(o(this, token)).start()
        }
        a_4.k.a(token, p(this, file, key, upToken, completionHandler, options ?: u_2(null, null, false, null, null)))
    }

    companion object {
        /** set while a DNS prefetch runs */
        @JvmField
        val d: AtomicBoolean = AtomicBoolean(false)
    }
}
