package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * One processed picture of the history; processTime is in milliseconds.
 */
@Keep
class HistoryPageListBean {
    var id: Int = 0
    var type: Int = 0
    var processUrl: String? = null
    var processTime: Long = 0
}
