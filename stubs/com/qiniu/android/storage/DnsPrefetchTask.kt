// Stand-in for the Qiniu upload SDK's DNS prefetch runnable: resolves the upload host, then
// lets the next upload start another prefetch.
package com.qiniu.android.storage

import com.qiniu.android.http.DnsPrefetcher

class DnsPrefetchTask(private val manager: UploadManager, @Suppress("unused") private val token: String?) : Runnable {
    override fun run() {
        try {
            DnsPrefetcher.prefetch(manager.config)
        } finally {
            UploadManager.prefetchRunning.set(false)
        }
    }
}
