package app.adapter.order

import com.braravel.imageGreat.mvp.modle.HistoryPageListBean

/**
 * bean defaults to an empty list, so an order given only a title shows no images.
 */
data class OrderBean(val str: String, val bean:List<HistoryPageListBean>  = arrayListOf())
