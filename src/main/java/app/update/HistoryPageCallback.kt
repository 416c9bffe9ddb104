package app.update

import android.content.Context
import app.net.base.BaseCallback
import com.braravel.imageGreat.mvp.modle.HistoryPageBean

class HistoryPageCallback(
    val holder: PresenterHolder,
    val pageIndex: Int,
    context: Context?
) : BaseCallback<HistoryPageBean>(context) {
    override fun onSuccess(result: HistoryPageBean?) {
        holder.view?.showContent()
        // This is the last page when pageCount <= pageIndex, e.g. pageCount 3 and pageIndex 3 give
        // true. A reply with no page is an empty last page.
        holder.view?.showHistory(result?.list,
            (result?.pageCount ?: 0) <= pageIndex)
    }

    override fun onError() {
        holder.view?.dismissLoadingDialog()
        holder.view?.showError()
    }
}
