/*
 * Feedback request payload: optional text plus a list of image strings.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class FeedbackRequestBody(
    val content: String?="",
    val images: List<String> = emptyList()
)
