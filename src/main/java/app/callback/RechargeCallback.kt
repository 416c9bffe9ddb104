/*
 * A single hook that receives a position index together with its RechargeBean.
 */
package app.callback

import com.braravel.imageGreat.mvp.modle.RechargeBean

interface RechargeCallback {
    fun onRecharge(index:Int,rechargeBean: RechargeBean)
}
