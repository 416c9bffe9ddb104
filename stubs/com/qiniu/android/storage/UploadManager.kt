// Stand-in for the Qiniu upload SDK's UploadManager: put(file, key, token, completionHandler,
// options) checks the token and the file, starts a DNS prefetch of the upload host when due, and hands the
// form upload to the configuration's zone.
package com.qiniu.android.storage

import android.os.Handler
import android.os.Looper
import com.qiniu.android.http.DnsPrefetcher
import com.qiniu.android.http.ResponseInfo
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class UploadManager(@JvmField val config: Configuration) {

    fun put(file: File, key: String?, token: String?, completionHandler: UpCompletionHandler, options: UploadOptions?) {
        val upToken = UpToken.parse(token)
        val info: ResponseInfo? = when {
            token.isNullOrEmpty() -> ResponseInfo.create(null, -4, "", "", "", "", "", "", 80, 0L, 0L, "no token", upToken, 0L)
            UpToken.isInvalid(upToken) -> ResponseInfo.invalidToken("invalid token")
            file.length() == 0L -> ResponseInfo.create(null, -6, "", "", "", "", "", "", 80, 0L, 0L, "file or data size is zero", upToken, 0L)
            else -> null
        }
        if (info != null) {
            Handler(Looper.getMainLooper()).post { completionHandler.complete(key, info, null) }
            return
        }
        if (prefetchRunning.compareAndSet(false, true) && DnsPrefetcher.checkRePrefetchDns(token, config)) {
            Thread(DnsPrefetchTask(this, token)).start()
        }
        config.zone.preQuery(token, FormUploader(this, file, key, upToken, completionHandler, options ?: UploadOptions(null, null, false, null, null)))
    }

    companion object {
        /** set while a DNS prefetch runs */
        @JvmField
        val prefetchRunning: AtomicBoolean = AtomicBoolean(false)
    }
}
