/*
 * Binds one recharge package card. The text and background colors depend on whether the package is
 * selected. The card shows the price with two decimals, the coin count and any bonus coins, and a
 * hint with the average price per coin.
 */
package app.adapter.recharge

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ResourceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.RechargeBean
import java.text.DecimalFormat

class RechargeAdapter : BaseQuickAdapter<RechargeBean?, BaseViewHolder?>(R.layout.item_recharge) {
    override fun convert(
        helper: BaseViewHolder?,
        item: RechargeBean?
    ) {
        // Every view lookup goes through a nullable helper, so each view is held as nullable and
        // set with safe calls.
        var goldCoin: TextView? = null
        var giveAwayGoldCoins: TextView? = null
        var hintTv: TextView? = null
        var moneyView: TextView? = null
        var moneyTitle: TextView? = null
        var viewLayout: RelativeLayout? = null

        goldCoin = helper?.getView<TextView>(R.id.gold_coin)
        giveAwayGoldCoins = helper?.getView<TextView>(R.id.give_away_gold_coins)
        hintTv = helper?.getView<TextView>(R.id.hint_tv)
        moneyView = helper?.getView<TextView>(R.id.money)
        moneyTitle = helper?.getView<TextView>(R.id.money_title)
        viewLayout = helper?.getView<RelativeLayout>(R.id.view_layout)
        item?.let {
            // An unselected card uses dark or colored text on the not-selected background, and a
            // selected card uses white text on the selected background. Both branches set every
            // view, so a recycled card never keeps colors from its last bind.
            if (!item.isSelect) {
                goldCoin?.setTextColor(ResourceHelper.getColorCompat(R.color.gray_3333))
                giveAwayGoldCoins?.setTextColor(ResourceHelper.getColorCompat(R.color.red_e55d))
                hintTv?.setTextColor(ResourceHelper.getColorCompat(R.color.gray_9999))
                moneyView?.setTextColor(ResourceHelper.getColorCompat(R.color.violet_746b))
                moneyTitle?.setTextColor(ResourceHelper.getColorCompat(R.color.violet_746b))
                viewLayout?.setBackgroundResource(R.mipmap.icon_rechage_not_selected)
            } else {
                goldCoin?.setTextColor(ResourceHelper.getColorCompat(R.color.white))
                giveAwayGoldCoins?.setTextColor(ResourceHelper.getColorCompat(R.color.white))
                hintTv?.setTextColor(ResourceHelper.getColorCompat(R.color.white_f5f5))
                moneyView?.setTextColor(ResourceHelper.getColorCompat(R.color.white))
                moneyTitle?.setTextColor(ResourceHelper.getColorCompat(R.color.white))
                viewLayout?.setBackgroundResource(R.mipmap.icon_rechage_selected)
            }
            moneyView?.let {
                // The price always shows two decimals, for example 6 becomes "6.00".
                moneyView?.text = DecimalFormat("0.00").format(item.money)
            }

            val money = item.money
            val vipTime = item.vipTime
            val present = item.present
            // The average divides the price by the base coins plus the bonus coins. For example, a
            // price of 6 with 50 coins and 10 bonus gives 6 / 60 = 0.1, which is shown as "0.10".
            val average = money / (vipTime + present)
            hintTv?.text = "平均每个金币约" + (DecimalFormat("0.00").format(average)) + '元'
            goldCoin?.text = "${item.vipTime}金币"
            giveAwayGoldCoins?.text = "${item.present}赠送"
            // A bonus of zero or less hides the bonus label.
            giveAwayGoldCoins?.visibility =  if(item.present <= 0) View.GONE else View.VISIBLE
        }
    }

}
