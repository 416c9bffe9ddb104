/*
 * Tap handler that resets the background view's borders, makes the tapped avatar's border fully
 * opaque, then reports its position to any listener.
 */
package app.imageview

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.imageGreat.view.BackgroundView

class BackgroundTapAction(
    private val backgroundView: BackgroundView,
    private val avatarView: RoundedImageView,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        backgroundView.resetBorders()
        avatarView.borderAlpha = 1f
        backgroundView.listener?.onProgress(position)
    }
}
