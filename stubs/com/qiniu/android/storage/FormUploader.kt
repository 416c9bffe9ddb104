// Stand-in for the Qiniu upload SDK's form upload (FormUploader, run as UploadManager's query handler):
// POSTs the file as multipart fields token, key, file (plus the "x:" variables and crc32 when asked) to the
// upload store, reports progress through the options' handler and the outcome through the completion
// handler, both on the main thread.
package com.qiniu.android.storage

import android.os.Handler
import android.os.Looper
import com.qiniu.android.http.DnsPrefetcher
import com.qiniu.android.http.ResponseInfo
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Request
import okio.BufferedSink
import okio.source
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.zip.CRC32

class FormUploader(
    private val manager: UploadManager,
    private val file: File,
    private val key: String?,
    private val token: UpToken,
    private val completionHandler: UpCompletionHandler,
    private val options: UploadOptions
) : Runnable {

    private val main = Handler(Looper.getMainLooper())

    override fun run() {
        val url = manager.config.uploadUrl()
        val uri = try { URI(url) } catch (e: Exception) { null }
        val host = uri?.host ?: ""
        val path = uri?.path ?: ""
        val port = uri?.port?.takeIf { it > 0 } ?: if (url.startsWith("https")) 443 else 80
        val start = System.currentTimeMillis()
        val total = file.length()
        var sent = 0L
        val info: ResponseInfo
        var json: JSONObject? = null
        try {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("token", token.token)
            if (key != null) builder.addFormDataPart("key", key)
            for ((name, value) in options.params) builder.addFormDataPart(name, value)
            if (options.checkCrc) builder.addFormDataPart("crc32", crc32(file).toString())
            val fileBody = ProgressBody(file, options.mimeType.toMediaTypeOrNull()) { written ->
                sent = written
                val percent = if (total > 0) written.toDouble() / total else 1.0
                main.post { options.progressHandler.progress(key, percent * 0.95) }
            }
            builder.addFormDataPart("file", file.name, fileBody)
            val request = Request.Builder().url(url).post(builder.build()).build()
            // Each upload is sent only once, and a network error or non-200 reply goes straight to
            // the completion handler. The Qiniu SDK's form uploader instead retries a failed
            // request up to the configuration's retry count and can switch to a backup upload
            // host.
            info = manager.config.client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                json = try { if (body.isNullOrEmpty()) null else JSONObject(body) } catch (e: Exception) { null }
                val reqId = response.header("X-Reqid") ?: ""
                val error = if (response.code == 200) null
                    else json?.optString("error")?.takeIf { it.isNotEmpty() } ?: (body ?: response.message)
                val ip = DnsPrefetcher.addresses(host).firstOrNull()?.hostAddress ?: ""
                ResponseInfo.create(json, response.code, reqId, response.header("X-Log") ?: "",
                    response.header("X-Via") ?: "", host, path, ip, port, System.currentTimeMillis() - start,
                    sent, error, token, total)
            }
        } catch (e: CancelledException) {
            deliver(ResponseInfo.create(null, ResponseInfo.CANCELLED, "", "", "", host, path, "", port,
                System.currentTimeMillis() - start, sent, "cancelled by user", token, total), null)
            return
        } catch (e: IOException) {
            deliver(ResponseInfo.create(null, ResponseInfo.NETWORK_ERROR, "", "", "", host, path, "", port,
                System.currentTimeMillis() - start, sent, e.message ?: e.toString(), token, total), null)
            return
        }
        if (info.isOK()) {
            main.post { options.progressHandler.progress(key, 1.0) }
        }
        deliver(info, json)
    }

    private fun deliver(info: ResponseInfo, json: JSONObject?) {
        main.post { completionHandler.complete(key, info, json) }
    }

    private fun crc32(file: File): Long {
        val crc = CRC32()
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                crc.update(buffer, 0, read)
            }
        }
        return crc.value
    }

    private class CancelledException : IOException("cancelled by user")

    /** The file as a request body that reports each chunk written and honours the cancellation signal. */
    private inner class ProgressBody(
        private val file: File,
        private val type: MediaType?,
        private val onWritten: (Long) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType? = type

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            file.source().use { source ->
                var written = 0L
                val buffer = okio.Buffer()
                while (true) {
                    if (options.cancellationSignal?.isCancelled() == true) throw CancelledException()
                    val read = source.read(buffer, 16 * 1024L)
                    if (read < 0) break
                    sink.write(buffer, read)
                    written += read
                    onWritten(written)
                }
            }
        }
    }
}
