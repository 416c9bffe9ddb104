/*
 * Shows a centered share picker that reports the chosen target to an optional IndexCallback as
 * wechatShareType (1) or qqShareType (2), dismissing before the callback. The cancel icon only
 * dismisses and sends no selection.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.resource.ViewIds
import app.callback.IndexCallback
import com.braravel.imageGreat.R
import app.util.click

class ShareDialog(context: Context) : BaseDialog(context) {
    var listener: IndexCallback? = null

    override fun getLayoutId() = R.layout.dialog_share

    override fun getGravity() = Gravity.CENTER

    override fun getWidthRatio() = 0.8

    /**
     * Listeners compare the onSelect index against these values, so changing them changes what
     * every receiver sees.
     */
    companion object constants {
        val wechatShareType = 1
        val qqShareType = 2
    }

    override fun setupView() {
        findViewById<LinearLayout>(ViewIds.wechat).click {
            dismiss()
            listener?.onSelect(constants.wechatShareType)
        }
        findViewById<LinearLayout>(ViewIds.qq).click {
            dismiss()
            listener?.onSelect(constants.qqShareType)
        }
        findViewById<ImageView>(ViewIds.cancel).click {
            dismiss()
        }
    }
}
