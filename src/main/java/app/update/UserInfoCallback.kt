/*
 * Applies a fetched profile. A non-null user replaces the stored one, and the view is always given
 * the result. On failure, all stored user data is cleared and the empty state is shown.
 */
package app.update

import android.content.Context
import app.db.user.UserManager
import app.net.base.BaseCallback
import com.braravel.imageGreat.db.user.UserBean

class UserInfoCallback(private val presenter: QqLoginPresenter, context: Context?): BaseCallback<UserBean>(context) {

    override fun onSuccess(result: UserBean?) {
        result?.let {
            UserManager.getInstance(context).replaceUser(it)
        }
        presenter.view?.showUser(result)
    }

    override fun onError() {
        UserManager.getInstance(context).clearAll()
        presenter.view?.showUserEmpty()
    }
}
