/*
 * Upload token request payload listing file extensions and an integer type.
 */
package com.braravel.imageGreat.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class UploadTokenResquestBody(
    val extensions: ArrayList<String>  = ArrayList(),
    val type: Int =0
)
