/*
 * Builds a vertical instruction page by appending rows as properties are assigned or add methods
 * are called: titles, gray statement text, centered step images, hint lines, a pair of captioned
 * images, and a BifacialView comparison. Each setter and add method appends a new child at the
 * bottom, so the order of calls is the order on screen. Assigning a property twice adds two rows
 * rather than replacing one. Most rows get a 10dp top margin through setMargin.
 */
package com.braravel.imageGreat.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.resource.ViewIds
import app.util.ResourceHelper
import com.gyf.immersionbar.ViewUtils

import com.braravel.imageGreat.R

class ArtificaialView (context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet){
    init {
        orientation = VERTICAL

    }

    /**
     * Sets only the top margin to 10dp, leaving width, height and the other margins as the
     * LinearLayout assigned them.
     */
    private fun setMargin(params: LinearLayout.LayoutParams) {
        params.topMargin = ViewUtils.dp2px(context, 10f)
    }

    var title: String = ""
        set(str) {
        // The row is inflated with no parent, so it has no layout params until addView gives it
        // the LinearLayout's defaults. That is why addView must come before setMargin's cast;
        // swapping the two would cast null.
        val view = LayoutInflater.from(context).inflate(R.layout.item_artificial_title, null)
        addView(view)
        view.findViewById<TextView>(R.id.hint_title).setText(str)
        setMargin(view.layoutParams as LayoutParams)
    }

    var statement: String = ""
        set(str) {
        val textView=TextView(context)
        addView(textView)
        textView.setTextColor(ResourceHelper.getColorCompat(R.color.gray_6666))
        // The size unit is pixels, so the dp2px result is applied as it is and not scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1f * ViewUtils.dp2px(context, 14f))
        textView.text=str
        setMargin(textView.layoutParams as LayoutParams)
    }

    var step: Int = 0
        set(res) {
        // res is a drawable resource id. The image sits in its own full-width row whose gravity
        // centers it horizontally, fixed at 262dp wide with its height taken from its content.
        val  linearLayout= LinearLayout(context)
        val layoutParams=LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        setMargin(layoutParams)
        linearLayout.layoutParams=layoutParams
        linearLayout.gravity=Gravity.CENTER
        addView(linearLayout)


        val imageView= ImageView(context)
        val imageLayoutParams=LayoutParams(ViewUtils.dp2px(context, 262f),LayoutParams.WRAP_CONTENT)
        imageView.layoutParams=imageLayoutParams
        linearLayout.addView(imageView)
        imageView.setImageResource(res)
    }

    var hintList: List<String> = emptyList()
        set(data) {
        // Adds one inflated hint row per string, in list order. An empty list adds nothing, and
        // these rows get no top margin.
        data.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.item_handle_img_hint, null)
            addView(view)
            val tv: TextView = view.findViewById(ViewIds.hint_title)
            tv.setText(it)

        }
    }

    /**
     * Adds one row with two captioned images: res01 with leftStr on the left, and res02 with
     * rightStr on the right.
     */
    fun addImageStateView(res01: Int,res02: Int,leftStr:String,rightStr:String){
        val view= LayoutInflater.from(context).inflate(R.layout.item_artificial_img_state, null)
        addView(view)
        view.findViewById<ImageView>(R.id.image_left).setImageResource(res01)
        view.findViewById<ImageView>(R.id.image_right).setImageResource(res02)
        view.findViewById<TextView>(R.id.left_hint).text=leftStr
        view.findViewById<TextView>(R.id.right_hint).text=rightStr
        setMargin(view.layoutParams as LayoutParams)
    }

    /**
     * res01 and res02 are drawable resource ids, resolved here before they are handed to the
     * BifacialView along with the fixed arrow image and both captions.
     */
    fun addBifacialView(res01: Int,res02: Int,leftText:String,rightText:String){
        val view= LayoutInflater.from(context).inflate(R.layout.item_artificial_bifacial, null)
        addView(view)
        val bifacialView=view.findViewById<BifacialView>(R.id.bv)
        bifacialView.setArrowImage(resources,R.mipmap.repair_arrow)
        bifacialView.setDrawableLeft(ResourceHelper.getDrawableCompat(res01))
        bifacialView.setDrawableRight(ResourceHelper.getDrawableCompat(res02))
        bifacialView.setLeftText(leftText)
        bifacialView.setRightText(rightText)

        setMargin(view.layoutParams as LayoutParams)
    }

}
