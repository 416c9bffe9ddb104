/*
 * Only the exact status string "1" posts EventBusBean(51) and then passes the order id to
 * showRechargeError. Any other status changes nothing here.
 */
package app.update

import android.content.Context
import app.eventbus.EventBusBean
import app.net.base.BaseCallback
import x.eventbus.EventBus

internal class OrderIdCallback(private val presenter: PayPresenter, private val orderId: String?, context: Context?) :
    BaseCallback<String>(context) {
    override fun onSuccess(status: String?) {
        if ("1" == status) {
            EventBus.getDefault().post(EventBusBean(51))
            // orderId must be non-null when the status is "1", or !! throws.
            presenter.view?.showRechargeError(orderId!!)
        }
    }
}
