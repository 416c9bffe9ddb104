// Stand-in for the Tencent QQ SDK's QQToken: app id, access token, open id and expiry.
package com.tencent.connect.auth

class QQToken(@JvmField val appId: String) {
    @JvmField var accessToken: String? = null
    @JvmField var openId: String? = null
    @JvmField var expireTimeInMillis: Long = -1L

    fun setAccessToken(token: String?, expiresInSeconds: String?) {
        accessToken = token
        val seconds = expiresInSeconds?.toLongOrNull()
        expireTimeInMillis = if (seconds != null) System.currentTimeMillis() + seconds * 1000 else -1L
    }

    fun isSessionValid(): Boolean =
        accessToken != null && (expireTimeInMillis == -1L || System.currentTimeMillis() < expireTimeInMillis)
}
