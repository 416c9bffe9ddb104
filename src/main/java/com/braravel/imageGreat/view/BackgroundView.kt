/*
 * Shows a row of color swatches and marks one as selected with a border. setColors rebuilds the
 * row from color resource ids, gives each swatch a bitmap from createColorBitmap and a
 * BackgroundTapAction, and leaves every border hidden. setPosition shows the green border on the
 * swatch at one child index only, and resetBorders hides all of them. data holds the same ids in
 * swatch order, so an index into data matches a swatch.
 */
package com.braravel.imageGreat.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import app.resource.ViewIds
import app.callback.ProgressCallback
import app.imageview.BackgroundTapAction
import app.util.ResourceHelper
import com.gyf.immersionbar.ViewUtils

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.imageGreat.R

class BackgroundView(context : Context, attributeSet : AttributeSet) : FrameLayout(context, attributeSet){
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_chose_background, null))
    }
    var listener : ProgressCallback? = null
    var data : MutableList<Int> = ArrayList()

    /**
     * The child index equals the index in the list passed to setColors, because only swatches are
     * added. For colors [a, b, c], setPosition(1) borders b and clears a and c. An out-of-range
     * position clears all of them.
     */
    fun setPosition(position: Int){
        val count = findViewById<LinearLayout>(ViewIds.view_layout).childCount
        for (i in 0 until count){
            val child = findViewById<LinearLayout>(ViewIds.view_layout).getChildAt(i)
            if (child is RoundedImageView){
                if (i == position){
                    Log.e("==``", "$i-----")
                    child.setBorderAlpha(1f)
                }else{
                    Log.e("==``", "$i++++++++++")
                    child.setBorderAlpha(0f)
                }
            }
        }
    }

    /**
     * Swatches replace those of an earlier call, as data keeps only the new list.
     */
    fun setColors(data : List<Int>){
        this.data.clear()
        this.data.addAll(data)
        findViewById<LinearLayout>(ViewIds.view_layout).removeAllViews()
        data.forEach {
            val image = RoundedImageView(context)
            // Each swatch is 25dp square with a 25dp gap on its left, including the first swatch.
            image.layoutParams =LinearLayout.LayoutParams(ViewUtils.dp2px(context, 25f), ViewUtils.dp2px(context, 25f)).apply{  leftMargin = ViewUtils.dp2px(context, 25f)}
            image.setRadius(ViewUtils.dp2px(context, 3f))
            image.setBorderAlpha(0f)
            image.setBorderWidth(ViewUtils.dp2px(context, 3f))
            image.setBorderColor(ResourceHelper.getColorCompat(R.color.green_38b3))
            image.setImageBitmap(createColorBitmap(ViewUtils.dp2px(context, 40f), ViewUtils.dp2px(context, 40f), it))
            findViewById<LinearLayout>(ViewIds.view_layout).addView(image)
            ViewUtils.click(image, BackgroundTapAction(this, image, it))
        }

        // No swatch starts selected; a caller must call setPosition to mark one.
        resetBorders()
    }

    /**
     * color is a color resource id, not an ARGB value. It is resolved here, and every pixel of the
     * new bitmap is filled with it.
     */
    fun createColorBitmap(width: Int, height: Int, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(ResourceHelper.getColorCompat(color))
        return bitmap
    }

    fun resetBorders(){
        val count = findViewById<LinearLayout>(ViewIds.view_layout).childCount
        for (i in 0 until count){
            val child = findViewById<LinearLayout>(ViewIds.view_layout).getChildAt(i)
            if (child is RoundedImageView){
                child.setBorderAlpha(0f)
            }
        }
    }

}
