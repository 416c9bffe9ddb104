package app.update

import android.content.Context
import app.db.user.UserManager
import app.net.callback.BaseCallback
import v.e
import java.io.IOException

class ServerLoginCallback(private val presenter: QqLoginPresenter, context: Context): BaseCallback(context) {

    /**
     * Success and network failure both clear the stored user and show no user, so the local
     * sign-out happens even without a server reply.
     */
    override fun onSuccess(o: Any?) {
        val result = o as String?
        UserManager.ensureLoggedIn(context).clearAll()
        presenter.view?.showUser(null)
        presenter.view?.dismissLoadingDialog()
    }

    override fun onFailure(call: e, e: IOException) {
        UserManager.ensureLoggedIn(context).clearAll()
        presenter.view?.showUser(null)
        presenter.view?.dismissLoadingDialog()
    }

}
