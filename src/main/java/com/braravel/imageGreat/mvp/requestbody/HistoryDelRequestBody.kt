/*
 * Request payload holding a single integer id for history deletion.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class HistoryDelRequestBody(
    val id: Int,
)
