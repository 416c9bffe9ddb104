/*
 * Lets the user pick a solid background color. When the inherited image processing returns a
 * result, it lays that result over a bitmap filled with the chosen color and hands both images to
 * HandleSucActivity as a before/after pair. The start function puts the source bitmap in
 * ImageProcessActivity.defaultBitmap before launching. BackgroundView reports picks through
 * onProgress, which overwrites backgroundColor, and showComparison reads that field when the
 * result arrives.
 */
package com.braravel.imageGreat.ui.handle

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.TextView
import app.callback.ProgressCallback
import app.eventbus.EventBusBean
import app.ui.process.ImageProcessActivity
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.BackgroundView
import com.braravel.imageGreat.view.TitleLayout

class ChoiceBackgroundActivity : ImageProcessActivity(), ProgressCallback {
    /**
     * Palette handed to BackgroundView, rebuilt in initView with three color resource ids.
     */
    val selectedColors: MutableList<Int> = arrayListOf()

    /**
     * Holds whatever value onProgress last received; initView resets it to the second palette
     * entry.
     */
    var backgroundColor = R.color.white

    override fun getLayoutId(): Int = R.layout.activity_choice_background

    /**处理成功，叠加背景色后展示前后对比*/
    override fun showComparison(resultBitmap: Bitmap?, oldBitmap: Bitmap?, type: Int) {
        // A null result returns without finishing, so the screen stays open.
        resultBitmap ?: return
        /**换背景后的*/
        val result = findViewById<BackgroundView>(R.id.background_view).createColorBitmap(resultBitmap.width, resultBitmap.height, backgroundColor)
        if (result != null) {
            val canvas = Canvas(result)
            // Transparent pixels of the result let the background color show through.
            canvas.drawBitmap(resultBitmap, 0f, 0f, null)
            canvas.save()
            canvas.restore()
            // Only reached when the color bitmap was created; otherwise the activity stays open.
            HandleSucActivity.start(this, oldBitmap, result, null, "更换前", "更换后", "更换完成", type)
            finish()
        }
    }

    companion object LAUNCHER {

        fun start(context: Context, oldBitmap: Bitmap, type: Int) {
            /**换背景前的*/
            ImageProcessActivity.defaultBitmap = oldBitmap
            context.startActivity(Intent(context, ChoiceBackgroundActivity::class.java).apply { putExtra("TYPE", type) })
        }
    }

    override fun onProgress(progress: Int) {
        backgroundColor = progress
    }

    override fun initView() {
        super.initView()
        MyApp.trackEvent(this, "background")
        setupLayout(findViewById<TitleLayout>(R.id.title_layout),false)
        setNextView(findViewById<ImageView>(R.id.save))
        setCut(findViewById<TextView>(R.id.cut))
        priceText = findViewById<TextView>(R.id.once_coin)
        balanceText = findViewById<TextView>(R.id.now_coin)
        imageView = findViewById<ImageView>(R.id.image)
        onMessageEvent(EventBusBean(50))
        showImage()
        // Routes color picks from BackgroundView to onProgress.
        findViewById<BackgroundView>(R.id.background_view).listener = this
        selectedColors.clear()
        selectedColors.add(R.color.white)
        selectedColors.add(R.color.blue_438e)
        selectedColors.add(R.color.red_e55d)
        findViewById<BackgroundView>(R.id.background_view).setColors(selectedColors)
        // Selecting position 1 and then assigning selectedColors[1] keep the view's selection and
        // backgroundColor on the same color.
        findViewById<BackgroundView>(R.id.background_view).setPosition(1)
        backgroundColor = selectedColors[1]
    }
}
