package app.share

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.util.ToastRunnable
import c.r.d.b
import c.r.d.c_2
import c.r.d.d
import java.io.File

object ShareHelper {

    var imagePath: String? = null
    var listener: ShareListener? = null
    var tencent: c_2? = null

    /**
     * Every outcome deletes the temporary file first, then shows a toast; a null context skips
     * only the toast.
     */
    class ShareListener(private val context: Context?) : b {

        override fun a(o: Any?) {
            onFinish()
            context?.let {
                if (!TextUtils.isEmpty("分享成功")) {
                    // Posted to the main looper so the toast appears there whichever thread
                    // delivers the result.
                    Handler(Looper.getMainLooper())
                        .post(ToastRunnable(it, "分享成功"))
                }
            }
        }

        override fun a(uiError: d?) {
            Log.e("==``", "${uiError?.a_4}---${uiError?.b}")
            onFinish()
            context?.let {
                if (!TextUtils.isEmpty("分享失败")) {
                    Handler(Looper.getMainLooper())
                        .post(ToastRunnable(it, "分享失败"))
                }
            }

        }

        override fun onCancel() {
            onFinish()
            context?.let {
                if (!TextUtils.isEmpty("取消分享")) {
                    Handler(Looper.getMainLooper())
                        .post(ToastRunnable(it, "取消分享"))
                }
            }

        }

        /**
         * Only a regular file is deleted; imagePath itself stays set afterwards.
         */
        private fun onFinish() {
            if (imagePath != null) {
                val f = File(imagePath)
                if (f.exists() && f.isFile) {
                    f.delete()
                }
            }
        }

    }

}
