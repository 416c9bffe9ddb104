/*
 * Shows a centered loading dialog that cannot be cancelled, with an optional message.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import app.resource.ViewIds
import com.braravel.imageGreat.R

class LoadingDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun setupView() {
        // Neither the back key nor an outside touch closes it, so the caller must dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // This changes the width on the attributes object, after BaseDialog has already applied
        // the 0.4 ratio.
        window?.attributes.apply {
            this?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
    override fun getWidthRatio(): Double {
        return 0.4
    }
    fun showWithMessage(message: String?) {
        // show runs first because onCreate, which sets the content view, runs on the first show.
        // Before that, findViewById would find nothing. A null message keeps the layout's default
        // text.
        super.show()
        message?.let {
            findViewById<TextView>(ViewIds.tvLoad).text = message
        }
    }

}
