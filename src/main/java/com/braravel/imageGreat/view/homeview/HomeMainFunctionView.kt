/*
 * Lays out fixed-height function tiles two per row in a vertical stack and forwards a tapped
 * tile's code to the listener. setStatus clears the view and then adds each tile through addItem,
 * which fills the last row before opening a new one. A trailing Space keeps a half-filled row's
 * tile at half width.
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
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R

class HomeMainFunctionView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private val itemsPerRow = 2 // 每行显示2个按钮
    var listener: IndexListener? = null

    // 这个项目的高度
    private val itemHeight = 100f
    // item与item之间的间距
    private val itemMargin = 8f
    // 行与行之间之间的间距
    private val rowPadding = 8f

    init {
        orientation = VERTICAL
    }

    private  fun addItem(icon: Int, title: String, index: Int) {
        // 每添加2个按钮，创建一个新的LinearLayout（一行）
        var rowLayout: LinearLayout = if (childCount <= 0) {
            LinearLayout(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                this@HomeMainFunctionView.addView(this)
            }
        } else {
            (getChildAt(childCount - 1) as LinearLayout)
        }
        // A full row is two real tiles; a row ending in the placeholder Space is not full. A new
        // row is spaced from the previous one by rowPadding.
        if (rowLayout.childCount >= itemsPerRow && rowLayout.getChildAt(rowLayout.childCount - 1) !is Space) {
            rowLayout = LinearLayout(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setPadding(0,  ViewUtils.dp2px(context, rowPadding), 0, 0)
                this@HomeMainFunctionView.addView(this)
            }
        }
        // The placeholder is removed before the margin check below, so childCount then counts only
        // real tiles. With four tiles: tile one gets no margin plus a Space; tile two replaces the
        // Space and gets an 8dp left margin; tiles three and four repeat this in row two.
        if (rowLayout.childCount > 0 && rowLayout.getChildAt(rowLayout.childCount - 1) is Space) {
            rowLayout.removeViewAt(rowLayout.childCount - 1)
        }
        // 每个按钮占据相等的空间
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_main_function, null)
        // Height is fixed at itemHeight dp converted to pixels; width comes only from the equal
        // weight.
        val params = LayoutParams(0, ViewUtils.dp2px(context, itemHeight)).apply {
            weight = 1f
        }
        // 为每个按钮添加左边距，除了第一个按钮
        if (rowLayout.childCount > 0) {
            params.leftMargin = ViewUtils.dp2px(context, itemMargin)
        }
        itemView.layoutParams = params
        itemView.findViewById<ImageView?>(R.id.img)?.setImageResource(icon)
        itemView.findViewById<TextView>(R.id.title).text = title
        rowLayout.addView(itemView)
        // The listener is looked up at click time, so it can be assigned after setStatus.
        ViewUtils.click(itemView) {
            listener?.onIndexChanged(index)
        }

        // 如果这一行还没有2个按钮，添加一个Space占位符
        if (rowLayout.childCount < itemsPerRow) {
            rowLayout.addView(Space(context).apply {
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
            })
        }
    }

    fun setStatus(show: Boolean) {
        // Calling this again rebuilds from scratch; false leaves no tiles.
        removeAllViews() // 初始化视图
        if (show) {
            addItem(R.mipmap.icon_home_main_function_repair, "照片修复", 104)
            addItem(R.mipmap.icon_home_main_function_color, "黑白图像上色", 107)
            addItem(R.mipmap.icon_home_main_function_background, "证件照换底色", 102)
            addItem(R.mipmap.icon_home_main_function_artificial, "人工服务", 110)
        }
    }
}
