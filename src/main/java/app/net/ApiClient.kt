/*
 * Sends JSON POST requests asynchronously with signing headers on one shared OkHttp client. post
 * serializes the request with fastjson, rewrites the URL through resolve, and adds app key,
 * version, timestamp, sign and stored token. The sign is the MD5 hex of key, version, timestamp
 * and secret concatenated, passed through getGzSign's encoder. Results arrive only through the
 * callback; the returned Call allows cancelling.
 */
package app.net

import android.content.pm.PackageManager
import com.alibaba.fastjson.JSON
import com.braravel.imageGreat.MyApp
import app.db.user.UserManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.PrintStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object ApiClient {

    /**
     * One client with 60-second connect and read timeouts serves every request.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .apply {
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
        }.build()


    /**
     * With the system property imageGreat.backend set (e.g. http://127.0.0.1:8123), the URL's
     * scheme and host are replaced by it and the path and query kept; unset, the URL is unchanged.
     */
    fun resolve(url: String): String {
        val backend = System.getProperty("imageGreat.backend")
        if (backend.isNullOrEmpty()) return url
        val uri = java.net.URI(url)
        // Trailing slashes on the backend are dropped and the raw path and query appended; any
        // fragment is lost. A backend ending ":8123/" with path "/a" and query "x=1" gives the
        // backend without its slash plus "/a?x=1".
        return backend.trimEnd('/') + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?" + it } ?: "")
    }


    fun post(url: String, requestObj: Any?, callBack: Callback): Call {
        val body = JSON.toJSONString(requestObj).toRequestBody(JsonMediaType.getMediaType())
        val builder = Request.Builder()
        builder.url(resolve(url))
        // Any failure, including a null MyApp.instance, leaves the version empty; the sign is
        // still built from it.
        val versionName: String = try {
            val packageManager: PackageManager = MyApp.instance!!.packageManager
            val info = packageManager.getPackageInfo(MyApp.instance!!.packageName, 0)
            info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        val timeStamp = System.currentTimeMillis().toString()
        val sign = "YOUR_APP_KEY" + versionName + timeStamp + "YOUR_APP_SECRET"
        val md5 = md5(sign)
        var encodedSign = getGzSign(md5.toByteArray())

        builder.addHeader("appKey", "YOUR_APP_KEY")
        builder.addHeader("appVer", versionName)
        builder.addHeader("timestamp", timeStamp)
        builder.addHeader("sign", encodedSign)
        // Reads the token through a new UserManager rather than the shared instance; empty when no
        // user is stored.
        builder.addHeader("token", UserManager(MyApp.instance).getToken())

        builder.post(body)

        val call = client.newCall(builder.build())
        call.enqueue(callBack)
        return call
    }


    // Lower-case hex MD5 digest of the content
    private fun md5(content: String): String {
        try {
            val bytes = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charset.defaultCharset()))
            val buffer = StringBuffer()
            for (b in bytes) {
                // Masking maps negative bytes to 0..255; values under 16 get a leading zero, so 16
                // digest bytes always give 32 hex characters.
                val value = b.toInt() and 0xff
                if (value < 16) {
                    buffer.append("0")
                }
                buffer.append(Integer.toHexString(value))
            }
            return buffer.toString().lowercase(Locale.getDefault())
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }


    // Encodes the content with the BASE64Encoder character encoder, 57 bytes per line
    private fun getGzSign(content: ByteArray): String {
        val base64: encoder.CharacterEncoder = encoder.BASE64Encoder()
        val out = ByteArrayOutputStream()
        val `in`: InputStream = ByteArrayInputStream(content)
        return try {
            val buf = ByteArray(57) // should be divisible by 3
            var len: Int = -1
            base64.pStream = PrintStream(out)
            do {
                var offset = 0
                while (offset < buf.size && `in`.read().also { len = it } != -1) {
                    buf[offset] = len.toByte()
                    ++offset
                }
                if (offset == 0) break
                var i = 0
                while (i < offset) {
                    // Whole 3-byte groups go out as full atoms and the tail as a partial one: the
                    // 32-character MD5 hex gives ten atoms of 3 and one of 2, then 32 < 57 ends
                    // the loop with no newline.
                    if (i + 3 <= offset) base64.encodeAtom(out, buf, i, 3) else base64.encodeAtom(out, buf, i, offset - i)
                    i += 3
                }
                if (offset < 57) break
                // A newline follows only a full 57-byte chunk, so input of exactly 57 bytes ends
                // with one.
                base64.pStream.println()
            } while (true)
            out.toString("8859_1")
        } catch (e: Exception) {
            throw Error("CharacterEncoder.encode internal error")
        }
    }

}
