// Stand-in for the Tencent QQ SDK's BaseApi: the token an open-API call is made with, its
// common parameters, and the wrapper that hands a request's outcome to the listener on the main thread.
package com.tencent.connect.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

open class BaseApi(@JvmField val mToken: QQToken?) {

    /** composeCGIParams: format, access token, app id and open id of the token */
    fun composeCGIParams(): Bundle {
        val params = Bundle()
        params.putString("format", "json")
        params.putString("status_os", android.os.Build.VERSION.RELEASE)
        params.putString("status_machine", android.os.Build.MODEL)
        params.putString("sdkp", "a")
        if (mToken != null) {
            params.putString("access_token", mToken.accessToken)
            params.putString("oauth_consumer_key", mToken.appId)
            params.putString("openid", mToken.openId)
            params.putString("appid_for_getting_config", mToken.appId)
        }
        return params
    }

    /** TempRequestListener: passes the request's outcome to [listener] on the main thread. */
    fun tempRequestListener(listener: IUiListener?): IUiListener {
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
