/*
 * Downloads an image from a resolved URL, decodes it to a Bitmap and writes it as a PNG into the
 * app's files directory, then emits the saved path. Any failure in connecting, decoding or writing
 * is caught and turned into one error with a fixed message. A subscriber gets either the path or
 * that message.
 */
package app.update

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.net.ApiClient
import com.braravel.imageGreat.MyApp
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class ImageSaveTask<T>(val url: String) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        var path: String? = null
        try {
            // The url property goes through ApiClient.resolve first, and this local val shadows it
            // from here on.
            val url = URL(ApiClient.resolve(url))
            val conn = url.openConnection()!!
            conn.connect()
            // A stream that decodes to no bitmap becomes an IOException, so it lands in the same
            // catch as a network failure.
            val bit = conn.getInputStream()!!.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("not a picture")
            // The name is the current time in milliseconds, so each save gets its own file. The
            // delete below only matters if two saves share one millisecond.
            path = "${MyApp.instance?.filesDir}/${System.currentTimeMillis()}.png"
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            FileOutputStream(file).use { fou ->
                bit.compress(Bitmap.CompressFormat.PNG, 100, fou)
                fou.flush()
            }
            emitter.onNext(path)
        } catch (e: Exception) {
            emitter.onError(Exception("保存失败，请稍后重试"))
        }
    }
}
