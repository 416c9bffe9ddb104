package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ViewUtils

/**
 * The click-with-a-lambda extension the screens call as `click`, `setOnClick` and `setClick`: it is
 * ViewUtils.click (nothing happens for a missing view).
 */
fun View?.click(action: () -> Unit) = ViewUtils.click(this, action)

/** Status bar height of the screen the context belongs to (an Activity), from ImmersionBar.getStatusBarHeight. */
fun getStatusBarHeight(context: Context?): Int = ImmersionBar.getStatusBarHeight(context as Activity)
