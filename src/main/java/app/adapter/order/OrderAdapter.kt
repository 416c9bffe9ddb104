package app.adapter.order

import app.base.ui.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.OrderMultiImgView
import com.youth.banner.R as BannerR

class OrderAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order_) {
    var fragment : BaseFragment?  = null
    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // The title id comes from the banner library's resources, so item_order_ must use that id.
        helper?.setText(BannerR.id.title, item?.title)
        val multiImgView = helper?.getView<OrderMultiImgView>(R.id.multi_view)
        // The fragment is set on every bind, before the data, and stays null if fragment
        // was never assigned.
        multiImgView?.fm = fragment
        multiImgView?.setNewData(item?.historyPages)
    }
}
