// Stand-in for the Qiniu upload SDK's ResponseInfo: the outcome of one upload.
package com.qiniu.android.http

import com.qiniu.android.storage.UpToken
import org.json.JSONObject

class ResponseInfo(
    @JvmField val response: JSONObject?,
    @JvmField val statusCode: Int,
    @JvmField val reqId: String?,
    @JvmField val xlog: String?,
    @JvmField val xvia: String?,
    @JvmField val host: String?,
    @JvmField val path: String?,
    @JvmField val ip: String?,
    @JvmField val port: Int,
    @JvmField val duration: Long,
    @JvmField val sent: Long,
    @JvmField val error: String?,
    @JvmField val upToken: UpToken?,
    @JvmField val totalSize: Long
) {
    /** HTTP 200 with no error and a request id or a reply */
    fun isOK(): Boolean = statusCode == 200 && error == null && (!reqId.isNullOrEmpty() || response != null)

    override fun toString(): String =
        "{ResponseInfo: status:$statusCode, reqId:$reqId, host:$host, path:$path, duration:$duration ms, sent:$sent, error:$error}"

    companion object {
        const val INVALID_TOKEN = -5
        const val CANCELLED = -2
        const val NETWORK_ERROR = -1

        @JvmStatic
        fun create(
            json: JSONObject?, statusCode: Int, reqId: String?, xlog: String?, xvia: String?, host: String?,
            path: String?, ip: String?, port: Int, duration: Long, sent: Long, error: String?, upToken: UpToken?, totalSize: Long
        ): ResponseInfo = ResponseInfo(json, statusCode, reqId, xlog, xvia, host, path, ip, port, duration, sent, error, upToken, totalSize)

        @JvmStatic
        fun invalidToken(message: String?): ResponseInfo = ResponseInfo(null, INVALID_TOKEN, "", "", "", "", "", "", 80, 0L, 0L, message, null, 0L)
    }
}
