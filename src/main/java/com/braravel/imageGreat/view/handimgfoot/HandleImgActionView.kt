/*
 * Lays out HandleImgActionBean images as rows of rounded tiles. Each row is a horizontal
 * LinearLayout holding up to col tiles, with weighted Space views spreading them out. A tap hides
 * every tile's border, shows the tapped one's border and passes its bean to listener. After
 * building, if a listener is set, the first tile is selected and items[0] is reported. col and
 * imgSize are read only while setData builds, so set them first.
 */
package com.braravel.imageGreat.view.handimgfoot

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Space
import app.imageview.handimg.HandleImgActionBean
import app.imageview.handimg.HandleImgListener
import app.util.ResourceHelper
import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.imageGreat.R
import com.gyf.immersionbar.ViewUtils

/**
 * 底部编辑栏
 */
class HandleImgActionView constructor(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    /**
     * Tiles per row. Space views are not counted toward it.
     */
    var col = 3
    /**
     * Tile side length in dp, turned into pixels for each tile.
     */
    var imgSize  = 87f
    var listener: HandleImgListener? = null
    private val items: MutableList<HandleImgActionBean> = ArrayList()
    /**
     * Rows of an earlier call are replaced, as items keeps only the new list.
     */
    fun setData(data: List<HandleImgActionBean>) {
        items.clear()
        items.addAll(data)
        removeAllViews()
        data.forEach {
            var line: LinearLayout? = null
            // The first row gets no top padding. Each later row gets 10dp of top padding.
            if (childCount <= 0) {
                line = LinearLayout(context).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }
                addView(line)
            } else {
                line = getChildAt(childCount - 1) as LinearLayout
            }

            // Counts only tiles, because Space views are subtracted.
            var lineViewSize = line!!.childCount
            (0..<line.childCount).forEach { i ->
                val childAt = line.getChildAt(i)
                if (childAt is Space) {
                    lineViewSize--
                }
            }
            // Trace with col 3: the first three items give the row [T,S,T,S,T], and the fourth
            // item, seeing 3 tiles, starts a new row.
            if (lineViewSize >= col) {
                line = LinearLayout(context).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    setPadding(0, ViewUtils.dp2px(context, 10f), 0, 0)
                }
                addView(line)
            }

            val imgView = RoundedImageView(context)
            imgView.setBorderColor(ResourceHelper.getColorCompat(R.color.violet_6c73));
            imgView.setRadius(ViewUtils.dp2px(context, 8f))
            imgView.setBorderWidth(ViewUtils.dp2px(context, 4f))
            // Alpha 0 hides the border. Selection is shown by setting alpha back to 1.
            imgView.setBorderAlpha(0f)
            val size = ViewUtils.dp2px(context, imgSize)
            val lp = LayoutParams(size, size)
            imgView.setLayoutParams(lp)
            imgView.setImageResource(it.imgRes)
            line.addView(imgView)

            lineViewSize = line.childCount
            (0..<line.childCount).forEach { i ->
                val childAt = line.getChildAt(i)
                if (childAt is Space) {
                    lineViewSize--
                }
            }
            // A Space follows each tile until the row holds col tiles. A full row therefore has
            // spaces between its tiles, and a partial row ends with one.
            if (lineViewSize < col) {
                // 添加占位布局
                val space = Space(context).apply {
                    var lp = LayoutParams(0, LayoutParams.WRAP_CONTENT)
                    lp.weight = 1f
                    layoutParams = lp
                }
                line.addView(space)
            }
            ViewUtils.click(imgView) {
                // 清除其它项的选中边框，选中当前项
                for (i in 0 until childCount) {
                    // The cast holds because setData adds only LinearLayout rows as direct
                    // children.
                    val row = getChildAt(i) as LinearLayout
                    for (j in 0 until row.childCount) {
                        val child = row.getChildAt(j)
                        if (child is RoundedImageView) {
                            child.setBorderAlpha(0f)
                        }
                    }
                }
                imgView.setBorderAlpha(1f)
                listener?.onActionSelected(it)
            }
        }
        // Without a listener no tile starts selected and no bean is reported.
        listener ?: return
        // 选中第一项，并把第一项数据回调给监听
        val lineSize = childCount
        (0..<lineSize).forEach { i ->
            val line = getChildAt(i) as LinearLayout
            (0..<line.childCount).forEach { j ->
                val imgChild = line.getChildAt(j)
                // The first tile found is the first item's tile. return ends setData, so only that
                // one tile is highlighted.
                if (imgChild is RoundedImageView) {
                    imgChild.setBorderAlpha(1f)
                    if (items.size > 0) {
                        listener?.onActionSelected(items[0])
                    }
                    return
                }
            }
        }
    }

}
