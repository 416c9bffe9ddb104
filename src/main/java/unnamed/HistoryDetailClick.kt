/*
 * Handles one button of HistoryDetailActivity, chosen by index. Both branches keep their helper
 * object on the activity and create it only on the first tap, so repeated taps reuse the same
 * dialog or presenter. Other indexes do nothing.
 */
package unnamed

import app.dialog.HintDialog
import app.net.RxUtils
import app.update.ImageSaveTask
import app.update.PresenterHolder
import app.update.SaveErrorListener
import app.update.SaveSuccessListener
import app.util.ResourceHelper
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.HistoryDetailActivity
import io.reactivex.Observable

/**
 * Buttons of HistoryDetailActivity: 0 asks with HintDialog and deletes on confirm (the screen's
 * onConfirm), 1 saves the picture at PATH into the app's files.
 */
class HistoryDetailClick(private val index: Int, private val activity: HistoryDetailActivity) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                if (activity.hintDialog == null) {
                    activity.hintDialog = HintDialog(activity, activity)
                }
                activity.hintDialog?.show()
                activity.hintDialog?.setTitleAndHint("删除", "确定要删除吗?")
                activity.hintDialog?.setCancelButton("取消", ResourceHelper.getColorCompat(R.color.gray_3333), R.drawable.bg_gary_e6e6_30)
                activity.hintDialog?.setSureButton("确认", ResourceHelper.getColorCompat(R.color.white), R.drawable.bg_violet_6c63_30)
            }
            1 -> {
                if (activity.presenter == null) {
                    activity.presenter = PresenterHolder(activity, activity, activity)
                }
                val presenter = activity.presenter!!
                // The loading dialog goes up before the save starts; if the presenter has no view,
                // nothing is shown, but the save still runs.
                presenter.view?.showLoadingDialog("正在保存")
                // The save task starts when subscribed, and its result or failure goes to the
                // listeners, which hold the presenter. A missing PATH extra is passed on as an
                // empty string.
                Observable.create(ImageSaveTask<Any>(activity.intent.getStringExtra("PATH") ?: ""))
                    .compose(RxUtils.ioToMain<String>())
                    .subscribe(SaveSuccessListener<Any>(presenter), SaveErrorListener<Any>(presenter))
            }
        }
    }
}
