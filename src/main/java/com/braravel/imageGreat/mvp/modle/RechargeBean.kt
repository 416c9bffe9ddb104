package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * One price of price/getPrices: money buys vipTime coins plus present gift coins. isSelect is the
 * list's own selection state.
 */
@Keep
class RechargeBean {
    var id: Int = 0
    var name: String? = null
    var money: Double = 0.0
    var vipTime: Int = 0
    var present: Int = 0
    var isSelect: Boolean = false
}
