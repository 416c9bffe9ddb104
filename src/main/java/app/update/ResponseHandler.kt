/*
 * Handles the OkHttp reply for an APK download on behalf of UpdateChecker. A 2xx body is written
 * to disk through downloadApk, and then installApk runs on the UI thread. Any other code closes
 * the response and is routed to onFailure. A failure dismisses the upgrade dialog and posts a
 * download-failed toast.
 */
package app.update

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.util.ToastRunnable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ResponseHandler(val presenter: UpdateChecker) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        presenter.activity?.runOnUiThread {
            presenter.upgradeDialog?.dismiss()
            val activity = presenter.activity!!
            if (!TextUtils.isEmpty("下载失败")) {
                Handler(Looper.getMainLooper()).post(ToastRunnable(activity, "下载失败"))
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Only 2xx responses are saved and installed; other codes end as a failed download.
        if (response.code /100== 2) {
            presenter.activity?.let {
                val file = presenter.downloadApk(it, response)
                presenter.activity?.runOnUiThread {
                    presenter.installApk(presenter.activity, file)
                }
            } ?: response.close()
        } else {
            response.close()
            onFailure(call, IOException("HTTP " + response.code))
        }
    }
}
