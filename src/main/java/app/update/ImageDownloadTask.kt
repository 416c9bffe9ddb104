package app.update

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import app.net.ApiClient
import com.braravel.imageGreat.mvp.modle.HanderImageBean
import java.net.URL

/**
 * Fetches the processed image off the main thread, then hands the result and the original to the
 * view for side-by-side display.
 */
internal class ImageDownloadTask(
    private val callback: WatermarkPresenter.ProcessCallback,
    private val bean: HanderImageBean?
) : Runnable {
    override fun run() {
        val list = ArrayList<Bitmap?>(2)
        if (bean != null) {
            val presenter = callback.presenter
            // A failed download or an answer that is no picture leaves the result null.
            var processed: Bitmap? = try {
                URL(ApiClient.resolve(bean.processUrl!!)).openConnection().apply {
                    connect()
                }.getInputStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // With keepSize, the processed image is rescaled to the original's exact pixel size so
            // both sides of the comparison match.
            if (processed != null && presenter.keepSize) {
                processed = Bitmap.createScaledBitmap(processed, presenter.bitmap!!.width, presenter.bitmap!!.height, false)
            }
            // Order matters: index 0 is the processed image, index 1 the original.
            list.add(processed)
            list.add(presenter.bitmap)
        }
        // View calls must run on the main looper, so the result is posted there. Without both
        // pictures only the loading dialog closes.
        Handler(Looper.getMainLooper()).post {
            if (list.size == 2 && list[0] != null && list[1] != null) {
                callback.presenter.view?.showComparison(list[0]!!, list[1]!!, callback.presenter.processType)
            }
            callback.presenter.view?.dismissLoadingDialog()
        }
    }
}
