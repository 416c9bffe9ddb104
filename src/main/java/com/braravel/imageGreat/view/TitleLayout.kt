/*
 * Builds a title bar from XML attributes. init reads the TitleLayout styleable values, inflates
 * layout_title and applies them to its child views. The setters change those same views later by
 * id. The back icon finishes the Activity given to setActivity, and until that call a back tap
 * does nothing.
 */
package com.braravel.imageGreat.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ViewIds
import app.util.ResourceHelper
import com.braravel.imageGreat.R

class TitleLayout constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        // attrs may be null, and then every get call below returns the default given to it.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout)
        val titleColor =
            typedArray.getColor(R.styleable.TitleLayout_title_text_color, Color.WHITE)
        val text =
            typedArray.getString(R.styleable.TitleLayout_title_text)
        val backRes =
            typedArray.getResourceId(
                R.styleable.TitleLayout_title_back_icon,
                R.mipmap.icon_common_back
            )
        val titleBgColor =
            typedArray.getColor(
                R.styleable.TitleLayout_title_bg_color,
                ResourceHelper.getColorCompat(R.color.transparent)
            )
        val isShowNextText =
            typedArray.getBoolean(R.styleable.TitleLayout_title_show_next_text, false)
        val isShowNextIv =
            typedArray.getBoolean(R.styleable.TitleLayout_title_show_next_icon, false)
        val nextIvRes =
            typedArray.getResourceId(
                R.styleable.TitleLayout_title_next_icon,
                R.mipmap.icon_cut_next
            )
        // Recycled only after the last read, because reading a recycled TypedArray throws.
        typedArray.recycle()
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_title, null)
        addView(rootView)
        rootView.findViewById<TextView>(ViewIds.titleTv).text = text
        rootView.findViewById<ImageView>(ViewIds.back).setImageResource(backRes)
        rootView.findViewById<TextView>(ViewIds.titleTv).setTextColor(titleColor)
        rootView.findViewById<FrameLayout>(ViewIds.title_bar)
            .setBackgroundColor(titleBgColor)
        // The container is shown when either option is on. For example, text on and icon off gives
        // next_layout visible, next visible and next_iv gone.
        rootView.findViewById<LinearLayout>(ViewIds.next_layout).visibility =
            if (isShowNextText || isShowNextIv) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(ViewIds.next).visibility =
            if (isShowNextText) View.VISIBLE else View.GONE
        rootView.findViewById<ImageView>(ViewIds.next_iv).visibility =
            if (isShowNextIv) View.VISIBLE else View.GONE
        // The icon is set even when it is hidden, so a caller can show it later through getNextIv
        // without setting the image again.
        rootView.findViewById<ImageView>(ViewIds.next_iv).setImageResource(nextIvRes)
        // activity is read when the tap happens, not here. So setActivity can be called after
        // construction.
        findViewById<ImageView>(ViewIds.back).setOnClickListener { activity?.finish() }
    }

    private var activity: Activity? = null
    fun setActivity(activity: Activity?) { this.activity = activity }
    fun setBackRes(backRes: Int) {
        findViewById<ImageView>(ViewIds.back)?.setImageResource(backRes)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(ViewIds.titleTv)?.text = title
    }
    fun setBackgorund(bgColor: Int) {
        findViewById<FrameLayout>(ViewIds.title_bar)?.setBackgroundColor(bgColor)
    }

    /**
     * Returns the live view, so callers can attach click listeners or change its text.
     */
    fun getNextBtn() = findViewById<TextView>(ViewIds.next)
    fun getNextIv() = findViewById<ImageView>(ViewIds.next_iv)

    fun setShowNext(isShow : Boolean){
        // Only the text view changes. If both show attributes were false, next_layout stays GONE
        // and the text still cannot be seen.
        findViewById<TextView>(ViewIds.next).visibility = if(isShow) View.VISIBLE else View.GONE

    }
}
