/*
 * Request payload holding one integer page index for history paging.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class HistoryPageRequestBody(
    val pageIndex: Int,
)
