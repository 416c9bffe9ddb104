/*
 * Sends share requests to WeChat through its open SDK. register must run first and creates the API
 * client only once. share builds the message on a background thread and posts sendReq back through
 * a handler, so nothing is sent while api is still null.
 */
package app.share

import android.content.Context
import android.os.Handler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.braravel.imageGreat.wxapi.WXEntryActivity

object WeChatShare {

    private var api: IWXAPI? = null

    fun register(context: Context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(
                context.applicationContext,
                "YOUR_WECHAT_APP_ID",
                true
            )
        }
    }

    /**
     * Bound to the looper of the thread that first uses this object; sendReq runs there.
     */
    private val handler = Handler()

    /**
     * Example: prefix weixin at time 123 gives weixin123, and a null prefix gives just 123.
     */
    fun createTransactionId(prefix: String?): String {
        return prefix?.let {
            prefix + System.currentTimeMillis()
        } ?: System.currentTimeMillis().toString()
    }


    fun share(weChatContent: WeChatContent, shareType: Int) {

        WXEntryActivity.setRequestType(1)

        Thread {

            val msg = weChatContent.buildMessage()

            val req = SendMessageToWX.Req()
            req.transaction = createTransactionId("weixin")
            req.message = msg
            // 分享类型转换为场景值
            req.scene = when (shareType) {
                1 -> 0
                2 -> 1
                else -> 2
            }

            handler.post {
                api?.sendReq(req)
            }

        }.start()

    }


}
