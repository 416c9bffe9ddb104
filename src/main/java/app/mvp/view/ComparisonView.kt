/*
 * Receives a result and an original bitmap, either nullable, plus an integer type.
 */
package app.mvp.view

import android.graphics.Bitmap

interface ComparisonView : BaseView {
    fun showComparison(resultBitmap: Bitmap?, oldBitmap: Bitmap?, type: Int)
}
