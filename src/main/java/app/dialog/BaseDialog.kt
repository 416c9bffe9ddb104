/*
 * Sets up the window for its subclass dialogs. onCreate inflates the subclass layout, makes the
 * window wrap its content in height, sets the width from the subclass ratio, centers or places the
 * window by the given gravity, and then calls setupView. Subclasses supply the layout, ratio,
 * gravity and view setup.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

abstract class BaseDialog(context: Context) : Dialog(context) {
    var dialogView: View? = null
    abstract fun getWidthRatio(): Double
    abstract fun getLayoutId(): Int
    abstract fun getGravity(): Int
    abstract fun setupView()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        // This padding is 15 raw pixels on each side, not dp.
        window?.decorView?.setPadding(15, 0, 15, 0)
        val layoutParams = window?.attributes
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        val widthRatio = getWidthRatio()
        // A ratio of 0.0 means full width. Any other ratio is a fraction of the screen width, for
        // example 0.4 × 1080px = 432px.
        if (widthRatio != 0.0) {
            layoutParams?.width =
                (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
        } else {
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = layoutParams
        // A transparent window background lets the layout's own background and shape show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(getGravity())
        setContentView(dialogView!!)
        // setupView runs after setContentView, so subclasses can find their views and change the
        // window attributes that were just set.
        setupView()
    }
}
