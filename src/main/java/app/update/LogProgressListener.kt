/*
 * Logs each upload's key and progress as it runs.
 */
package app.update

import android.util.Log
import com.qiniu.android.storage.UpProgressHandler

object LogProgressListener: UpProgressHandler {

    override fun progress(key: String?, percent: Double) {
        Log.i("==``", "上传文件的保存文件名:$key" + "    上传进度: " + percent)
    }

}
