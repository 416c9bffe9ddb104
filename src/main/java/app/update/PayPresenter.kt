/*
 * Receives payment results as a PayListener; PayCallback installs it on PayManager. Every result,
 * whatever its code, records the recharge_suc event and logs its message and code.
 */
package app.update

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.mvp.view.RechargeView
import com.braravel.imageGreat.MyApp
import com.pay.sdk.core.PayListener
import com.pay.sdk.core.model.PayResult

class PayPresenter(var view: RechargeView?, context: Context, lifecycleOwner: LifecycleOwner) : PayListener {
    /**
     * Starts as the constructor's context; trackEvent in onPayResult needs it.
     */
    var context: Context? = context

    override fun onPayResult(result: PayResult?) {
        // context must be non-null when a result arrives, or !! throws.
        MyApp.trackEvent(context!!, "recharge_suc")
        Log.e("==``", "${result?.msg}                --------------------                 ${result?.code}")
    }
}
