// Stand-in for the Qiniu upload SDK's UploadOptions (c.p.a.d.u_2): extra "x:" form fields, mime type,
// whether to send a crc32 of the file, the progress handler and the cancellation signal.
package c.p.a.d

class u_2(
    params: Map<String, String>?,
    mimeType: String?,
    @JvmField val checkCrc: Boolean,
    progressHandler: m?,
    @JvmField val cancellationSignal: UpCancellationSignal?
) {
    /** only the "x:" user variables with a value are sent */
    @JvmField val params: Map<String, String> = params?.filter { it.key.startsWith("x:") && it.value.isNotEmpty() } ?: emptyMap()
    @JvmField val mimeType: String = if (mimeType.isNullOrEmpty()) "application/octet-stream" else mimeType
    @JvmField val progressHandler: m = progressHandler ?: object : m {
        override fun a(key: String?, percent: Double) {
            android.util.Log.d("qiniu up progress", "$percent")
        }
    }
}
