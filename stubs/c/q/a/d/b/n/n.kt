// Stand-in for the QQ half of the shrunk helper c.q.a.d.b.n.n (the Tencent SDK's Global context and
// HttpUtils.requestAsync): the application context the SDK was created with, and an asynchronous request
// to the QQ open API whose JSON reply goes to the listener (onComplete for ret 0, onError otherwise).
package c.q.a.d.b.n

import android.content.Context
import android.os.Bundle
import c.r.a.c.f
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object n {
    private const val OPEN_API = "https://openmobile.qq.com/"
    private var context: Context? = null
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun setContext(context: Context?) {
        this.context = context
    }

    /** Global.getContext() */
    @JvmStatic
    fun a(): Context? = context

    /** HttpUtils.requestAsync(token, context, graphPath, params, httpMethod, listener) */
    @JvmStatic
    fun a(token: f?, context: Context?, graphPath: String, params: Bundle?, httpMethod: String, listener: IUiListener?) {
        val url = (if (graphPath.startsWith("http")) graphPath else OPEN_API + graphPath).toHttpUrl()
        val keys = params?.keySet() ?: emptySet<String>()
        val request = if ("GET".equals(httpMethod, ignoreCase = true)) {
            val builder = url.newBuilder()
            for (key in keys) builder.addQueryParameter(key, params?.get(key)?.toString() ?: "")
            Request.Builder().url(builder.build()).get().build()
        } else {
            val form = FormBody.Builder()
            for (key in keys) form.add(key, params?.get(key)?.toString() ?: "")
            Request.Builder().url(url).post(form.build()).build()
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener?.onError(UiError(-2, e.message, null))
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                try {
                    val json = JSONObject(body ?: "")
                    val ret = json.optInt("ret", if (response.isSuccessful) 0 else response.code)
                    if (ret == 0) {
                        listener?.onComplete(json)
                    } else {
                        listener?.onError(UiError(ret, json.optString("msg"), body))
                    }
                } catch (e: JSONException) {
                    listener?.onError(UiError(-4, "服务器返回数据格式有误!", body))
                }
            }
        })
    }
}
