/*
 * Runs two image pipelines for a comparison screen. saveBitmap writes the chosen bitmap to a PNG
 * on a worker thread and uploads it. showUploadTokens then sends the upload key for processing,
 * and ProcessCallback fetches the result through ImageDownloadTask. removeWatermark instead chains
 * one FFmpeg delogo pass per sticker, feeding each output PNG into the next pass.
 * RemoveLogoListener ends the chain by saving through checkGoldAndSave in mode 0, or by showing
 * the comparison directly. The callbacks read processType, mode, keepSize and bitmap later, and
 * bitmap must be non-null when any result is shown.
 */
package app.update

import Jni.FFmpegCmd
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.eventbus.EventBusBean
import com.braravel.imageGreat.view.sticker.StickerItem
import app.mvp.view.ComparisonView
import app.mvp.view.UploadView
import app.net.ApiClient
import app.net.base.BaseCallback
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.mvp.modle.HanderImageBean
import com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem
import com.braravel.imageGreat.mvp.requestbody.RequestHanderImageBody
import com.braravel.imageGreat.view.sticker.StickerView
import x.eventbus.EventBus
import sdk.FFmpegCallbackWrapper
import sdk.RemoveLogoCallback
import util.ToastUtil
import java.io.File
import java.io.FileOutputStream
import kotlin.math.sqrt

