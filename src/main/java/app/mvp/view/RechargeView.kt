/*
 * Delivers a nullable list of recharge options, or a recharge error message.
 */
package app.mvp.view

import com.braravel.imageGreat.mvp.modle.RechargeBean

/**
 * 充值界面
 */
interface RechargeView:BaseView {
    fun showRechargeList(rechargeBeans: ArrayList<RechargeBean>?)
    fun showRechargeError(err:String)
}
