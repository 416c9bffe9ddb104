/*
 * Lets the user mark areas on an image and sends that image and those areas off for removal, then
 * shows a before/after comparison. start() stores the bitmap in the companion's sharedBitmap and
 * puts the type in the intent before launching. initView() displays the bitmap and polls through
 * sizeWaitHandler until the sticker view has a size, then fits the view to the bitmap's
 * dimensions. startProcess() checks login and, unless paid, the gold balance, then configures a
 * WatermarkPresenter, writes the bitmap to a PNG and passes its path with the sticker items.
 * showComparison(), the ComparisonView callback, opens the result screen and closes this one.
 */
package com.braravel.imageGreat.ui.handle

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resource.ViewIds
import app.db.user.UserManager
import app.dialog.CoinInsufficientDialog
import app.eventbus.EventBusBean
import app.update.WatermarkPresenter
import app.mvp.view.ComparisonView
import app.ui.process.ImageProcessActivity
import com.braravel.imageGreat.view.sticker.StickerItem
import util.ToastUtil
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout
import com.braravel.imageGreat.view.sticker.StickerView
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashMap

class OcclusionsActivity : ImageProcessActivity(), ComparisonView {
    // Waits until the sticker view has been laid out, then fits it to the image size
    private val sizeWaitHandler: Handler = object : Handler() {
        // Pending messages are cleared first, so only one poll is ever queued. While either
        // dimension is zero or less, it retries after 300 ms. Once both are positive, the view is
        // fitted to the bitmap. With no shared bitmap, polling stops without fitting.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            removeCallbacksAndMessages(null)
            val stickerView = findBaseView(ViewIds.stickerView) as StickerView
            if (stickerView.getHeight() <= 0 || stickerView.getWidth() <= 0) {
                sendEmptyMessageDelayed(1, 300)
            } else if (sharedBitmap != null) {
                stickerView.fitToImage(sharedBitmap!!.width, sharedBitmap!!.height)
            }
        }
    }
    /**
     * Nothing happens when ensureLoggedIn returns false. When not paid and gold is below onceGold,
     * for example 2 gold against a price of 3, the insufficient-gold dialog is shown and
     * processing stops. The dialog is created once and reused on later taps.
     */
    override fun startProcess() {
        if (UserManager.getInstance(this).ensureLoggedIn(this)) {
            // 检查金币是否足够
            if (!paid) {
                if (UserManager.getInstance(this).user.gold < UserManager.getInstance(this).user.onceGold) {
                    if (insufficientGoldDialog == null) {
                        insufficientGoldDialog = CoinInsufficientDialog(this)
                    }
                    insufficientGoldDialog?.show()
                    return
                }
            }
            // The presenter is created lazily, so later taps reuse the same instance and its
            // tempFiles list.
            if (processPresenter == null) {
                processPresenter = WatermarkPresenter(this, this, this)
            }
            // A paid run uses mode 1; otherwise the mode is 0.
            val paidMode = if (paid) 1 else 0
            val watermarkPresenter = processPresenter
            if (watermarkPresenter != null) {
                val bitmap = sharedBitmap
                // Falls back to type 103 when the launching intent carried no TYPE extra.
                val type = intent.getIntExtra("TYPE", 103)
                val stickerView = findBaseView(ViewIds.stickerView) as StickerView
                watermarkPresenter.mode = paidMode
                watermarkPresenter.view?.showLoadingDialog("正在去除")
                watermarkPresenter.processType = type
                watermarkPresenter.bitmap = bitmap
                val stickers = stickerView.stickers
                val items = ArrayList<StickerItem>()
                // Only non-null entries of the sticker map are passed on as removal areas.
                for (key in stickers.keys) {
                    val item = stickers[key]
                    if (item != null) {
                        items.add(item)
                    }
                }
                if (stickers.size > 0) {
                    // Save the source image to a temporary PNG before removing the selected areas
                    // The file name is the current time in milliseconds, for example
                    // filesDir/<millis>.png. The path is recorded in tempFiles before the file is
                    // written.
                    watermarkPresenter.outputPath = "${MyApp.instance?.filesDir}/${System.currentTimeMillis()}.png"
                    watermarkPresenter.tempFiles.add(watermarkPresenter.outputPath!!)
                    val file = File(watermarkPresenter.outputPath)
                    // Any file already at that path is removed, so the PNG is written fresh.
                    if (file.exists()) {
                        file.delete()
                    }
                    val stream = FileOutputStream(file)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    watermarkPresenter.bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                    stream.close()
                    watermarkPresenter.removeWatermark(this, watermarkPresenter.outputPath!!, 0, items, stickerView)
                } else {
                    watermarkPresenter.view?.dismissLoadingDialog()
                    val app = MyApp.instance
                    if (app != null && !TextUtils.isEmpty("请选择有效去除区域")) {
                        ToastUtil.show(app, "请选择有效去除区域", Handler(Looper.getMainLooper()))
                    }
                    watermarkPresenter.deleteTempFiles()
                }
            }
        }
    }
    /**
     * Passes the original and result bitmaps, the three labels and the type to the result screen.
     * It then finishes, so Back does not return to this editor.
     */
    override fun showComparison(resultBitmap: Bitmap?, oldBitmap: Bitmap?, type: Int) {
        HandleSucActivity.LAUNCHER.start(this, oldBitmap, resultBitmap, null, "去除前","去除后","去除完成", type)
        finish()
    }
    companion object {
        /**
         * Static hand-off between start() and the new activity. It is read by initView(),
         * sizeWaitHandler and startProcess().
         */
        var sharedBitmap: Bitmap? = null
        fun start(
            activity: Activity,
            bitmap: Bitmap,
            type: Int
        ) {
            sharedBitmap = bitmap
            val intent = Intent(activity, OcclusionsActivity::class.java)
            intent.putExtra("TYPE", type)
            activity.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_occlusions
    }
    override fun initView() {
        super.initView()
        applyImmersiveBar(findBaseView(ViewIds.title_layout) as TitleLayout, true)
        val titleLayout = findBaseView(ViewIds.title_layout) as TitleLayout
        titleLayout.setActivity(this)
        // 设置贴纸
        val stickerView = findBaseView(ViewIds.stickerView) as StickerView
        //配置其他
        stickerView.maxStickers = 10   //最大贴纸数量
        // 设置图片
        val iv = findBaseView(ViewIds.image) as ImageView
        iv.setImageBitmap(sharedBitmap)
        // Starts the size poll, because the sticker view may not be laid out yet while initView()
        // runs.
        sizeWaitHandler.sendEmptyMessage(1)
        priceText = findBaseView(ViewIds.once_coin) as TextView
        balanceText = findBaseView(ViewIds.now_coin) as TextView
        // Called only after priceText and balanceText are assigned, with event code 50.
        onMessageEvent(EventBusBean(50))
        val next =  findBaseView(ViewIds.occlusions_next_iv) as ImageView
        com.gyf.immersionbar.ViewUtils.click(next) {
            startProcess()
        }
    }
    /**
     * Caches findViewById results by id in a lazily created map. A cached null counts as a miss,
     * so that id is looked up again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun findBaseView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
