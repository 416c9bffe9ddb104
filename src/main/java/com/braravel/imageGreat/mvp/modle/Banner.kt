package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * One banner of the Home tab: the picture and the address a tap opens.
 */
@Keep
class Banner {
    var image: String? = null
    var url: String? = null
    var title: String? = null
}
