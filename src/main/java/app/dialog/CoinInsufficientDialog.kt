/*
 * Shows a centered dialog that back press and outside touches cannot close, offering a video or a
 * recharge screen when coins run short. It also shows the per-use cost (onceGold) and the current
 * balance (gold) read from UserManager.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.resource.ViewIds
import app.db.user.UserManager
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.VideoAdAct
import app.util.click

class CoinInsufficientDialog(var activity: Activity) : BaseDialog(activity) {
    override fun getLayoutId() = R.layout.dialog_coin_insufficient

    override fun getGravity() = Gravity.CENTER

    override fun getWidthRatio() = 0.8

    override fun setupView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(ViewIds.advertisement).click {
            dismiss()
            // Request code 2001 is returned to this activity's onActivityResult, which has to
            // check that code to react to the finished video.
            activity.startActivityForResult(Intent(activity, VideoAdAct::class.java), 2001)
        }
        findViewById<TextView>(ViewIds.recharge).click {
            dismiss()
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }
        findViewById<ImageView>(ViewIds.cancel).click {
            dismiss()
        }
        findViewById<TextView>(ViewIds.now_coin).text =
            "本次需${UserManager.getInstance(context).getUser().onceGold}金币，当前余额${
                UserManager
                    .getInstance(context).getUser().gold
            }金币"
    }
}
