package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

/**
 * The area of the picture to process, in image pixels.
 */
@Keep
data class RequestHanderImgeRectangleBody(
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
)
