/*
 * A clickable text span that forwards clicks to a lambda and draws in a fixed link color without
 * an underline.
 */
package app.util

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ListenerClickableSpan (private val listener: (View) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener.invoke(widget)  // 调用传递的监听器
    }
    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling first, and the next lines then override its color
        // and underline.
        super.updateDrawState(ds)
        ds.color =  Color.parseColor("#ff3f8deb")  // 设置链接颜色
        ds.isUnderlineText = false  // 不显示下划线
    }
}
