/*
 * Handles QQ sign-in in two rounds and then logs into the app's server. The QQ SDK first calls
 * onComplete with the auth result. That call stores openId, hands the token to tencent and
 * requests the simple user info through a listener built from this same object. A reply carrying
 * profile fields takes the second branch, and those fields are sent through login with type 6.
 * tencent must be set before the auth reply arrives. openId must persist between the two calls.
 */
package app.update

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.db.user.UserManager
import app.eventbus.EventBusBean
import app.mvp.view.UserView
import app.net.ApiClient
import app.net.base.BaseCallback
import app.util.DeviceIdUtil
import com.tencent.connect.UserInfo
import com.tencent.connect.auth.QQToken
import com.tencent.open.log.SLog
import com.tencent.open.utils.Global
import com.tencent.open.utils.HttpUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.db.user.UserBean
import com.braravel.videodispose.mvp.requestbody.LoginResquestBody
import com.braravel.videodispose.mvp.requestbody.QqLoginRequestBody
import androidx.lifecycle.LifecycleOwner
import com.tencent.mm.opensdk.openapi.IWXAPI
import login.callback.LoginCallback
import util.ToastUtil
import x.eventbus.EventBus
import org.json.JSONObject

class QqLoginPresenter(var view: UserView?, owner: LifecycleOwner, private var context: Context): IUiListener, LoginCallback {
    var tencent: Tencent? = null
    /**
     * Kept from the auth reply for the profile reply, which reads it with !!. A profile reply that
     * arrives without it ends in the catch block.
     */
    private var openId: String? = null
    var wxApi: IWXAPI? = null

    /**
     * The SDK's error text is shown only when it is non-empty, but the dialog is always closed.
     */
    override fun onError(error: UiError?) {
        val app = MyApp.instance
        val message = error?.errorMessage
        if (app != null && !TextUtils.isEmpty(message)) {
            ToastUtil.show(app, message, Handler(Looper.getMainLooper()))
        }
        view?.dismissLoadingDialog()
    }

    override fun onCancel() {
        val app = MyApp.instance
        if (app != null && !TextUtils.isEmpty("取消登陆")) {
            ToastUtil.show(app, "取消登陆", Handler(Looper.getMainLooper()))
        }
        view?.dismissLoadingDialog()
    }

    /**
     * onComplete passes openId and token as null and carries the QQ profile in qqToken; "android"
     * is always added as the last field.
     */
    fun login(
            openId: String?,
            deviceId: String?,
            token: String?,
            qqToken: QqLoginRequestBody?,
            type: Int?
    ) {
        val requestBody = LoginResquestBody(openId, deviceId, token, qqToken, type, "android")
        view?.showLoadingDialog("正在登陆")
        ApiClient.post("https://api.example/great/user/login",
                requestBody,
                object : BaseCallback<UserBean>(context) {

                    // The stored user is replaced before EventBusBean(50) is posted. A null result
                    // only closes the dialog.
                    override fun onSuccess(result: UserBean?) {
                        view?.dismissLoadingDialog()
                        result?.let {
                            UserManager.getInstance(context).replaceUser(it)
                            EventBus.getDefault().post(EventBusBean(50))
                            view?.showUser(result)
                        }
                    }

                    override fun onError() {
                        view?.dismissLoadingDialog()
                    }

                })
    }

    override fun onComplete(response: Any?) {
        try {
            // A null or non-JSONObject response throws here and is handled by the catch below.
            val json = response as JSONObject
            // isNull is true for missing keys as well as JSON null, so a reply lacking all three
            // profile fields is treated as the auth result.
            if(json.isNull("nickname") &&
                    json.isNull("sex") &&
                    json.isNull("figureurl_qq_2")) {

                // getString throws on a missing key, so an auth reply without openid, access_token
                // or expires_in ends in the catch.
                openId = json.getString("openid")
                val accessToken = json.getString("access_token")
                val expiresIn = json.getString("expires_in")
                tencent?.let {
                    SLog.i("openSDK_LOG.Tencent", "setOpenId() --start")
                    it.qqAuth.setOpenId(Global.getContext(), openId)
                    SLog.i("openSDK_LOG.Tencent", "setOpenId() --end")
                }
                tencent?.let {
                    SLog.i("openSDK_LOG.Tencent", "setAccessToken(), expiresIn = $expiresIn")
                    it.qqAuth.setAccessToken(accessToken, expiresIn)
                }
                // 登录后获取用户信息
                val qqToken: QQToken? = tencent?.let {
                    SLog.i("openSDK_LOG.Tencent", "getQQToken()")
                    it.qqAuth.qqToken
                }
                MyApp.instance
                val userInfo = UserInfo(qqToken)
                view?.showLoadingDialog("正在获取QQ信息")
                val params = userInfo.composeCGIParams()
                // The listener wraps this presenter, so the profile reply comes back through
                // onComplete and reaches the second branch.
                val listener = userInfo.tempRequestListener(this)
                HttpUtils.requestAsync(userInfo.mToken, Global.getContext(), "user/get_simple_userinfo", params, "GET", listener)
                // Stops here, and login is only called once the profile reply arrives.
                return
            }

            // optString and optInt return "" or 0 for missing fields, so a partial profile still
            // logs in. The sex value is read from gender_type.
            val nickname = json.optString("nickname")
            val headImg = json.optString("figureurl_qq_2")
            val sex = json.optInt("gender_type")
            val city = json.optString("city")
            val province = json.optString("province")

            login(
                    qqToken = QqLoginRequestBody(city = city,
                            country = "",
                            headimgurl = headImg,
                            nickname = nickname,
                            openid = openId!!,
                            privilege = arrayListOf(),
                            province = province,
                            sex = sex,
                            unionid = ""),
                    type = 6,
                    deviceId = DeviceIdUtil.getDeviceId(MyApp.instance),
                    openId = null,
                    token = null
            )
        } catch (e: Exception) {
            // Covers cast, JSON and login-call failures. If the exception has no message, only the
            // dialog is closed.
            val app = MyApp.instance
            val message = e.message
            if (app != null && !TextUtils.isEmpty(message)) {
                ToastUtil.show(app, message, Handler(Looper.getMainLooper()))
            }
            view?.dismissLoadingDialog()
        }
    }

}
