// Stand-in for the Tencent QQ SDK's QQAuth (Tencent's sign-in state): holds the QQToken.
package com.tencent.connect.auth

import android.content.Context
import c.r.a.c.f

class QQAuth(appId: String) {
    /** the token: app id, access token, open id */
    @JvmField
    val b: f = f(appId)

    /** setOpenId(context, openId) */
    fun a(context: Context?, openId: String?) {
        b.openId = openId
    }

    /** setAccessToken(accessToken, expiresIn seconds) */
    fun a(accessToken: String?, expiresIn: String?) {
        b.setAccessToken(accessToken, expiresIn)
    }
}
