package app.adapter.order

import com.braravel.imageGreat.mvp.modle.HistoryPageListBean

/**
 * historyPages defaults to an empty list, so an order given only a title shows no images.
 */
data class OrderBean(val title: String, val historyPages:MutableList<HistoryPageListBean>  = arrayListOf())
