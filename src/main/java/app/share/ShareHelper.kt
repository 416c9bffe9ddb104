/*
 * Holds shared state for a share made through the Tencent SDK: an image path, a listener and the
 * client. ShareListener handles the SDK's result by deleting the file at imagePath and posting a
 * toast on the main thread. This happens on completion, error and cancel alike.
 */
package app.share

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.util.ToastRunnable
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File

object ShareHelper {

    /**
     * ShareListener reads this when the result arrives, not when the listener is created, so it
     * must be set before then.
     */
    var imagePath: String? = null
    var listener: ShareListener? = null
    var tencent: Tencent? = null

    /**
     * A null context still deletes the file but shows no toast.
     */
    class ShareListener(private val context: Context?) : IUiListener {

        override fun onComplete(o: Any?) {
            // File cleanup runs before the toast in each outcome.
            onFinish()
            context?.let {
                if (!TextUtils.isEmpty("分享成功")) {
                    // Posting to the main looper shows the toast on the UI thread whichever thread
                    // delivers the SDK callback.
                    Handler(Looper.getMainLooper())
                        .post(ToastRunnable(it, "分享成功"))
                }
            }
        }

        override fun onError(uiError: UiError?) {
            Log.e("==``", "${uiError?.errorCode}---${uiError?.errorMessage}")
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
