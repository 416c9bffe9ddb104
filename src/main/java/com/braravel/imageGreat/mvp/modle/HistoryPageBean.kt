package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * One page of the processing history and the number of pages.
 */
@Keep
class HistoryPageBean {
    var list: ArrayList<HistoryPageListBean> = arrayListOf()
    var pageCount: Int = 0
}
