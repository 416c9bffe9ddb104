package app.update

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.mvp.view.RechargeView
import com.braravel.imageGreat.MyApp
import paysdk.PayListener
import paysdk.model.PayResult

class PayPresenter(var view: RechargeView?, context: Context, lifecycleOwner: LifecycleOwner) : PayListener {
    /**
     * This property is separate from the constructor parameter and starts null. It must be set
     * before any pay result arrives.
     */
    var context: Context? = null

    override fun onPayResult(result: PayResult?) {
        // "recharge_suc" is tracked for every result, whatever its resultCode.
        MyApp.trackEvent(context!!, "recharge_suc")
        Log.e("==``", "${result?.resultMessage}                --------------------                 ${result?.resultCode}")
    }
}
