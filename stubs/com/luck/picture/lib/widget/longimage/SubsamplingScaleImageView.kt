// Stand-in for PictureSelector 2.x's copy of SubsamplingScaleImageView: shows a (long) bitmap scaled to the
// view's width, with drag to pan, pinch and double tap to zoom, as far as the settings allow.
package com.luck.picture.lib.widget.longimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * Unlike the library's class, which extends View, this stub extends ImageView and draws the whole
 * bitmap through the image matrix.
 */
class SubsamplingScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    private var quickScaleEnabled = true
    private var zoomEnabled = true
    private var panEnabled = true
    private var doubleTapZoomDuration = 500
    private var minimumScaleType = SCALE_TYPE_CENTER_INSIDE
    private var doubleTapZoomDpi = 160
    private var bitmap: Bitmap? = null
    private var pendingState: ImageViewState? = null
    private val drawMatrix = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!zoomEnabled) return false
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!panEnabled) return false
            drawMatrix.postTranslate(-distanceX, -distanceY)
            clampAndApply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Unlike the library, where a double tap still zooms when quick scale is off, this
            // stub needs quickScaleEnabled for it and has no double-tap-and-drag zoom.
            if (!zoomEnabled || !quickScaleEnabled) return false
            val current = currentScale()
            val fit = fitScale()
            val target = if (current > fit * 1.01f) fit else doubleTapScale()
            zoomBy(target / current, e.x, e.y)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setQuickScaleEnabled(enabled: Boolean) {
        quickScaleEnabled = enabled
    }

    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
    }

    fun setPanEnabled(enabled: Boolean) {
        panEnabled = enabled
    }

    /**
     * The value is stored and never read: a double tap here jumps straight to its scale, while the
     * library animates the zoom over this duration.
     */
    fun setDoubleTapZoomDuration(durationMs: Int) {
        doubleTapZoomDuration = durationMs.coerceAtLeast(0)
    }

    /** 1 centre inside, 2 centre crop (fill the width for a long picture), 3 custom, 4 start */
    fun setMinimumScaleType(scaleType: Int) {
        minimumScaleType = scaleType
        resetMatrix()
    }

    /** The density at which a double tap shows the picture (dpi of its pixels). */
    fun setDoubleTapZoomDpi(dpi: Int) {
        doubleTapZoomDpi = dpi
    }

    /** Shows the bitmap, fitted as the minimum scale type asks. */
    fun setImage(source: ImageSource, state: ImageViewState?) {
        bitmap = source.bitmap
        pendingState = state
        setImageBitmap(source.bitmap)
        resetMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun fitScale(): Float {
        val b = bitmap ?: return 1f
        if (width == 0 || height == 0) return 1f
        val sx = width.toFloat() / b.width
        val sy = height.toFloat() / b.height
        // Custom falls through to the centre-inside fit, since this stub has no minimum scale to
        // set as the library's setMinScale does.
        return when (minimumScaleType) {
            SCALE_TYPE_CENTER_CROP -> maxOf(sx, sy)
            else -> minOf(sx, sy)
        }
    }

    private fun doubleTapScale(): Float {
        val densityDpi = resources.displayMetrics.densityDpi.toFloat()
        val scale = densityDpi / doubleTapZoomDpi.coerceAtLeast(1)
        return maxOf(scale, fitScale() * 2f)
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        drawMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    private fun resetMatrix() {
        val b = bitmap ?: return
        if (width == 0 || height == 0) return
        val state = pendingState
        // Only the scale of the state is used here; its centre and orientation are ignored, while
        // the library restores them too.
        val scale = if (state != null && state.scale > 0f) state.scale else fitScale()
        drawMatrix.reset()
        drawMatrix.postScale(scale, scale)
        val dx = (width - b.width * scale) / 2f
        val dy = if (minimumScaleType == SCALE_TYPE_CENTER_CROP || minimumScaleType == SCALE_TYPE_START) 0f
            else (height - b.height * scale) / 2f
        drawMatrix.postTranslate(dx, maxOf(dy, if (b.height * scale > height) 0f else dy))
        clampAndApply()
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val target = (currentScale() * factor).coerceIn(fitScale(), maxOf(fitScale(), doubleTapScale()) * 2f)
        val applied = target / currentScale()
        drawMatrix.postScale(applied, applied, focusX, focusY)
        clampAndApply()
    }

    private fun clampAndApply() {
        val b = bitmap ?: return
        val rect = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        drawMatrix.mapRect(rect)
        var dx = 0f
        var dy = 0f
        if (rect.width() <= width) dx = (width - rect.width()) / 2f - rect.left
        else if (rect.left > 0) dx = -rect.left
        else if (rect.right < width) dx = width - rect.right
        if (rect.height() <= height) dy = (if (minimumScaleType == SCALE_TYPE_START) 0f else (height - rect.height()) / 2f) - rect.top
        else if (rect.top > 0) dy = -rect.top
        else if (rect.bottom < height) dy = height - rect.bottom
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
    }

    companion object {
        const val SCALE_TYPE_CENTER_INSIDE = 1
        const val SCALE_TYPE_CENTER_CROP = 2
        const val SCALE_TYPE_CUSTOM = 3
        const val SCALE_TYPE_START = 4
    }
}
