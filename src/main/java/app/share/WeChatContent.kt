package app.share

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * What WeChatShare.share sends. Type 3 is a web page card: imageUrl is the page address, title and
 * text its title and description, bitmap its thumbnail; any other type sends text alone.
 */
class WeChatContent(val context: Context?, val type: Int) {
    var text: String? = null
    var imageUrl: String? = null
    var title: String? = null
    var bitmap: Bitmap? = null

    fun buildMessage(): WXMediaMessage {
        val msg = WXMediaMessage(if (type == 3) WXWebpageObject(imageUrl) else WXTextObject(text))
        msg.title = title
        msg.description = text
        // WeChat refuses a thumbnail over its size limit, so the picture is scaled down first.
        bitmap?.let { msg.setThumbImage(Bitmap.createScaledBitmap(it, 150, 150, true)) }
        return msg
    }
}
