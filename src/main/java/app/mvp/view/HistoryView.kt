package app.mvp.view

import com.braravel.imageGreat.mvp.modle.HistoryPageListBean

/**
 * Each call delivers one page of history together with its isLastPage flag.
 */
interface HistoryView : BaseView {
    fun showHistory(list: List<HistoryPageListBean>?, isLastPage: Boolean)
}
