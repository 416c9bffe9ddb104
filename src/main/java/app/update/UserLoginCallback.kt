package app.update

import android.content.Context
import app.db.user.UserManager
import app.eventbus.EventBusBean
import app.net.callback.BaseCallback
import com.braravel.imageGreat.db.user.UserBean
import x.eventbus.c_2

class UserLoginCallback(private val loginPresenter: QqLoginPresenter, context: Context): BaseCallback(context) {

    override fun onSuccess(o: Any?) {
        val result = o as UserBean?
        loginPresenter.view?.showContent()
        // Content is shown before the null check, so a null result still shows it.
        result?.let {
            UserManager.ensureLoggedIn(context)?.replaceUser(it)
            // Event 50 is posted after the stored user is replaced, as in QqLoginPresenter.login.
            c_2.a().b(EventBusBean(50))

            loginPresenter.view?.showUser(result)
        }
    }

    override fun onError() {
        loginPresenter.view?.showError()
    }
}
