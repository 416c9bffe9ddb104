// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (sign-in and share through the QQ app).
// Without QQ (or TIM) on the device, login and shareToQQ answer at once through the listener's onError
// with "没有安装QQ"; with it, they start QQ's agent activity for a result, which onActivityResultData hands
// to the listener (onCancel for a cancelled result, onError for an error code, onComplete with the JSON).
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.tencent.connect.auth.QQAuth
import com.tencent.open.utils.Global
import org.json.JSONException
import org.json.JSONObject

class Tencent private constructor(appId: String, context: Context) {

    /** the sign-in state: app id, access token, open id */
    @JvmField
    val qqAuth: QQAuth = QQAuth(appId)

    /** Starts QQ's sign-in; without QQ the listener hears onError at once. Returns 0 when started. */
    fun login(activity: Activity, scope: String?, listener: IUiListener?): Int {
        if (!isQQInstalled(activity)) {
            listener?.onError(notInstalled())
            return -1
        }
        val params = Bundle()
        params.putString("scope", scope)
        params.putString("client_id", qqAuth.qqToken.appId)
        params.putString("pf", "openmobile_android")
        val intent = agentIntent(activity, "action_login", params, REQUEST_LOGIN)
        pending[REQUEST_LOGIN] = listener
        activity.startActivityForResult(intent, REQUEST_LOGIN)
        return 0
    }

    /** Shares to a QQ friend (params: req_type, title, summary, targetUrl, imageUrl, appName). */
    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener?) {
        if (!isQQInstalled(activity)) {
            listener?.onError(notInstalled())
            return
        }
        params.putString("appid", qqAuth.qqToken.appId)
        val intent = agentIntent(activity, "action_share", params, REQUEST_QQ_SHARE)
        pending[REQUEST_QQ_SHARE] = listener
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE)
    }

    private fun agentIntent(activity: Activity, action: String, params: Bundle, requestCode: Int): Intent {
        val intent = Intent()
        intent.setClassName(installedPackage(activity)!!, "com.tencent.open.agent.AgentActivity")
        intent.putExtra("key_action", action)
        intent.putExtra("key_request_code", requestCode)
        intent.putExtra("key_params", params)
        return intent
    }

    companion object {
        const val REQUEST_LOGIN = 11101
        const val REQUEST_QQ_SHARE = 10103
        const val ERROR_NOT_INSTALLED = -6
        private val QQ_PACKAGES = arrayOf("com.tencent.mobileqq", "com.tencent.tim")
        private val pending = HashMap<Int, IUiListener?>()

        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent? {
            if (appId.isEmpty()) return null
            Global.setContext(context.applicationContext ?: context)
            return Tencent(appId, context)
        }

        /** Hands a QQ agent result to [listener]; false when the request code is not a QQ one. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean {
            if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) return false
            val target = listener ?: pending[requestCode]
            pending.remove(requestCode)
            if (target == null) return true
            if (resultCode == Activity.RESULT_CANCELED) {
                target.onCancel()
                return true
            }
            if (data == null) {
                target.onError(UiError(-6, "onActivityResult intent data is null.", null))
                return true
            }
            val errorCode = data.getIntExtra("key_error_code", 0)
            if (errorCode != 0) {
                target.onError(UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")))
                return true
            }
            val response = data.getStringExtra("key_response")
            try {
                target.onComplete(if (response.isNullOrEmpty()) JSONObject() else JSONObject(response))
            } catch (e: JSONException) {
                target.onError(UiError(-4, "服务器返回数据格式有误!", response))
            }
            return true
        }

        private fun installedPackage(context: Context): String? {
            for (name in QQ_PACKAGES) {
                try {
                    context.packageManager.getPackageInfo(name, 0)
                    return name
                } catch (e: PackageManager.NameNotFoundException) {
                    // try the next one
                }
            }
            return null
        }

        private fun isQQInstalled(context: Context): Boolean = installedPackage(context) != null

        private fun notInstalled(): UiError = UiError(ERROR_NOT_INSTALLED, "没有安装QQ", "没有安装QQ")
    }
}
