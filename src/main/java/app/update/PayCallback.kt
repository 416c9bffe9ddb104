/*
 * Turns a payment reply into a started payment. onSuccess takes payInfo and hands it to
 * checkOrderAndPay, which parses it as a PayOrder. Only a succeeded order whose pay type ends in
 * qr or scan starts a PaymentPoller. Every other outcome goes to PayManager.fail with code 0020 or
 * 0001, and the presenter receives that failure.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.net.base.BaseCallback
import com.alibaba.fastjson.JSON
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.PayResultBean
import org.json.JSONObject
import com.pay.sdk.core.model.PayOrder
import manager.PayManager
import unnamed.PaymentPoller

internal class PayCallback(
    private val presenter: PayPresenter,
    private val activity: Activity?,
    context1: Context,
    context: Context?
) : BaseCallback<PayResultBean>(context) {
    /**
     * payInfo must be valid JSON, because JSONObject throws otherwise; a reply without it goes on
     * as empty order info. The loading dialog is dismissed only after checkOrderAndPay returns.
     */
    override fun onSuccess(bean: PayResultBean?) {
        val payInfo = bean?.extendedParameters?.payInfo

        val jsonObject = payInfo?.let { JSONObject(it) }
        checkOrderAndPay(jsonObject?.toString(), activity)

        presenter.view?.dismissLoadingDialog()
    }

    private fun checkOrderAndPay(orderInfo: String?, activity: Activity?) {
        val shouldReturn: Boolean
        // Set before any check, so PayManager holds this presenter and a request code of -1
        // whichever branch follows.
        PayManager.payListener = presenter
        PayManager.requestCode = -1
        if (activity == null) {
            Log.e("adapay_log", "activity can't be null when start alipay")
            shouldReturn = true
        } else if (TextUtils.isEmpty(orderInfo)) {
            Log.e("adapay_log", "order info is empty")
            shouldReturn = true
        } else {
            shouldReturn = false
        }
        // A null activity or empty order info both fail with 0020; the message is the params_error
        // string, or null when activity is null.
        if (shouldReturn) {
            PayManager.fail("0020", activity?.getString(R.string.params_error), presenter)
            return
        }
        var payOrder: PayOrder?
        try {
            // A parse exception is caught and treated like a null order, so it also ends with code
            // 0001.
            payOrder = JSON.parseObject(orderInfo, PayOrder::class.java)
        } catch (ex: Exception) {
            payOrder = null
            ex.printStackTrace()
        }
        if (payOrder == null) {
            PayManager.fail("0001", activity?.getString(R.string.create_payment_failed), presenter)
            return
        } else if (payOrder.status != "succeeded") {
            val message: String?
            message = payOrder.message
            var defaultMsg = message
            // An order with an empty message falls back to the create_payment_failed string.
            if (TextUtils.isEmpty(message)) defaultMsg = activity?.getString(R.string.create_payment_failed)
            PayManager.fail("0001", defaultMsg, presenter)
        } else if (payOrder.payType.endsWith("qr") || payOrder.payType.endsWith("scan")) {
            PaymentPoller(activity, payOrder).startPolling()
        } else {
            PayManager.fail("0001", activity?.getString(R.string.empty_pay_info), presenter)
        }
    }

    override fun onError() {
        presenter.view?.dismissLoadingDialog()
    }

}
