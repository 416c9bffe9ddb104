/*
 * Image request payload: a key string, two integer types defaulting to 0, and an optional
 * rectangle.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep
import com.braravel.videodispose.mvp.requestbody.RequestHanderImgeRectangleBody

@Keep
data class RequestHanderImageBody(
    val quniuKey: String = "",
    val type: Int = 0,
    val freeType: Int = 0,
    val rectangle: RequestHanderImgeRectangleBody?=null
)
