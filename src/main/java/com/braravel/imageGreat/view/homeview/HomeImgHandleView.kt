/*
 * Builds a vertical grid of tappable icon-and-title tiles, three per row, and reports the code of
 * a tapped tile to the listener. setStatus clears the view and then calls addItem once per tile.
 * addItem always appends to the last row, so the call order sets the layout.
 */
package com.braravel.imageGreat.view.homeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import callback.IndexListener
import com.gyf.immersionbar.ViewUtils
import com.braravel.imageGreat.R

class HomeImgHandleView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private val itemsPerRow = 3 // 每行显示3个按钮
    var listener: IndexListener? = null

    init {
        orientation = VERTICAL
    }

    private fun addItem(icon: Int, title: String, index: Int) {
        // 每添加3个按钮，创建一个新的LinearLayout（一行）
        var rowLayout: LinearLayout = if (childCount <= 0) {
            LinearLayout(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                this@HomeImgHandleView.addView(this)
            }
        } else {
            (getChildAt(childCount - 1) as LinearLayout)
        }
        // A new row is started only when the last row holds three real tiles; a row that ends in
        // the Space placeholder still has room. Rows after the first get an 8dp top gap.
        if (rowLayout.childCount >= itemsPerRow && rowLayout.getChildAt(rowLayout.childCount - 1) !is Space) {
            rowLayout = LinearLayout(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setPadding(0,  ViewUtils.dp2px(context, 8f), 0, 0)
                this@HomeImgHandleView.addView(this)
            }
        }
        // The placeholder is dropped before the tile is added, so a row holds at most one Space.
        // With five tiles, the first row ends as three tiles and the second as two tiles plus a
        // Space.
        if (rowLayout.childCount > 0 && rowLayout.getChildAt(rowLayout.childCount - 1) is Space) {
            rowLayout.removeViewAt(rowLayout.childCount - 1)
        }
        // 每个按钮占据相等的空间
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_img_handle, null)
        // Zero width with weight 1 splits the row equally among the tiles and the Space.
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }
        itemView.layoutParams = params
        itemView.findViewById<ImageView?>(R.id.image)?.setImageResource(icon)
        itemView.findViewById<TextView>(R.id.title).text = title
        rowLayout.addView(itemView)
        // The lambda reads listener when it runs, so a listener set after setStatus still receives
        // the code.
        ViewUtils.click(itemView) {
            listener?.onIndexChanged(index)
        }
        // 如果这一行还没有3个按钮，添加一个Space占位符
        if (rowLayout.childCount < itemsPerRow) {
            rowLayout.addView(Space(context).apply {
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
            })
        }
    }

    fun setStatus(show: Boolean) {
        // Clearing first makes repeated calls rebuild the tiles rather than duplicate them; false
        // leaves the view empty.
        removeAllViews() // 初始化视图
        if (show) {
            addItem(R.mipmap.icon_home_definition, "清晰度增强", 108)
            addItem(R.mipmap.icon_home_denoising, "照片去噪", 101)
            addItem(R.mipmap.icon_home_occlusion, "遮挡物去除", 103)
            addItem(R.mipmap.icon_home_stretching, "拉伸恢复", 106)
            addItem(R.mipmap.icon_home_enlarge, "无损放大", 105)
        }
    }
}
