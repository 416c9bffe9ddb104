// Stand-in for the Qiniu upload SDK's UploadOptions: extra "x:" form fields, mime type,
// whether to send a crc32 of the file, the progress handler and the cancellation signal.
package com.qiniu.android.storage

class UploadOptions(
    params: Map<String, String>?,
    mimeType: String?,
    @JvmField val checkCrc: Boolean,
    progressHandler: UpProgressHandler?,
    @JvmField val cancellationSignal: UpCancellationSignal?
) {
    /** only the "x:" user variables with a value are sent */
    @JvmField val params: Map<String, String> = params?.filter { it.key.startsWith("x:") && it.value.isNotEmpty() } ?: emptyMap()
    @JvmField val mimeType: String = if (mimeType.isNullOrEmpty()) "application/octet-stream" else mimeType
    @JvmField val progressHandler: UpProgressHandler = progressHandler ?: object : UpProgressHandler {
        override fun progress(key: String?, percent: Double) {
            android.util.Log.d("qiniu up progress", "$percent")
        }
    }
}
