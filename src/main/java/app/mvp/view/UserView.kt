/*
 * User screen callbacks: show a nullable user or report that none exists.
 */
package app.mvp.view

import com.braravel.imageGreat.db.user.UserBean

interface UserView : BaseView {
    fun showUser(user: UserBean?)
    fun showUserEmpty()
}
