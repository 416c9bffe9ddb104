package zzscratchc

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.share.ShareHelper
import app.ui.mine.MyselfFragment
import app.ui.mine.HomeFragment
import app.ui.mine.OrderFragment
import com.braravel.imageGreat.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineSmokeScratchTest {
    @Test
    fun mine() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = MyselfFragment()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        val v = f.requireView()
        println("NAME=" + v.findViewById<TextView>(R.id.name).text + " COIN=" + v.findViewById<TextView>(R.id.coin).text)
        for (id in listOf(R.id.feedback, R.id.service, R.id.setting, R.id.recharge, R.id.img)) {
            Thread.sleep(900)
            v.findViewById<View>(id).performClick()
            println("CLICK ${act.resources.getResourceEntryName(id)} -> " + shadowOf(act).nextStartedActivity?.component?.className)
        }
        Thread.sleep(900)
        v.findViewById<View>(R.id.share).performClick()
        println("DIALOG " + ShadowDialog.getLatestDialog()?.javaClass?.name + " showing=" + ShadowDialog.getLatestDialog()?.isShowing)
        f.onSelect(2)
        ShadowLooper.idleMainLooper()
        println("QQ imagePath=" + ShareHelper.imagePath + " exists=" + File(ShareHelper.imagePath ?: "/nonexistent").exists() + " toast=" + ShadowToast.getTextOfLatestToast())
        f.onSelect(1)
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        println("WECHAT done")
        val u = com.braravel.imageGreat.db.user.UserBean().apply { token = "t1"; gold = 12; nickname = "nick"; headimgurl = "http://127.0.0.1:1/a.png" }
        app.db.user.UserManager.getInstance(act).replaceUser(u)
        x.eventbus.EventBus.getDefault().post(app.eventbus.EventBusBean(50))
        ShadowLooper.idleMainLooper()
        println("SIGNED NAME=" + v.findViewById<TextView>(R.id.name).text + " COIN=" + v.findViewById<TextView>(R.id.coin).text + " uid=" + v.findViewById<View>(R.id.user_id).visibility)
    }

    @Test
    fun homeAndOrders() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val h = HomeFragment()
        val o = OrderFragment()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, h).add(android.R.id.content, o).commitNow()
        println("HOMECOIN=" + h.requireView().findViewById<TextView>(R.id.coin).text)
        println("ORDER notlogin=" + o.requireView().findViewById<View>(R.id.not_login_layout).visibility)
        println("fmt today=" + o.formatDate(System.currentTimeMillis()) + " y=" + o.formatDate(System.currentTimeMillis() - 86400000L))
    }
}
