/*
 * Click action for an image action view. When a listener is set, it hides the border of every
 * rounded image in the view's rows, shows the tapped one's border and passes the bean to the
 * listener.
 */
package app.imageview.handimg

import android.widget.LinearLayout
import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.imageGreat.view.handimgfoot.HandleImgActionView

class HandleImgActionUpdater(private val actionView: HandleImgActionView,
                             private val imageHolder: RoundedImageView,
                             private val bean: HandleImgActionBean) : () -> Unit{

    override fun invoke() {

        // Without a listener the tap changes nothing, not even the selection border.
        if (actionView.listener != null) {
            (0 until actionView.childCount).forEach { i ->
                val row = actionView.getChildAt(i) as LinearLayout
                (0 until row.childCount).forEach { ri ->
                    val riv = row.getChildAt(ri)
                    if (riv is RoundedImageView) {
                        riv.borderAlpha = 0f
                    }
                }
            }

            imageHolder.borderAlpha = 1f

            actionView.listener?.onActionSelected(bean)
        }

    }


}
