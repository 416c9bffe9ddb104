/*
 * Nested QQ login profile whose fields all default to empty strings, an empty list or zero.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class QqLoginRequestBody(
    val city: String = "",
    val country: String = "",
    val headimgurl: String = "",
    val nickname: String = "",
    val openid: String = "",
    val privilege: List<Any> = listOf(),
    val province: String = "",
    val sex: Int = 0,
    val unionid: String = ""
)
