/*
 * Click handler run as a no-argument function by ViewUtils.click: the index fixed at construction
 * picks the branch on every invoke, and the fragment supplies the context for each launch.
 */
package app.ui.mine

import android.content.Intent
import app.db.user.UserManager
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.WebActivity

class HomeClickAction(private val index: Int,private val fragment:HomeFragment) : ()->Unit {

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
            //金币充值
            1 -> {

                // The safe call means a null manager opens nothing, the same as a false result.
                // Only a true result from ensureLoggedIn opens the recharge screen.
                if (UserManager.getInstance(fragment.context)?.ensureLoggedIn(fragment.context
                    ) == true
                ) {
                    fragment.startActivity(
                        Intent(
                            fragment.context,
                            RechargeActivity::class.java
                        )
                    )
                }
            }

            else -> {
                // Only indexes 0 and 1 are handled. Any other value throws when the click fires,
                // not when the action is built.
                throw NullPointerException()
            }
        }
    }
}
