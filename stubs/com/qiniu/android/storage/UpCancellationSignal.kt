// Stand-in for the Qiniu upload SDK's UpCancellationSignal: asked while the file is sent; true stops it.
package com.qiniu.android.storage

interface UpCancellationSignal {
    fun isCancelled(): Boolean
}
