package app.mvp.view

import com.braravel.imageGreat.mvp.modle.HistoryPageListBean

/**
 * Each call delivers one page of history together with its isLoadMore flag.
 */
interface HistoryView : BaseView {
    fun showHistory(list: List<HistoryPageListBean>?, isLoadMore: Boolean)
}
