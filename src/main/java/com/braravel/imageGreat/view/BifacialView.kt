/*
 * Draws two drawables that share the view's full bounds, clipping each to its side of a split at
 * divider times the width. Touch changes only the divider, and each change just invalidates, so
 * onDraw recomputes the split. Setting a drawable also asks for a new layout, because onMeasure
 * can take the height from the drawable's proportions. Setting a label or the arrow only redraws.
 */
package com.braravel.imageGreat.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Before/after view: the left drawable shows left of a vertical divider and the right drawable
 * right of it, both drawn over the whole view. A finger moves the divider; the arrow image sits
 * on the divider and the two labels sit in the bottom corners.
 */
class BifacialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var drawableLeft: Drawable? = null
    private var drawableRight: Drawable? = null
    private var arrow: Bitmap? = null
    private var leftText: String? = null
    private var rightText: String? = null
    /** Divider position as a fraction of the width, 0.5 until the user moves it. */
    private var divider = 0.5f
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = dp(2f)
    }
    /**
     * The black shadow keeps the white labels visible over light parts of the picture.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = dp(12f)
        setShadowLayer(dp(1f), 0f, 0f, Color.BLACK)
    }

    fun setDrawableLeft(drawable: Drawable?) {
        drawableLeft = drawable
        requestLayout()
        invalidate()
    }

    fun setDrawableRight(drawable: Drawable?) {
        drawableRight = drawable
        requestLayout()
        invalidate()
    }

    fun setLeftText(text: String?) {
        leftText = text
        invalidate()
    }

    fun setRightText(text: String?) {
        rightText = text
        invalidate()
    }

    fun setArrowImage(resources: Resources, resId: Int) {
        arrow = BitmapFactory.decodeResource(resources, resId)
        invalidate()
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    /** Without an exact height the view takes the left drawable's aspect ratio. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The left drawable decides the proportions; the right one is used only when no left
        // drawable is set.
        val d = drawableLeft ?: drawableRight
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && d != null
            && d.intrinsicWidth > 0 && d.intrinsicHeight > 0
        ) {
            // Multiplying before dividing keeps the integer result close: a width of 1080 with an
            // 800x600 drawable gives 1080*600/800 = 810, which resolveSize then limits by any
            // AT_MOST bound.
            val height = width * d.intrinsicHeight / d.intrinsicWidth
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val splitX = width * divider
        drawableLeft?.let {
            canvas.save()
            canvas.clipRect(0f, 0f, splitX, height.toFloat())
            // Both drawables get the full bounds so their pixels line up across the divider; only
            // the clip decides which one shows, and a drawable of another aspect ratio is
            // stretched.
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
            canvas.restore()
        }
        drawableRight?.let {
            canvas.save()
            canvas.clipRect(splitX, 0f, width.toFloat(), height.toFloat())
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
            canvas.restore()
        }
        canvas.drawLine(splitX, 0f, splitX, height.toFloat(), dividerPaint)
        arrow?.let {
            // Centres the arrow on the divider in both directions, drawn unscaled at its decoded
            // size.
            canvas.drawBitmap(it, splitX - it.width / 2f, (height - it.height) / 2f, null)
        }
        val margin = dp(8f)
        leftText?.let { canvas.drawText(it, margin, height - margin, textPaint) }
        rightText?.let {
            canvas.drawText(it, width - margin - textPaint.measureText(it), height - margin, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Before layout the width is 0, and this check skips the division.
                if (width > 0) {
                    // The touch x becomes a fraction clamped to the view: x 270 on a width of 1080
                    // gives 0.25, and a drag past either edge pins the divider at 0 or 1.
                    divider = (event.x / width).coerceIn(0f, 1f)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Consuming every event, ACTION_DOWN included, keeps the following MOVE events coming to
        // this view.
        return true
    }
}
