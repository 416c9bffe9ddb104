/*
 * Request payload for login, holding an auth code, device id, phone, nested QQ login data, type
 * and platforms.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class LoginResquestBody(
    val code: String? = "",
    val deviceId: String? = "",
    val phone: String? = "",
    val qqLogin: QqLoginRequestBody? = QqLoginRequestBody(),
    val type: Int? = 0,
    val platforms:String,
)
