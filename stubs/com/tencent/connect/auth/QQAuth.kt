// Stand-in for the Tencent QQ SDK's QQAuth (Tencent's sign-in state): holds the QQToken.
package com.tencent.connect.auth

import android.content.Context

class QQAuth(appId: String) {
    /** the token: app id, access token, open id */
    @JvmField
    val qqToken: QQToken = QQToken(appId)

    fun setOpenId(context: Context?, openId: String?) {
        qqToken.openId = openId
    }

    /** expiresIn in seconds */
    fun setAccessToken(accessToken: String?, expiresIn: String?) {
        qqToken.setAccessToken(accessToken, expiresIn)
    }
}
