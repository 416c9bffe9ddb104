/*
 * Shows a centered confirm/cancel dialog whose title, hint and button styling the caller can set,
 * and forwards each button press to an optional CancelableCallback. Each handler dismisses before
 * calling back, and with a null listener both buttons only close the dialog.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.resource.ViewIds
import app.callback.CancelableCallback
import com.braravel.imageGreat.R
import app.util.click

class HintDialog(context: Context, var listener: CancelableCallback?) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_hint

    override fun getGravity() = Gravity.CENTER

    override fun getWidthRatio() = 0.7

    fun setTitleAndHint(title: String, hint: String) {
        findViewById<TextView>(ViewIds.title).text = title
        findViewById<TextView>(ViewIds.hint).text = hint
    }

    /**
     * color is an ARGB color value passed to setTextColor, while drawable is a resource id for the
     * background; setCancelButton takes the same pair.
     */
    fun setSureButton(text: String, color: Int, drawable: Int) {
        findViewById<TextView>(ViewIds.sure)?.text = text
        findViewById<TextView>(ViewIds.sure)?.setTextColor(color)
        findViewById<TextView>(ViewIds.sure)?.setBackgroundResource(drawable)
    }

    fun setCancelButton(text: String, color: Int, drawable: Int) {
        findViewById<TextView>(ViewIds.cancel)?.text = text
        findViewById<TextView>(ViewIds.cancel)?.setTextColor(color)
        findViewById<TextView>(ViewIds.cancel)?.setBackgroundResource(drawable)
    }

    override fun setupView() {
        findViewById<TextView>(ViewIds.cancel).click {
            dismiss()
            listener?.onCancel()
        }
        findViewById<TextView>(ViewIds.sure).click {
            dismiss()
            listener?.onConfirm()
        }
    }
}
