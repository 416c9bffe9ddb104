/*
 * Payment request payload: three nullable strings plus integer channel and trade type.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class PayBeanRequestBody(
    val code: String?,
    val payChannel: Int,
    val platformId: String?,
    val pricesId: String?,
    val tradeType: Int,
)
