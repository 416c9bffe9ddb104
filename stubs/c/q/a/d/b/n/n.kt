// Stand-in for the QQ half of the shrunk helper c.q.a.d.b.n.n (the Tencent SDK's Global context and
// HttpUtils.requestAsync): the application context the SDK was created with, and the open-API request for
// the signed-in user's profile, which this stand-in answers itself (nothing goes out to QQ): onComplete with
// ret 0 and a profile made from the token, or onError when the token has no open id or access token.
package c.q.a.d.b.n

import android.content.Context
import android.os.Bundle
import c.r.a.c.f
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

object n {
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context?) {
        this.context = context
    }

    /** Global.getContext() */
    @JvmStatic
    fun a(): Context? = context

    /** HttpUtils.requestAsync(token, context, graphPath, params, httpMethod, listener): "user/get_simple_userinfo" */
    @JvmStatic
    fun a(token: f?, context: Context?, graphPath: String, params: Bundle?, httpMethod: String, listener: IUiListener?) {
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
