// Stand-in for the Tencent QQ SDK's BaseApi (c.r.a.d.a): the token an open-API call is made with, its
// common parameters, and the wrapper that hands a request's outcome to the listener on the main thread.
package c.r.a.d

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import c.r.a.c.f
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

open class a(@JvmField val a_4: f?) {

    /** composeCGIParams: format, access token, app id and open id of the token */
    fun a(): Bundle {
        val params = Bundle()
        params.putString("format", "json")
        params.putString("status_os", android.os.Build.VERSION.RELEASE)
        params.putString("status_machine", android.os.Build.MODEL)
        params.putString("sdkp", "a")
        if (a_4 != null) {
            params.putString("access_token", a_4.accessToken)
            params.putString("oauth_consumer_key", a_4.appId)
            params.putString("openid", a_4.openId)
            params.putString("appid_for_getting_config", a_4.appId)
        }
        return params
    }

    /** TempRequestListener: passes the request's outcome to [listener] on the main thread. */
    fun a_2(listener: IUiListener?): IUiListener {
        val main = Handler(Looper.getMainLooper())
        return object : IUiListener {
            override fun onComplete(response: Any?) {
                main.post { listener?.onComplete(response) }
            }

            override fun onError(error: UiError?) {
                main.post { listener?.onError(error) }
            }

            override fun onCancel() {
                main.post { listener?.onCancel() }
            }
        }
    }
}
