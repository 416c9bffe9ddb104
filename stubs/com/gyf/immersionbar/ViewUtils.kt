// Stand-in for ImmersionBar's small view helpers that sit beside its OSUtils: click with a
// lambda, a fast-double-click guard, dp to px and the Android Q check.
package com.gyf.immersionbar

import android.content.Context
import android.os.Build
import android.view.View

object ViewUtils {
    private const val FAST_CLICK_INTERVAL = 800L
    private var lastClickTime = 0L

    /** Runs [action] when [view] is clicked. */
    @JvmStatic
    fun click(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }

    /** Android 10 (Q) or later. */
    @JvmStatic
    fun isAndroidQ(): Boolean = Build.VERSION.SDK_INT >= 29

    /** dp to px with the context's display density. */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /** A second click within 800 ms of the last one. */
    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = time
        return false
    }
}
