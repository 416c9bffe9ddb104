/*
 * Request payload holding a mutable phone number for SMS verification.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class SmsVerifyCodeRequestionBody(
    var phone: String="",
)
