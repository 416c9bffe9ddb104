/*
 * Request payload holding one payment number string for a status query.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class PayStatusRequestBody(
    val payNo: String="",
)
