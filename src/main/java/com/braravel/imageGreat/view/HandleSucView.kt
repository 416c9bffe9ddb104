/*
 * Shows a processed image with a hold-to-compare control. While a finger stays on
 * long_press_layout, the old image and normalHint replace the new image and pressedHint; release
 * or cancel switches back. showImages loads both bitmaps and hints and picks the display mode.
 * With fitXy, the new image is drawn through one shared matrix: the handler first translates it to
 * center the bitmap once the view has a size, and later drags pan it further. showImages and
 * onDetachedFromWindow drop any centering still pending.
 */
package com.braravel.imageGreat.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.resource.ViewIds
import app.util.ResourceHelper

import com.braravel.imageGreat.R

class HandleSucView(context: Context, attributeSet: AttributeSet? = null): FrameLayout(context, attributeSet),
    View.OnTouchListener {
    /**
     * Both hints keep their values from the last showImages call in which both were non-empty.
     */
    var normalHint = "";
    var pressedHint = "";
    /**
     * Holds the last touch position of a drag, so each move can be turned into a relative offset.
     */
    var lastPoint = PointF();
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_handler_suc_view, null))
        findViewById<LinearLayout>(ViewIds.long_press_layout).setOnTouchListener(this)
    }

    private var newBitmap: Bitmap? = null
    private var matrix: Matrix = Matrix()
    /**
     * Bound to the looper of the thread that builds the view; message 1 is the only message it is
     * sent.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Clears any queued retry, so at most one centering message is waiting at a time.
            removeCallbacksAndMessages(null)
            if (newBitmap == null){
                Log.e("==``", "newBitmap为null")
                return
            }
            val width = findViewById<ImageView>(ViewIds.new_image).width
            val height = findViewById<ImageView>(ViewIds.new_image).height
            // 视图测量完成后平移矩阵使新图居中，否则延迟重试
            if (width > 0 && height > 0){
                // Centers the image by shifting it left and up by half the amount the bitmap
                // exceeds the view. For a 1000x800 bitmap in a 600x600 view, dx is 200 and dy is
                // 100. A bitmap smaller than the view gives a negative value, which is clamped to
                // 0 and leaves it at the top-left.
                var dx = (newBitmap!!.width - width)/2
                var dy = (newBitmap!!.height - height)/2
                dx = if (dx < 0) 0 else dx
                dy = if (dy < 0) 0 else dy

                val drawable = findViewById<ImageView>(ViewIds.new_image).drawable
                val w = drawable.intrinsicWidth

                // postTranslate adds to the translation the matrix holds; showImages reset it.
                matrix.postTranslate(-dx.toFloat(), -dy.toFloat())
                findViewById<ImageView>(ViewIds.new_image)?.imageMatrix = matrix
            }else{
                // Before layout the view reports a size of zero, so the check repeats every 100ms
                // until both sides are positive.
                sendEmptyMessageDelayed(1, 100)
                Log.e("==``", "${findViewById<ImageView>(ViewIds.new_image).width}   ${findViewById<ImageView>(ViewIds.new_image).height}")
            }
        }
    }

    /**
     * A null old hides the whole press area. A null new leaves new_image showing whatever it
     * showed before, and no centering is applied.
     */
    fun showImages(old : Bitmap?, new: Bitmap?, hint : String?, normalHint : String?, pressedHint : String?, fitXy : Boolean){
        // Drops any centering still pending from an earlier call, and its offsets and drags.
        handler.removeCallbacksAndMessages(null)
        matrix.reset()
        findViewById<TextView>(ViewIds.long_press_hint).text = hint
        newBitmap = new
        if (TextUtils.isEmpty(hint)){
            findViewById<TextView>(ViewIds.long_press_hint).visibility = View.GONE
        }else{
            findViewById<TextView>(ViewIds.long_press_hint).visibility = View.VISIBLE
        }

        old?.let {
            findViewById<ImageView>(ViewIds.old_image).setImageBitmap(old)
            findViewById<LinearLayout>(ViewIds.long_press_layout).visibility = View.VISIBLE
        }?: run{ findViewById<LinearLayout>(ViewIds.long_press_layout).visibility = View.GONE }
        // The new image shows first; old_image appears only while the press area is held.
        findViewById<ImageView>(ViewIds.old_image).visibility = View.GONE

        new?.let {
            findViewById<ImageView>(ViewIds.new_image).setImageBitmap(new)
        }

        // hint_tv is shown only when both hints are non-empty. It then starts with pressedHint,
        // which matches the released state in onTouch.
        if (normalHint == null || normalHint.isEmpty() || pressedHint == null || pressedHint.isEmpty()){
            findViewById<TextView>(ViewIds.hint_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(ViewIds.hint_tv).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.hint_tv).text = pressedHint
            this.normalHint = normalHint
            this.pressedHint = pressedHint
        }

        // sendEmptyMessage only queues the centering, so the MATRIX scale type set next is in
        // place before it runs. FIT_CENTER ignores the matrix.
        if (fitXy){
            handler.sendEmptyMessage(1)
            findViewById<ImageView>(ViewIds.new_image).scaleType = ImageView.ScaleType.MATRIX
            findViewById<ImageView>(ViewIds.new_image).setOnTouchListener(this)
        }else{
            findViewById<ImageView>(ViewIds.new_image).scaleType = ImageView.ScaleType.FIT_CENTER
        }


    }

    // A centring still waiting for a size ends with the view.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // The action is compared here without masking. Events from extra fingers carry other
        // action codes and change nothing.
        if (view == findViewById<LinearLayout>(ViewIds.long_press_layout)){
            when(event?.action){
                MotionEvent.ACTION_DOWN -> {
                    findViewById<ImageView>(ViewIds.old_image).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.new_image).visibility = View.GONE
                    findViewById<TextView>(ViewIds.hint_tv).text = normalHint
                    findViewById<TextView>(ViewIds.hint_tv).setBackgroundResource(R.drawable.bg_gary_e8e8_30)
                    findViewById<TextView>(ViewIds.hint_tv).setTextColor(ResourceHelper.getColorCompat(R.color.gray_9999))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    findViewById<ImageView>(ViewIds.old_image).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.new_image).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.hint_tv).text = pressedHint
                    findViewById<TextView>(ViewIds.hint_tv).setBackgroundResource(R.drawable.bg_violet_6c63_30)
                    findViewById<TextView>(ViewIds.hint_tv).setTextColor(ResourceHelper.getColorCompat(R.color.white))
                }
            }
        }else{
            // Masking drops the pointer index bits. event.x and event.y read the first pointer.
            when (event!!.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> lastPoint.set(event.x, event.y)
                MotionEvent.ACTION_MOVE -> {
                    val curX =event.x
                    val curY =event.y
                    // 计算移动量
                    val dx = curX - lastPoint.x
                    val dy = curY - lastPoint.y

                    // 应用新的移动量
                    matrix.postTranslate(dx, dy)

                    // 更新上一次的触摸位置
                    lastPoint.set(curX, curY)
                }
            }

            // 根据控件类型设置新矩阵
            if (view is ImageView) {
                view.imageMatrix = matrix
            }
        }
        // Returning true consumes the down event, which is what keeps the move and up events
        // arriving.
        return  true
    }
}
