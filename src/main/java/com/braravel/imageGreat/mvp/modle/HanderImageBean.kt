package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * Reply of the image processing call: the address of the processed picture.
 */
@Keep
class HanderImageBean {
    var processUrl: String? = null
}
