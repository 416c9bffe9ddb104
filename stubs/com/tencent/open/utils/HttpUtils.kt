// Stand-in for the Tencent SDK's HttpUtils.requestAsync: the open-API request for the signed-in user's
// profile, which this stand-in answers itself (nothing goes out to QQ): onComplete with ret 0 and a profile
// made from the token, or onError when the token has no open id or access token.
package com.tencent.open.utils

import android.content.Context
import android.os.Bundle
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

object HttpUtils {

    /** requestAsync(token, context, graphPath, params, httpMethod, listener): "user/get_simple_userinfo" */
    @JvmStatic
    fun requestAsync(token: QQToken?, context: Context?, graphPath: String, params: Bundle?, httpMethod: String, listener: IUiListener?) {
        val openId = token?.openId
        if (openId.isNullOrEmpty() || token.accessToken.isNullOrEmpty()) {
            listener?.onError(UiError(100030, "用户未登录", graphPath))
            return
        }
        val profile = JSONObject()
        profile.put("ret", 0)
        profile.put("msg", "")
        profile.put("nickname", "QQ用户" + openId.takeLast(4))
        profile.put("gender_type", 1)
        profile.put("province", "")
        profile.put("city", "")
        profile.put("figureurl_qq_2", "")
        listener?.onComplete(profile)
    }
}
