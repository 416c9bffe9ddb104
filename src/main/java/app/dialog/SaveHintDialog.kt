/*
 * Shows a centered confirm/cancel dialog with a caller-set hint and reports the choice to an
 * optional CancelableCallback.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.resource.ViewIds
import app.callback.CancelableCallback
import com.braravel.imageGreat.R
import app.util.click

class SaveHintDialog(context: Context, var listener: CancelableCallback?) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_save_hint

    override fun getGravity() = Gravity.CENTER

    override fun getWidthRatio() = 0.7

    /**
     * Calling this both shows the dialog and sets its text, so the hint is written after show()
     * has run.
     */
    fun setHint(hint: String) {
        super.show()
        findViewById<TextView>(ViewIds.hint)?.text = hint
    }

    override fun setupView() {
        findViewById<TextView>(ViewIds.cancel).click {
            // Cancel notifies the listener before dismissing, while confirm dismisses first.
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(ViewIds.sure).click {
            dismiss()
            listener?.onConfirm()
        }
    }
}
