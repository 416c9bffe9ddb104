/*
 * Starts a WeChat login request. The presenter's wxApi is created on first use and cached for
 * later runs. WXEntryActivity then gets request type 2 and the presenter as its callback, and the
 * app id is registered. Finally an auth request for the user-info scope is sent. The callback is
 * set before sendReq, so the reply has somewhere to go.
 */
package app.update

import android.content.Context
import com.braravel.imageGreat.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxRegisterTask(val presenter: QqLoginPresenter,
    val context: Context) :Runnable {
    override fun run() {
        if(presenter.wxApi==null){
            presenter.wxApi = WXAPIFactory.createWXAPI(context,
                "WECHAT_APP_ID_PLACEHOLDER",true)
        }
        WXEntryActivity.setRequestType(2)
        WXEntryActivity.setCallback(presenter)
        presenter.wxApi?.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_yuanchu"
        presenter.wxApi?.sendReq(req)
    }


}
