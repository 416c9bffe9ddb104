package app.update

import android.content.Context
import app.db.user.UserManager
import app.net.callback.BaseCallback
import com.braravel.imageGreat.db.user.UserBean

class UserInfoCallback(private val presenter: QqLoginPresenter, context: Context): BaseCallback(context) {

    override fun onSuccess(o: Any?) {
        val result = o as UserBean?
        result?.let {
            UserManager.ensureLoggedIn(context)?.replaceUser(it)
        }
        // showUser runs even for a null result, which leaves the stored user unchanged.
        presenter.view?.showUser(result)
    }

    /**
     * Only an error clears the stored user and shows the empty state.
     */
    override fun onError() {
        UserManager.ensureLoggedIn(context)?.clearAll()
        presenter.view?.showUserEmpty()
    }
}
