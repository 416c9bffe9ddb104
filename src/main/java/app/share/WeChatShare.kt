package app.share

import android.content.Context
import android.os.Handler
import c.q.a.d.b.n.n
import c.r.b.a.d.e
import c.r.b.a.f.d
import com.braravel.imageGreat.wxapi.WXEntryActivity

object WeChatShare {

    private var api: d? = null

    fun register(context: Context) {
        if (api == null) {
            api = n.a(
                context.applicationContext,
                "YOUR_WECHAT_APP_ID",
                true
            )
        }
    }

    /**
     * Bound to the looper of the thread that first touches WeChatShare.
     */
    private val handler = Handler()

    /**
     * Appends current millis: "weixin" at 123 ms gives "weixin123"; null gives just "123".
     */
    fun createTransactionId(getCachedAppId: String?): String {
        return getCachedAppId?.let {
            getCachedAppId + System.currentTimeMillis()
        } ?: System.currentTimeMillis().toString()
    }


    fun share(weChatContent: WeChatContent, shareType: Int) {

        WXEntryActivity.setState(1)

        Thread {

            val msg = weChatContent.buildMessage()

            val req = e()
            req.a = createTransactionId("weixin")
            req.c_4 = msg
            // 分享类型转换为场景值
            req.d = when (shareType) {
                1 -> 0
                2 -> 1
                else -> 2
            }

            handler.post {
                // api stays null until register runs, so earlier sends are silently dropped.
                api?.a(req)
            }

        }.start()

    }


}
