/*
 * Finishes a login request for QqLoginPresenter's view. Any success shows the content screen, but
 * only a non-null user is stored, announced with EventBusBean(50) and shown. Failure shows the
 * error screen.
 */
package app.update

import android.content.Context
import app.db.user.UserManager
import app.eventbus.EventBusBean
import app.net.base.BaseCallback
import com.braravel.imageGreat.db.user.UserBean
import x.eventbus.EventBus

class UserLoginCallback(private val loginPresenter: QqLoginPresenter, context: Context?): BaseCallback<UserBean>(context) {

    override fun onSuccess(result: UserBean?) {
        loginPresenter.view?.showContent()
        result?.let {
            UserManager.getInstance(context).replaceUser(it)
            EventBus.getDefault().post(EventBusBean(50))

            loginPresenter.view?.showUser(result)
        }
    }

    override fun onError() {
        loginPresenter.view?.showError()
    }
}
