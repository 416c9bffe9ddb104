package app.update

import android.content.Context
import app.db.user.UserManager
import android.os.Handler
import android.os.Looper
import app.net.base.BaseCallback
import okhttp3.Call
import java.io.IOException

class ServerLoginCallback(private val presenter: QqLoginPresenter, context: Context?): BaseCallback<String>(context) {

    /**
     * Success and network failure both clear the stored user and show no user, so the local
     * sign-out happens even without a server reply.
     */
    override fun onSuccess(result: String?) {
        UserManager.getInstance(context).clearAll()
        presenter.view?.showUser(null)
        presenter.view?.dismissLoadingDialog()
    }

    // A refused logout (token already dead at the server) signs out locally too.
    override fun onError() = onSuccess(null)

    // OkHttp calls this on its own thread; the view is touched on the main thread.
    override fun onFailure(call: Call, e: IOException) {
        Handler(Looper.getMainLooper()).post {
        UserManager.getInstance(context).clearAll()
        presenter.view?.showUser(null)
        presenter.view?.dismissLoadingDialog()
        }
    }

}
