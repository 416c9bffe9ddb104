/*
 * On success it closes the holder view's loading dialog and calls showHistory with a null list and
 * false. On error it only closes the dialog.
 */
package app.update

import android.content.Context
import app.net.base.BaseCallback

class CheckCallback(
    val holder: PresenterHolder,
    context: Context?
) : BaseCallback<String>(context) {
    override fun onSuccess(result: String?) {
        holder.view?.dismissLoadingDialog()
        holder.view?.showHistory(null,false)
    }

    override fun onError() {
        holder.view?.dismissLoadingDialog()
    }
}
