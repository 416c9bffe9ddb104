// Stand-in for the Qiniu upload SDK's UpToken: an upload token "accessKey:sign:policy" whose
// URL-safe Base64 policy JSON names the scope (bucket[:key]) and the deadline.
package com.qiniu.android.storage

import android.util.Base64
import org.json.JSONObject

class UpToken private constructor(
    @JvmField val token: String,
    @JvmField val accessKey: String,
    @JvmField val scope: String,
    @JvmField val deadline: Long
) {
    override fun toString(): String = token

    companion object {
        private val NULL = UpToken("", "", "", 0L)

        /** The token, or the invalid token when it does not parse. */
        @JvmStatic
        fun parse(token: String?): UpToken {
            if (token.isNullOrEmpty()) return NULL
            val parts = token.split(":")
            if (parts.size != 3) return NULL
            return try {
                val policy = JSONObject(String(Base64.decode(parts[2], Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8))
                val scope = policy.optString("scope")
                val deadline = policy.optLong("deadline", 0L)
                if (scope.isEmpty() || deadline == 0L) NULL else UpToken(token, parts[0], scope, deadline)
            } catch (e: Exception) {
                NULL
            }
        }

        @JvmStatic
        fun isInvalid(token: UpToken?): Boolean = token == null || token === NULL
    }
}
