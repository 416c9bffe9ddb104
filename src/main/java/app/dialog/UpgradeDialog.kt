/*
 * Shows an update prompt filled from a FreshBean and, on confirm, starts an asynchronous OkHttp
 * request for the stored URL whose response goes to a ResponseHandler. showUpgradeInfo must run
 * before confirm is tapped, since it sets downloadUrl.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import app.callback.UpdateContract
import app.update.ResponseHandler
import app.update.UpdateChecker
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.FreshBean
import app.util.click
import okhttp3.OkHttpClient
import okhttp3.Request

class UpgradeDialog(context: Context) : BaseDialog(context) {
    var listener: UpdateContract? = null
    var downloadUrl = ""

    override fun getLayoutId() = R.layout.dialog_up_load

    override fun getGravity() = Gravity.CENTER

    override fun getWidthRatio() = 0.7

    fun showUpgradeInfo(bean: FreshBean) {
        super.show()
        if (TextUtils.isEmpty(bean.upgradeDesc)) {
            findViewById<TextView>(ViewIds.hint).text = "版本更新哦！！"
        } else {
            findViewById<TextView>(ViewIds.hint).text = bean.upgradeDesc
        }
        // A mandatoryUpgrade of 1 locks the dialog open and hides cancel; any other value restores
        // cancelling, so a reused dialog does not keep a previous lock.
        if (bean.mandatoryUpgrade == 1) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            findViewById<TextView>(ViewIds.cancel).visibility = View.GONE
        } else {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            findViewById<TextView>(ViewIds.cancel).visibility = View.VISIBLE
        }
        downloadUrl = bean.downloadUrl
    }

    override fun setupView() {
        findViewById<TextView>(ViewIds.cancel).click {
            dismiss()
        }
        findViewById<TextView>(ViewIds.sure).click {
            // Nothing happens without a listener, and the listener must be an UpdateChecker for
            // the cast to succeed; enqueue returns at once and OkHttp calls ResponseHandler on its
            // own thread while the dialog stays open.
            listener?.also {
                val request = Request.Builder().url(downloadUrl).build()
                OkHttpClient().newCall(request).enqueue(ResponseHandler(it as UpdateChecker))
            }
        }
    }
}
