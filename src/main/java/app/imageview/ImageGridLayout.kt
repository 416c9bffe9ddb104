/*
 * Vertical layout that shows items as rows of square rounded images, at most col per row, and
 * leaves binding each item to its image to a subclass. setNewData replaces the items and renders
 * at once if the view has a width. Otherwise a handler checks again every 300 ms until a width
 * exists, because each cell's size is derived from it. Rows are horizontal LinearLayouts added as
 * children, and renderItems appends to the last row, so the grid must be empty before a full
 * render.
 */
package app.imageview

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.ResourceHelper
import com.gyf.immersionbar.ViewUtils
import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.imageGreat.R

abstract class ImageGridLayout<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var items = mutableListOf<T>()

    /**
     * Setting data swaps the backing list but neither clears nor renders views; setNewData does
     * both.
     */
    var data: MutableList<T>
        get() = items
        set(value) {
            items = value
        }

    //最大列数
    var col = 3

    //圆角
    var radius = 10f

    //横竖间距
    var padding = 10f

    /**
     * Message 1 is the deferred render: while width is still 0 it queues itself again after 300
     * ms, otherwise it renders. Pending messages are removed first, so only one check stays
     * queued.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (this@ImageGridLayout.width <= 0) {
                removeCallbacksAndMessages(null)
                sendEmptyMessageDelayed(1, 300)
            } else {
                refreshItems(this@ImageGridLayout)
            }
        }
    }

    init {
        orientation = VERTICAL
    }

    // A pending width check stops while detached and starts again once attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs only when nothing is rendered yet but items exist, so a grid that is already built
        // is not added twice.
        if (childCount == 0 && items.isNotEmpty()) {
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessageDelayed(1, 300)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    internal fun renderItems() {
        for (t: T in items) {
            // On an empty layout the first row is created without top padding; only later rows get
            // the gap above them.
            var row = if (childCount <= 0) {
                LinearLayout(context)
                    .run {
                        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT)
                        this@ImageGridLayout.addView(this)
                        this
                    }
            } else {
                getChildAt(childCount -1) as LinearLayout
            }

            // A full row starts a new one, with padding dp of top padding as the vertical gap
            // between rows.
            if(row.childCount >= col){
                row = LinearLayout(context)
                    .run {
                        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT)
                        setPadding(0, ViewUtils.dp2px(context, padding), 0,0)
                        this@ImageGridLayout.addView(this)
                        this
                    }
            }

            val v = RoundedImageView(context).apply {
                setRadius(ViewUtils.dp2px(context, this@ImageGridLayout.radius))
                borderAlpha = 0f
                borderWidth = 0
                setBorderColor(ResourceHelper.getColorCompat(R.color.transparent))
            }

            //减去左右padding
            val contentWidth = width - paddingLeft - paddingRight
            // Example: content width 1000 px, gap 30 px and col 3 gives (1000 - 60) / 3 = 313 px
            // per square cell; integer division drops any remainder.
            val childWidth = (contentWidth - ViewUtils.dp2px(context, padding) * (col - 1)) / col
            v.layoutParams = LinearLayout.LayoutParams(childWidth, childWidth)
            // Every cell after the first in a row gets the gap as its left margin, matching the
            // col - 1 gaps subtracted above.
            if(row.childCount > 0){
                (v.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = ViewUtils.dp2px(context, padding)
            }
            row.addView(v)

            // The placeholder is set before bindItem, which may replace it.
            v.setImageResource(R.mipmap.icon_define_head_av)

            bindItem(v, t)
        }
    }

    protected abstract fun bindItem(imageView: ImageView, item: T)

    companion object {

        private fun refreshItems(layout: ImageGridLayout<*>) {
            layout.renderItems()
        }

    }

    /**
     * Null or empty input returns early, so this cannot clear the grid and the current items stay
     * unchanged.
     */
    @Synchronized
    fun setNewData(list: List<T>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        removeAllViews()
        items.clear()
        items.addAll(list)
        // Width is 0 before the first layout pass, and rendering then would compute cell sizes
        // from it, so rendering waits for the handler.
        if (width <= 0) {
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessageDelayed(1, 300)
        } else {
            renderItems()
        }
    }

}
