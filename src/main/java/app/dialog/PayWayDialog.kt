/*
 * Shows a full-width bottom sheet with two pay buttons and passes the stored RechargeBean to the
 * RechargeCallback with code 1 for wechat_pay or 2 for ali_pay.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import app.resource.ViewIds
import app.callback.RechargeCallback
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.RechargeBean
import app.util.click

class PayWayDialog(context: Context, val listener: RechargeCallback) : BaseDialog(context) {
    var bean: RechargeBean? = null

    override fun getLayoutId() = R.layout.dialog_secelt_pay_way

    override fun getGravity() = Gravity.BOTTOM

    override fun getWidthRatio() = 1.0

    /**
     * Open the dialog through this method rather than plain show(), since both pay handlers
     * dereference bean with !!.
     */
    fun showWithBean(bean: RechargeBean) {
        super.show()
        this.bean = bean
    }

    override fun setupView() {
        findViewById<ImageView>(ViewIds.wechat_pay).click {
            dismiss()
            listener.onRecharge(1, bean!!)
        }
        findViewById<ImageView>(ViewIds.ali_pay).click {
            dismiss()
            listener.onRecharge(2, bean!!)
        }
    }
}
