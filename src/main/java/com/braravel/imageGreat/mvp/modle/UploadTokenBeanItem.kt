package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * Upload token for one file: the key the file is stored under and its token; path is the local
 * file the uploader pairs with it.
 */
@Keep
class UploadTokenBeanItem {
    var fileKey: String? = null
    var token: String? = null
    var path: String? = null
}
