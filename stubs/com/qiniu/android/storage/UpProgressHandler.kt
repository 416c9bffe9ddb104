// Stand-in for the Qiniu upload SDK's UpProgressHandler: upload progress of a key, 0.0 to 1.0.
package com.qiniu.android.storage

interface UpProgressHandler {
    fun progress(key: String?, percent: Double)
}
