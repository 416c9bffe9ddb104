/*
 * On success it closes the view's loading dialog and asks the view to refresh. On error it only
 * closes the dialog.
 */
package app.update

import android.content.Context
import app.net.base.BaseCallback

class ResultCallback(val presenter: ViewHolder,
    weakContext: Context?,context: Context?) : BaseCallback<String>(context) {
    override fun onSuccess(result: String?) {
        presenter.view?.dismissLoadingDialog()
        presenter.view?.onRefresh()
    }

    override fun onError() {
        presenter.view?.dismissLoadingDialog()

    }
}
