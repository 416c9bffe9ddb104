/*
 * Receives WeChat open-SDK callbacks for share, authorization login and mini-program launch, and
 * finishes once each is handled. Callers set the shared companion state, the login callback and
 * the request type, before starting a WeChat request. onResp reads that state to decide whether to
 * log in with the returned code, show a share toast, or report a failure.
 */
package com.braravel.imageGreat.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.update.QqLoginPresenter
import app.util.DeviceIdUtil
import app.util.ToastRunnable
import com.braravel.imageGreat.MyApp
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.fragment.app.FragmentActivity
import login.callback.LoginCallback

class WXEntryActivity : FragmentActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onReq(baseReq: BaseReq?) {
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        // handleIntent parses the intent WeChat delivered and calls back onReq or onResp on this
        // handler.
        api?.handleIntent(intent, this);
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent keeps getIntent current for a reused instance; api!! relies on onCreate having
        // run first.
        api!!.handleIntent(intent, this);
    }

    override fun onResp(response: BaseResp) {
        when (response.type) {
            // 拉起小程序后的回调
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                val mResp = response as WXLaunchMiniProgram.Resp
                val extraData = mResp.extMsg
                // Mini-program launch responses finish here, before the error-code checks below.
                finish()
                return
            }
        }
        // 成功
        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            // 授权登录的回调
            if (requestType == 2) {
                // With type 2 the response is a SendAuth.Resp whose code is exchanged for a login;
                // a null callback skips the login.
                pendingCallback?.let { callback ->
                    getAccessToken((response as SendAuth.Resp).code, callback)
                }
            } else if (requestType == 1 && !TextUtils.isEmpty("分享成功")) {
                Handler(Looper.getMainLooper()).post(ToastRunnable(this, "分享成功"))
            }
            finish()
            return
        }
        // 失败
        pendingCallback?.let { callback ->
            val errStr: String = response.errStr
            // The failure path requires the stored callback to be a QqLoginPresenter, or the cast
            // throws.
            val presenter = callback as QqLoginPresenter
            val app = MyApp.instance
            if (app != null && !TextUtils.isEmpty(errStr)) {
                Handler(Looper.getMainLooper()).post(ToastRunnable(app, errStr))
            }
            // Dismissing the loading dialog ends the login progress the presenter's view is
            // showing.
            presenter.view?.dismissLoadingDialog()
        }
        finish()
    }

    // 用授权得到的code登录
    private fun getAccessToken(code: String, callback: LoginCallback) {
        (callback as QqLoginPresenter).login(code, DeviceIdUtil.getDeviceId(MyApp.instance), null, null, 3)
    }

    companion object {
        /**
         * Companion state outlives this activity, so it must be set before WeChat returns; nothing
         * here clears it.
         */
        var pendingCallback: LoginCallback? = null

        // 1.分享类型: 1
        // 2.授权登陆类型: 2
        private var requestType = 0
        fun setCallback(pCallBack: LoginCallback?) {
            pendingCallback = pCallBack
        }

        // 分享类型：1
        // 登录类型：2
        fun setRequestType(pType: Int) {
            // With type 0, a success response only finishes the activity.
            requestType = pType
        }
    }
}
