/*
 * Crop screen. The caller passes the bitmap through the companion field sharedBitmap, and CutView
 * lets the user drag a free-ratio crop rectangle over the displayed image. On confirm, the
 * rectangle is scaled from display coordinates to bitmap pixels, clamped to the bitmap, and the
 * cut bitmap is stored in ImageProcessActivity.originalBitmap before returning RESULT_OK. The
 * handler polls every 300 ms until CutView has a size, then fits it to the real bitmap dimensions.
 * The result intent carries no data, so callers must read originalBitmap.
 */
package com.braravel.imageGreat.ui.handle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import app.base.ui.BaseActivity
import app.ui.process.ImageProcessActivity
import app.util.ToastRunnable
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout
import com.braravel.imageGreat.view.sticker.CutView

class CutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_cut

    companion object LAUNCHER {
        /**
         * Set by start before launch and read by initView and the handler; launching without start
         * leaves nothing to show or crop.
         */
        var sharedBitmap: Bitmap? = null

        fun start(activity: Activity, bitmap: Bitmap, requestCode: Int, isIdCard: Boolean, maxSize: Long) {
            sharedBitmap = bitmap
            Intent(activity, CutActivity::class.java).apply {
                putExtra("HAVE_MAX_SIZE",isIdCard)
                // Read back in initView; when absent, MAX_SIZE falls back to 640000.
                putExtra("MAX_SIZE",maxSize)
            }.let {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    var maxSize = 640000L
    override fun initView() {
        val isIdCard = intent.getBooleanExtra("HAVE_MAX_SIZE", false)
        maxSize = intent.getLongExtra("MAX_SIZE", 640000L)
        // Free aspect ratio; the crop view's minArea takes the MAX_SIZE value.
        findViewById<CutView>(R.id.stickerView).keepRatio=false
        findViewById<CutView>(R.id.stickerView).minArea=maxSize
        applyImmersiveBar(findViewById<TitleLayout>(R.id.title_layout),true)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<ImageView>(R.id.image).setImageBitmap(sharedBitmap)
        // Starts the polling loop that waits for CutView layout.
        handler.sendEmptyMessage(1)
        com.gyf.immersionbar.ViewUtils.click(findViewById<TitleLayout>(R.id.title_layout).getNextIv()) {
            sharedBitmap?.let {bitmap ->
                val cropRect = findViewById<CutView>(R.id.stickerView).cropRect
                // With no crop rectangle, only a toast is shown and no result is set, so the
                // screen stays open for another try.
                if (cropRect == null) {
                    this@CutActivity.let { context ->
                        "请选择裁剪区域".takeIf { msg -> !TextUtils.isEmpty(msg) }
                            ?.let { msg -> Handler(Looper.getMainLooper()).post(ToastRunnable(context, msg)) }
                    }
                    return@let
                } else {
                    /**裁剪宽度*/
                    var width = cropRect.width() * findViewById<CutView>(R.id.stickerView).imageWidth / findViewById<CutView>(R.id.stickerView).displayWidth
                    /**裁剪高度*/
                    var height = cropRect.height() * findViewById<CutView>(R.id.stickerView).imageHeight / findViewById<CutView>(R.id.stickerView).displayHeight
                    //图片实际位置
                    var startX = cropRect.left * findViewById<CutView>(R.id.stickerView).imageWidth / findViewById<CutView>(R.id.stickerView).displayWidth
                    var startY =  cropRect.top * findViewById<CutView>(R.id.stickerView).imageHeight/ findViewById<CutView>(R.id.stickerView).displayHeight
                    // Negative origins are clamped to 0 first, so the edge checks below trim width
                    // and height against the clamped start.
                    if (startX < 0) startX =0f
                    if (startY < 0) startY =0f
                    /*防止图片截取区域超过图片尺寸*/if(startX+width>bitmap.width){
                        width = bitmap.width-startX
                    }
                    /*防止图片截取区域超过图片尺寸*/if(startY+height>bitmap.height){
                        height = bitmap.height-startY
                    }
                    // toInt truncates any fractional pixel values.
                    ImageProcessActivity.originalBitmap = Bitmap.createBitmap(bitmap, startX.toInt(), startY.toInt(), width.toInt(), height.toInt())
                }
                // The crop travels through originalBitmap, not this intent.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Dropping pending messages keeps only one poll in flight.
            removeCallbacksAndMessages(null)
            // A zero size means CutView is not laid out yet, and fitToImage is deferred until it
            // is.
            if (findViewById<CutView>(R.id.stickerView).height > 0 && findViewById<CutView>(R.id.stickerView).width > 0) {
                sharedBitmap?.let {
                    /*图片尺寸为实际尺寸*/
                    findViewById<CutView>(R.id.stickerView).fitToImage(it.width, it.height)
                }
            } else {
                sendEmptyMessageDelayed(1, 300)
            }
        }
    }
}
