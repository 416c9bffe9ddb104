/*
 * Click handler for the order screen, run as a no-argument function. Index 0 opens the designer
 * web page and records an event. Index 1 opens the login screen without checking login state.
 */
package app.ui.mine

import android.content.Intent
import app.db.user.UserManager
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.WebActivity

class OrderClickAction(private val index: Int,private val fragment: OrderFragment):()->Unit {

    override fun invoke() {
        when (index) {
            //设计师
            0 -> {
                WebActivity.LAUNCHER.start(fragment.context!!,
                    "设计师",
                    UserManager.getInstance(fragment.context)
                        .user.customerServiceUrl,
                    null
                )
                MyApp.trackEvent(fragment.context!!, "artificial")
            }

            //立即登录
            1 -> {
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        LoginAct::class.java
                    )
                )
            }

            else -> {
                // Indexes other than 0 and 1 throw when clicked, not at construction.
                throw NullPointerException()
            }
        }
    }
}