class WatermarkPresenter(
    var view: ComparisonView?,
    var lifecycleOwner: LifecycleOwner,
    var context: Context
) : UploadView {
    /**
     * Created on the main thread at the first upload and reused after that.
     */
    private var uploader: Uploader? = null
    /**
     * Passed to showComparison, and its remainder modulo 100 is sent as the request type, so 103
     * sends 3.
     */
    var processType: Int = 0
    var bitmap: Bitmap? = null
    /**
     * PNG written by saveBitmap; deleteTempFiles removes it.
     */
    var outputPath: String? = null
    var mode: Int = 0
    /**
     * When true, ImageDownloadTask scales the processed picture back to bitmap's width and height.
     */
    var keepSize: Boolean = false
    /**
     * Holds the output of each delogo pass in order, so the newest entry is the latest result.
     * deleteTempFiles empties it.
     */
    val tempFiles = mutableListOf<String?>()
    fun saveBitmap(
        bitmap: Bitmap?,
        processType: Int,
        progressText: String,
        mode: Int,
        fullProcess: Boolean,
        keepSize: Boolean,
        maxSize: Long
    ) {
        this.processType = processType
        this.mode = mode
        this.bitmap = bitmap
        this.keepSize = keepSize
        // A null bitmap only shows a toast and returns, before any loading dialog is opened.
        if (this.bitmap == null) {
            val app = MyApp.instance
            if (app != null && !TextUtils.isEmpty("请选择可用文件")) {
                ToastUtil.show(app, "请选择可用文件", Handler(Looper.getMainLooper()))
            }
            return
        }
        view?.showLoadingDialog(progressText)
        // File writing runs off the main thread. Only the upload call is posted back to the main
        // looper.
        Thread {
            this.bitmap?.let {
                this.outputPath =
                    "${MyApp.instance?.filesDir}/${System.currentTimeMillis()}.png"
                val file = File(outputPath)
                if (file.exists()) {
                    file.delete()
                }

                val fos = FileOutputStream(file)
                if (fullProcess) {
                    // Scale so that width * height roughly matches maxSize, keeping each side below 1600
                    var heightT = sqrt((maxSize * it.height / it.width).toDouble())
                    var widthT = it.width * heightT / it.height
                    if (heightT > 1600) {
                        widthT = 1599.0 * it.width / it.height
                        heightT = 1599.0
                    }
                    // Runs after the height cap, so a wide image is capped on its width even if
                    // the height was already lowered.
                    if (widthT > 1600) {
                        heightT = 1599.0 * it.height / it.width
                        widthT = 1599.0
                    }
                    // filter false scales without bilinear filtering.
                    val bmp = Bitmap.createScaledBitmap(it, widthT.toInt(), heightT.toInt(), false)
                    Log.e("==``", "${heightT} $widthT")
                    bmp?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } else {
                    this.bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                fos.flush()
                fos.close()

                Handler(Looper.getMainLooper()).post {
                    if (this.uploader == null) {
                        this.uploader = Uploader(this, lifecycleOwner)
                    }
                    // Uploader gets this presenter as its UploadView, and showUploadTokens and
                    // onUploadFinished are the overrides here.
                    this.uploader?.upload(this.context, listOf(outputPath!!), 1)
                }
            }
        }.start()

    }

    /**
     * Closes the loading dialog; checkGoldAndSave's error path calls it as well.
     */
    override fun onUploadFinished() {
        view?.dismissLoadingDialog()
    }

    /**
     * Runs the delogo pass for stickers[index] on inputFileName. Its listener calls this again
     * with the new output and index + 1, so index must lie within stickers.
     */
    fun removeWatermark(
        context: Context,
        inputFileName: String,
        index: Int,
        stickers: List<StickerItem>,
        stickerView: StickerView
    ) {
        val output = "${MyApp.instance?.filesDir}/${System.currentTimeMillis()}.png"
        // The output is registered before the pass runs, so cleanup after a failed pass also
        // covers it.
        tempFiles.add(output)
        // Map the sticker rectangle from view coordinates to image pixels
        val item = stickers[index]
        // Scales from the fitted view to image pixels: left 100 in a 500-wide view of a 2000-wide
        // image gives x 400.
        var x = item.rect.left * stickerView.imageWidth / stickerView.fittedWidth
        var y = item.rect.top * stickerView.imageHeight / stickerView.fittedHeight
        var w = item.rect.width() * stickerView.imageWidth / stickerView.fittedWidth
        var h = item.rect.height() * stickerView.imageHeight / stickerView.fittedHeight
        // Each side of the delogo box is at least 20 pixels.
        if (w < 20) {
            w = 20f
        }
        if (h < 20) {
            h = 20f
        }

        if (x <= 0) {
            x = 1f
        }
        // Keeps the box one pixel inside the image. For example, width 2000, w 300 and x 1800 give
        // x + w of 2100, so x becomes 1699.
        if (x + w >= stickerView.imageWidth) {
            x = stickerView.imageWidth - 1 - w
        }

        if (y <= 0) {
            y = 1f
        }
        if (y + h >= stickerView.imageHeight) {
            y = stickerView.imageHeight - 1 - h
        }

        // The command is later split on single spaces, so inputFileName and output must not
        // contain spaces. show=0 draws no outline around the area.
        val command = StringBuilder("-i ")
            .append(inputFileName).append(" -strict 2 -vf delogo=x=")
            .append(x.toInt()).append(":y=").append(y.toInt())
            .append(":w=").append(w.toInt())
            .append(":h=").append(h.toInt())
            .append(":show=0 ").append(output)
        // The listener keeps this pass's index and output, so its onComplete can start the next
        // pass.
        RemoveLogoListener(this, index, stickers, context, output, stickerView).run {
            FFmpegCmd.exec(("ffmpeg $command").split(" ").toTypedArray(), 0L, FFmpegCallbackWrapper(this))
        }
    }

    /**
     * Deletes the saved upload PNG and every delogo output, skipping null entries and missing
     * files, then empties tempFiles.
     */
    fun deleteTempFiles() {
        outputPath?.let {
            val file = File(it)
            if (file.exists() && file.isFile) {
                file.delete()
            }
        }
        this.tempFiles.forEach { it ->
            it?.let { File(it) }?.let {
                if (it.exists() && it.isFile) {
                    it.delete()
                }
            }
        }
        this.tempFiles.clear()
    }

    /**
     * Handles the end of one delogo pass. Each outcome is posted to the main looper before it
     * touches the view.
     */
    internal class RemoveLogoListener(
        private val presenter: WatermarkPresenter,
        private val index: Int,
        private val stickers: List<StickerItem>,
        private val context: Context,
        private val outputFile: String,
        private val stickerView: StickerView
    ) : RemoveLogoCallback {
        /**
         * A failed pass closes the dialog, shows a toast and deletes all outputs, which ends the
         * chain.
         */
        override fun onFailed() {
            Handler(Looper.getMainLooper()).post {
                presenter.view?.dismissLoadingDialog()
                val app = MyApp.instance
                if (app != null && !TextUtils.isEmpty("处理失败,请稍后再试")) {
                    ToastUtil.show(app, "处理失败,请稍后再试", Handler(Looper.getMainLooper()))
                }
                presenter.deleteTempFiles()
            }
        }

        override fun onComplete() {
            Handler(Looper.getMainLooper()).post {
                // While stickers remain, this pass's output becomes the input of the next pass.
                if (index < stickers.size - 1) {
                    presenter.removeWatermark(context, outputFile, index + 1, stickers, stickerView)
                } else {
                    // The newest tempFiles entry is the file the final pass wrote.
                    val bitmap = BitmapFactory.decodeFile(presenter.tempFiles[presenter.tempFiles.size - 1])
                    // Mode 0 saves through checkGoldAndSave before showing the result; any other
                    // mode shows the comparison at once.
                    if (presenter.mode == 0) {
                        presenter.checkGoldAndSave(context, bitmap)
                    } else {
                        presenter.view?.dismissLoadingDialog()
                        presenter.view?.showComparison(bitmap, presenter.bitmap!!, presenter.processType)
                    }
                    // The files are deleted right after decoding, because the bitmap already holds
                    // the result.
                    presenter.deleteTempFiles()
                }
            }
        }

        override fun onProgress(progress: Float) {
            Log.e("==``", "去水印进度" + progress)
        }
    }

    /**
     * Posts to judgeGold with no body. Any success, whatever the string, posts event 51 and shows
     * resultBitmap beside bitmap.
     */
    fun checkGoldAndSave(context: Context, resultBitmap: Bitmap) {
        ApiClient.post(
            "https://api.example/app/user/judgeGold",
            null,
            object : BaseCallback<String>(context) {
                override fun onSuccess(data: String?) {
                    EventBus.getDefault().post(EventBusBean(51))
                    view?.dismissLoadingDialog()
                    view?.showComparison(resultBitmap, bitmap!!, processType)
                }

                override fun onError() {
                    view?.dismissLoadingDialog()
                    onUploadFinished()
                }

            }
        )
    }

    /**
     * An empty success list shows a toast and closes the dialog. Otherwise local files are deleted
     * and only the first key is sent, with processType % 100 as type and mode as freeType.
     */
    override fun showUploadTokens(sucList: List<String>, errorList: List<UploadTokenBeanItem>) {
        if (sucList.isEmpty()) {
            val app = MyApp.instance
            if (app != null && !TextUtils.isEmpty("上传失败")) {
                ToastUtil.show(app, "上传失败", Handler(Looper.getMainLooper()))
            }
            view?.dismissLoadingDialog()
            return
        }
        deleteTempFiles()

        val requestBody = RequestHanderImageBody(
            quniuKey = sucList[0], type = processType % 100, freeType = mode
        )
        ApiClient.post(
            "https://api.example/app/process/imageProcess",
            requestBody,
            ProcessCallback(this, context)
        )
    }

    /**
     * Any success starts ImageDownloadTask on a new thread, because it does network I/O. A null
     * bean there only closes the dialog.
     */
    internal class ProcessCallback(val presenter: WatermarkPresenter, context: Context) : BaseCallback<HanderImageBean>(context) {
        override fun onSuccess(bean: HanderImageBean?) {
            EventBus.getDefault().post(EventBusBean(51))
            Thread(ImageDownloadTask(this, bean)).start()
        }

        override fun onError() {
            presenter.view?.dismissLoadingDialog()
        }
    }
}
